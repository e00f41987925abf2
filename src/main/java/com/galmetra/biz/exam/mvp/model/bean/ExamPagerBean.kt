package com.galmetra.biz.exam.mvp.model.bean

/**
 * The exercise paper and its submit result are the same bean as the app's exam domain type, so
 * the result screen reads back what the bridge screen passes on as JSON.
 */
typealias ExamPagerBean = com.galmetra.android.defaults.exam.domain.ExamPagerBean

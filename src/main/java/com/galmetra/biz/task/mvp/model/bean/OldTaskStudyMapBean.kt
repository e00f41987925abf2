/*
 * Holds one record's project, road-map, pricing and certificate fields as a mutable data class,
 * with equals, hashCode, toString and copy generated over every constructor property, and no
 * behavior of its own.
 */
package com.galmetra.biz.task.mvp.model.bean

/**
 * Only the two counts (0) and three flags (false) have defaults; every other parameter is nullable
 * but has no default, so each must be passed explicitly, even as null.
 */
data class OldTaskStudyMapBean(
        var projectId: String?,
        var projectName: String?,
        var roadMapId: String?,
        var roadMapName: String?,
        var totalStage: Int = 0,
        var totalCourse: Int = 0,
        var complete: String?,
        var studyObjective: String?,
        var previewImgUrl: String?,
        var doneImgUrl: String?,
        var projectStatus: String?,
        var certFormId: String?,
        var certName: String?,
        var comments: String?,
        var goodsPrice: Double?,
        var isFree: Boolean = false,
        var goodsId: String?,
        var shortLink: String?,
        var isCanBuy: Boolean = false,
        var isStopBuy: Boolean = false,
        var totalCoursePeriod: Double?,
        var totalCourseScore: Double?,
        var mobileMapTemplate: String?
)

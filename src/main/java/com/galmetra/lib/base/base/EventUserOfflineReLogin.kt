package com.galmetra.lib.base.base

/**
 * 用户离线、需要重新登录的事件
 */
class EventUserOfflineReLogin

package com.galmetra.lib.base.bean

/**
 * EventBus event: the short video screens close once the video has been handed on to publishing.
 */
class EventFinishSVideoAct

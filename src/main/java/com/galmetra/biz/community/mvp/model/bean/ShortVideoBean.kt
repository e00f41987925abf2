/*
 * Serializable pair of a stored video file id and its cover, passed to saveMicroVideo.
 */
package com.galmetra.biz.community.mvp.model.bean

import java.io.Serializable

data class ShortVideoBean(
        // 视频文件id
        var microVideoStoreFileId: String,
        // 视频封面
        var microVideoCover: String
) : Serializable

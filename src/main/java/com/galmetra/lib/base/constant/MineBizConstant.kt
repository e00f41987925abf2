/*
 * Names the mine module and its actions for a new index fragment and face info upload.
 */
package com.galmetra.lib.base.constant

object MineBizConstant {

    /* 模块名称*/
    const val NAME_MINE = "biz_mine"

    const val ACTION_MINE_NEW_INSTANCE_MINE_INDEX_FRAGMENT = "mine_new_instance_mine_index_fragment"

    const val ACTION_MINE_FACE_INFO_UPLOAD = "mine_face_info_upload"
}

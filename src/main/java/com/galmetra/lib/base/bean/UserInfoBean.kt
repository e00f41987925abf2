/*
 * Holds one user's account, organization, position and contact profile as a data class, with a
 * nested data class for face-photo details; faceInfo is its only mutable property.
 */
package com.galmetra.lib.base.bean

/**
 * Equality, hashCode and copy cover every constructor property, including the var faceInfo, so
 * reassigning faceInfo changes the hash; userStatistics fields are typed Any?, leaving their shape
 * open.
 */
data class UserInfoBean(
    val accountStatus: String,
    val birthday: Long,
    val corpCode: String,
    val corpName: String,
    val createTime: Long,
    val email: String,
    val employeeCode: String,
    val ext1: String,
    val ext2: String,
    val faceUrl: String,
    val inWorkTime: Long,
    val loginName: String,
    val mobile: String,
    val nickName: String,
    val organizeId: String,
    val organizeName: String,
    val previousLoginTime: Long,
    val sex: String,
    val userId: String,
    val userName: String,

    val dutyName: String?,
    val adminRole: Boolean,
    val allowCode: String?,
    val customBgUrl: String?,
    val customClgBgUrl: String?,
    val fchar: String?,
    val hasRelatedWx: Boolean,
    val idCard: String,
    val officeTel: String,
    val onBoarding: String?,
    val organizeCode: String?,
    val password: String?,
    val pinyin: String?,
    val positionCode: String?,
    val positionId: String,
    val positionName: String,
    val qq: String,
    val rank: String,
    val remark: String,
    val seatCode: String?,
    val superiorEmployeeCode: String?,
    val superiorId: String,
    val superiorName: String?,
    val userStatistics: Any?,
    val userStatisticsNew: Any?,
    val wechat: String,
    val wxNickName: String,
    var faceInfo:FaceInfoBean
){
    /**
     * Instances compare by value across all four fields, so two records with the same imgUrl but a
     * different lastModifyTime are unequal.
     */
    data class FaceInfoBean(
        val isShoot: Boolean,
        val lastModifyTime: Long,
        val imgUrl: String,
        val precision: Double
    )
}

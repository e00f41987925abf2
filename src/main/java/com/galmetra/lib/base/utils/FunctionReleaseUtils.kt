/*
 * Answers whether a named feature is released for use, and in the shown code every FunctionName
 * gives false. Private helpers parse JSON stored in TbcSPUtils preferences with GsonUtils. One
 * reads the cloud setting object; the other searches the stored mobile app list by appCode.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.CloudSettingBean
import com.galmetra.lib.base.bean.MobileAppBean

object FunctionReleaseUtils {

    enum class FunctionName {
        SVIDEO,  //短视频
        LEARNING_FILE,    //学习资料
        ONLINE_SERVICE,    //在线客服
        WECHAT_LOGIN,    //微信登录
        WECHAT_SHARE,    //微信分享
        AR,    //AR
        LISTEN_UP,    //听一听
        LIVE,    //直播
        COMMUNICATION,  //交流方式
        LINK, //集团链接
        TBC_COIN,//泰币
        TBC_COIN_RANK,//泰币排行榜
        TBC_COIN_STORE,//泰币商店
        TBC_COIN_REWARD,//激励设置
        TBC_COIN_MY_PURCHASES,//我的购买
        TBC_COIN_WELFARE//转赠福利


    }

    /**
     * 功能是否已发布判断
     */
    fun isReleaseFunction(functionName: FunctionName): Boolean {
        val corpCode = GlobalData.getInstance().corpCode
        // The when covers each constant, which lets the function end without a trailing return; a
        // new FunctionName needs its own branch here.
        when (functionName) {
            FunctionName.SVIDEO -> {
                return false
            }
            FunctionName.LEARNING_FILE -> {
                return false
            }
            FunctionName.ONLINE_SERVICE -> {
                return false
            }
            FunctionName.WECHAT_LOGIN -> {
                return false
            }
            FunctionName.WECHAT_SHARE -> {
                return false
            }
            FunctionName.AR -> {
                return false
            }
            FunctionName.LISTEN_UP -> {
                return false
            }
            FunctionName.LIVE -> {
                return false
            }
            FunctionName.COMMUNICATION -> {
                return false
            }
            FunctionName.LINK -> {
                return false
            }
            // All TBC_COIN variants share one branch, so they are switched on or off together.
            FunctionName.TBC_COIN ,
            FunctionName.TBC_COIN_RANK ,
            FunctionName.TBC_COIN_STORE ,
            FunctionName.TBC_COIN_REWARD ,
            FunctionName.TBC_COIN_MY_PURCHASES ,
            FunctionName.TBC_COIN_WELFARE-> {
                return false
            }
        }
    }

    private val testCorpCodeList by lazy {
        arrayListOf<String>("galmetra.com", "jiny", "happy", "shaoh","shyf17","jinj","boluo","tdl","130stress","jxxh")
    }

    /**
     * 获取功能发布信息
     */
    private fun getCloudSetting(): CloudSettingBean {
        // Parses the cloud_setting preference into a CloudSettingBean on each call, with no
        // caching.
        return GsonUtils.fromJson(TbcSPUtils.getSP().getString("cloud_setting"), CloudSettingBean::class.java)
    }

    /**
     * 根据应用的appCode获取应用信息
     */
    private fun getMobileAppByAppCode(appCode: String?): MobileAppBean? {
        // Reparses the mobile_app_list preference on every call; the TypeToken carries the generic
        // List type that a plain class literal would lose.
        val mobileAppList: List<MobileAppBean>? = GsonUtils.fromJson(TbcSPUtils.getSP().getString("mobile_app_list"), object : TypeToken<List<MobileAppBean>>() {
        }.type)
        // A linear scan returns the first app whose appCode equals the argument, and because
        // forEach is inline that return leaves the whole function. A null list or no match gives
        // null, and a null appCode matches an app whose appCode is null.
        mobileAppList?.forEach { app ->
            if (appCode == app.appCode) {
                return app
            }
        }
        return null
    }
}

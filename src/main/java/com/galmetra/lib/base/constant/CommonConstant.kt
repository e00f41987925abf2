/*
 * Collects app-wide settings: storage directories, third-party service keys, an asset page URL and
 * fixed client values.
 */
package com.galmetra.lib.base.constant

import com.blankj.utilcode.util.PathUtils

object CommonConstant {

    /**
     * Built once when the object first loads, from the external storage root; being var, later
     * code may replace it.
     */
    var TBC_DIR = PathUtils.getExternalStoragePath() + "/tbc"

    /**
     * Sits inside TBC_DIR's path but is computed separately, so reassigning TBC_DIR does not
     * change it.
     */
    var TBC_SVIDEO_DIR = PathUtils.getExternalStoragePath() + "/tbc/svideo"

    /**
     * EasyAR Key
     */
    const val EASYAR_APP_KEY = "YOUR_EASYAR_APP_KEY"

    const val EASYAR_CLOUD_KEY = "YOUR_EASYAR_CLOUD_KEY"

    const val EASYAR_CLOUD_SECRET ="YOUR_EASYAR_CLOUD_SECRET"

    /**
     * Holds host and port only, with no scheme.
     */
    const val EASYAR_CLOUD_URL = "hg96.easyar.com:8080"

    const val DES_ENCRYPT_KEY = "YOUR_DES_ENCRYPT_KEY"

    const val EXAM_JSBRIDGE_ASSETS = "file:///android_asset/wxExam/index.html"

    /**
     * 自定义公司corpCode
     */
    const val CUSTOM_CORP_CODE = "lbox"

    const val APP_ID = "YOUR_APP_ID"

  /*微吼直播KEY信息*/
    const val PELVADOR_APP_KEY = "YOUR_PELVADOR_APP_KEY"
    const val PELVADOR_APP_SECRET_KEY = "YOUR_PELVADOR_APP_SECRET_KEY"
    const val PELVADOR_SECRET_KEY = "YOUR_PELVADOR_SECRET_KEY"

    const val MOBILE_TYPE = "Android"

     /*友盟基础配置信息*/
    const val UMENG_APPKEY = "YOUR_UMENG_APPKEY"
    const val UMENG_PUSHSECRET = "YOUR_UMENG_PUSHSECRET"
    const val UMENG_CHANNEL = "release"

    /*友盟微信分享参数配置*/
    const val UMENG_WEIXIN_APPID = "YOUR_WEIXIN_APPID"
    const val UMENG_WEIXIN_APPKEY = "YOUR_WEIXIN_APPKEY"

    /*友盟qq分享参数配置*/
    const val UMENG_QZONE_APPID = "YOUR_QZONE_APPID"
    const val UMENG_QZONE_APPKEY = "YOUR_QZONE_APPKEY"

    /*友盟小米推送附加参数配置*/
    const val UMENG_XIAOMI_APPID = "YOUR_XIAOMI_APPID"
    const val UMENG_XIAOMI_APPKEY = "YOUR_XIAOMI_APPKEY"

}

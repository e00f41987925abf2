/*
 * Shows a web page in a bridge WebView, set up from a bundle the caller puts under
 * web_intent_data, which holds the type, title and URL. The base activity's hooks drive it:
 * initView sets the title and, for online video courses, hooks the X5 video controls; startLoad
 * then loads the URL with parameters appended. On back press, a video course asks the page to save
 * its record and sets result code 511 before the base handling runs, and onDestroy releases the
 * WebView.
 */
package com.galmetra.biz.web.ui

import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Bundle

import com.gyf.barlibrary.ImmersionBar
import com.orhanobut.logger.Logger
import com.galmetra.biz.web.R
import com.galmetra.biz.web.utils.X5WebVideoUtils
import com.galmetra.lib.base.doDestroy
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.jsbridge.CallBackFunction
import kotlinx.android.synthetic.main.biz_web_tbc_activity.*

class TbcWebActivity : BaseActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape clears the immersion bar settings; any other orientation reapplies the base
        // activity's setup.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this)
                    .reset()
                    .init()
        } else {
            initImmersionBar()
        }

    }

    companion object {
        const val ONLINE_VIDEO_COURSE_RESULT_CODE = 511
    }

    // Read once on first access; it is null when the intent lacks the extra, and then the three
    // values below are null too.
    private val dataBundle: Bundle? by lazy {
        intent.getBundleExtra("web_intent_data")
    }

    // Bundle.getInt yields 0 when the key is absent, so this is null only when the bundle itself
    // is missing.
    private val webType: Int? by lazy {
        dataBundle?.getInt("web_intent_data_type")
    }

    private val webTitle: String? by lazy {
        dataBundle?.getString("web_intent_data_title")
    }

    private val webUrl: String? by lazy {
        dataBundle?.getString("web_intent_data_url")
    }


    override fun layoutId() = R.layout.biz_web_tbc_activity

    override fun initData() {
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun initView() {

        setActTitle(webTitle)
        setLeftViewShowAndListener()

        when (webType) {
            WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.value -> {
                X5WebVideoUtils.removeDownloadAndShare(window.decorView)
            }
            WebBizConstant.WebJSBridgeType.LEARNING_FILE.value -> {
            }
        }
    }

    override fun startLoad() {
        Logger.t(TbcWebActivity::class.simpleName).d(
                "webTitle = $webTitle \nwebUrl = ${WebUrlUtils.appendURLParam(webUrl)}")


        // The same appended URL that is logged above is the one loaded.
        bridgeWebView.loadUrl(WebUrlUtils.appendURLParam(webUrl))
    }


    override fun onBackPressedSupport() {


        when (webType) {
            WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.value -> {

                // The JavaScript handler's Boolean reply is ignored, and nothing waits for it
                // before the back handling goes on.
                bridgeWebView.callHandler("saveRecordWhileClose", null,
                        object : CallBackFunction<Boolean>(Boolean::class.java) {
                            override fun onCallBack(data: Boolean?) {
                            }
                        })

                // Set before the base back handling so the caller sees 511 as the result code.
                setResult(ONLINE_VIDEO_COURSE_RESULT_CODE)
            }
            WebBizConstant.WebJSBridgeType.LEARNING_FILE.value -> {
            }
        }



        super.onBackPressedSupport()


    }


    override fun onDestroy() {
        super.onDestroy()
        bridgeWebView.doDestroy()
    }

}

/*
 * Hosts a bundled HTML exercise page in a JS-bridge web view, feeds it a language setting and
 * paper data, and submits the answers the page sends back. Before creation the stored web data for
 * the page's origin is cleared. startLoad then loads the page, registers the submit handlers and
 * calls the page's load handlers. A submit passes the answer map to the presenter, which reports
 * back through showExerAnswerResult. There the result is forwarded to another component, and the
 * screen closes on success.
 */
package com.galmetra.biz.exam.ui

import android.os.Bundle

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.galmetra.biz.exam.R
import com.galmetra.biz.exam.mvp.contract.ExerJSBridgeContract
import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.biz.exam.mvp.presenter.ExerJSBridgePresenter
import com.galmetra.lib.base.doDestroy
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.constant.ExamBizConstant
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.WeakDataUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.CallBackFunction
import com.tencent.smtt.sdk.WebStorage
import kotlinx.android.synthetic.main.biz_exam_jsbridge_web_activity.*

class ExerJSBridgeWebActivity : BaseMvpActivity<ExerJSBridgePresenter>(), ExerJSBridgeContract.View {
    private val dataBundle: Bundle? by lazy {
        intent.getBundleExtra("exer_jsbridge_intent_bundle_data")
    }
    // When the bundle exists but lacks this key, getInt yields 0. The value is null only when the
    // bundle itself is missing.
    private val dataType: Int? by lazy {
        dataBundle?.getInt("exer_jsbridge_intent_data_type")
    }
    private val exerID: String? by lazy {
        dataBundle?.getString("exer_jsbridge_intent_data_exer_id")
    }
    private val exerTitle: String? by lazy {
        dataBundle?.getString("exer_jsbridge_intent_data_exer_title")
    }
    // The paper data comes from the shared WeakDataUtils store, not the intent. If nothing is
    // stored under this key, null is handed to the page's load handler.
    private val exerInfoJson: Any? by lazy {
        WeakDataUtils.getInstance().get<Any>(WeakDataUtils.KEY_EXAM_OR_EXER_PAPER_INFO_DATA)
    }

    override fun createPresenter(): ExerJSBridgePresenter = ExerJSBridgePresenter()

    // This runs before super's creation, so the page loaded later in startLoad does not see web
    // storage left from an earlier run.
    override fun onBeforeSuperCreate() {
        //清除本地考试页面的缓存数据
        WebStorage.getInstance().deleteOrigin("file:///android_asset/wxExam/index.html")
    }

    override fun layoutId(): Int = R.layout.biz_exam_jsbridge_web_activity

    override fun initView() {
        //设置webView默认的头部标题
        tvExamJSBridgeWebTitle.text = exerTitle
        ivExamJSBridgeWebBack.setOnClickListener {
            onBackPressedSupport()
        }
    }

    override fun startLoad() {
        wvExamJSBridgeWeb.loadUrl("file:///android_asset/wxExam/index.html")
        //注册所有界面需要被JS调用的handler
        registerHandler()
        // One callback serves both load calls and parses the reply as a primitive boolean. Any
        // reply other than true, including null, shows an error toast and closes the screen.
        val loadCallBack = object : CallBackFunction<Boolean>(Boolean::class.javaPrimitiveType!!) {
            override fun onCallBack(data: Boolean?) {
                if (data!=true){
                    ToastUtils.showShort(R.string.biz_exam_data_error)
                    finish()
                }
            }
        }
        //第一步，加载语言包
        wvExamJSBridgeWeb.callHandler("loadLanguage",TbcSPUtils.getSP()
                .getString("languageCookie", "zh_CN"), loadCallBack)
        //第二步，根据需求加载数据
        when (dataType) {
            // EXER_START loads the paper for answering and EXER_ANSWER loads it with answers. Any
            // other value, including 0 or null, loads only the language.
            ExamBizConstant.ExerJSBridgeType.EXER_START.value -> {
                //加载考试信息至插件中
                wvExamJSBridgeWeb.callHandler("loadExerData", exerInfoJson, loadCallBack)
            }
            ExamBizConstant.ExerJSBridgeType.EXER_ANSWER.value -> {
                wvExamJSBridgeWeb.callHandler("loadExerDataWithAnswer", exerInfoJson, loadCallBack)
            }
        }
    }

    /**
     * 注册所有Handler
     */
    private fun registerHandler(){
        //点击提交试卷 handler
        wvExamJSBridgeWeb.registerHandler("submitExerByClick", object : BridgeHandler<LinkedTreeMap<String,Any>,Any>(LinkedTreeMap::class.java){
            // The click and timeout handlers behave the same. A null payload is ignored, and the
            // callback is never invoked, so the page receives no reply.
            override fun handler(data: LinkedTreeMap<String, Any>?,
                                 function: CallBackFunction<Any>?) {
                data?.let { mPresenter.submitExerAnswer(it) }
            }
        })
        //考试超时，强制提交考试 handler
        wvExamJSBridgeWeb.registerHandler("submitExerByTimeout", object : BridgeHandler<LinkedTreeMap<String,Any>,Any>(LinkedTreeMap::class.java){
            override fun handler(data: LinkedTreeMap<String, Any>?,
                                 function: CallBackFunction<Any>?) {
                data?.let { mPresenter.submitExerAnswer(it) }
            }
        })
    }

    // The bean is sent as JSON to the exercise result action of another component. The screen
    // finishes only if that call reports success; otherwise it stays open.
    override fun showExerAnswerResult(infoBean: ExamPagerBean) {
        //组件通信
        val ccResult = CC.obtainBuilder("biz_exam_provide")
                .setActionName("exer_submit_result_provide")
                .setContext(mContext)
                .setParamWithNoKey(GsonUtils.toJson(infoBean))
                .build()
                .call()
        if (ccResult.isSuccess){
            finish()
        }
    }

    override fun onBackPressedSupport() {
        // Attachment pages are file URLs containing "moreAnnex". Instead of stepping back through
        // history, the main page is reloaded and needClearHistory is set.
        if (wvExamJSBridgeWeb.url.startsWith("file://")&&wvExamJSBridgeWeb.url.contains("moreAnnex")){
            //从附件页面返回时重新加载考试页面
            wvExamJSBridgeWeb.loadUrl("file:///android_asset/wxExam/index.html")
            wvExamJSBridgeWeb.needClearHistory = true
            return
        }
        if (wvExamJSBridgeWeb.canGoBack()){
            wvExamJSBridgeWeb.goBack()
        }else{
            // With no history left, any mode other than EXER_START closes at once. During an
            // active exercise, a dialog asks first, and only the positive button finishes; the
            // negative button has no callback attached.
            if (dataType!= ExamBizConstant.ExerJSBridgeType.EXER_START.value){
                finish()
            }else{
                MaterialDialogUtils(mContext)
                        .message(R.string.biz_exam_exer_confirm_return)
                        .positiveButton(StringFormatUtils.formatColorCharSequence(R.string.okay
                                ,R.color.red_remind),object :MaterialDialog.SingleButtonCallback{
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                finish()
                            }
                        })
                        .negativeButton(StringFormatUtils.formatColorCharSequence(R.string.cancel
                                ,R.color.gray_9))
                        .show()
            }
        }
    }

    override fun onDestroy() {
        // The web view is torn down before the superclass destroy runs.
        wvExamJSBridgeWeb.doDestroy()
        super.onDestroy()
    }

}

/*
 * Hosts an exam in a web view that loads a local HTML page and talks to it over a JS bridge.
 * Depending on the intent's data type, the page receives either a paper to take or a paper with
 * answers. In take mode, Handler timers autosave answers every minute and poll invigilation every
 * three minutes. Lifecycle callbacks count screen switches and seconds spent away. Every
 * submission path reads the answer card from the page, sets cutNum to the native count and calls
 * the presenter. A successful submit then chains two component calls before the activity finishes.
 */
package com.galmetra.biz.exam.ui

import android.os.Bundle
import android.os.Message
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.galmetra.biz.exam.R
import com.galmetra.biz.exam.mvp.contract.ExamJSBridgeContract
import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.biz.exam.mvp.presenter.ExamJSBridgePresenter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.constant.ExamBizConstant
import com.galmetra.lib.base.doDestroy
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.CallBackFunction
import com.tencent.smtt.sdk.WebStorage
import kotlinx.android.synthetic.main.biz_exam_jsbridge_web_activity.*

class ExamJSBridgeWebActivity : BaseMvpActivity<ExamJSBridgePresenter>(),
    ExamJSBridgeContract.View {

    companion object {
        private var MS_ONE_MIN: Long = 60 * 1000
        private var MS_THREE_MIN: Long = 3 * 60 * 1000

        /**
         * Distinct message codes on mHandler, so removing one kind of pending message leaves the
         * other kinds queued.
         */
        private const val COUNTDOWN_EVERY_ONE_MIN = 10001
        private const val COUNTDOWN_EVERY_THREE_MIN = 10002
        private const val COUNTDOWN_EVERY_SECOND = 10003

        private const val MS_ONE_SECOND: Long = 1000
    }

    // Screen switches so far. It is seeded from the cached exam in initData, raised in onStop and
    // written into every submitted or held answer map as cutNum.
    private var nowCutNumbers: Int = 0
    // Filled by COUNTDOWN_EVERY_SECOND ticks while the page is stopped, and cleared only after the
    // web confirms it has applied the value.
    private var reduceTime: Int = 0 //记录离开页面的秒数
    //交卷的resultID
    private var resultId: String? = null


    // All lazies below read from this bundle, so they are null or fall back to defaults when the
    // intent carries no bundle.
    private val dataBundle: Bundle? by lazy {
        intent.getBundleExtra("exam_jsbridge_intent_bundle_data")
    }

    private val dataType: Int? by lazy {
        dataBundle?.getInt("exam_jsbridge_intent_data_type")
    }

    private val examID: String? by lazy {
        dataBundle?.getString("exam_jsbridge_intent_data_exam_id")
    }

    private val examTitle: String? by lazy {
        dataBundle?.getString("exam_jsbridge_intent_data_exam_title")
    }

    //是否允许后退
    private val examPaperIsAllowBack: Boolean? by lazy {
        dataBundle?.getBoolean("exam_jsbridge_intent_data_exam_info_is_allow_back")
    }

    //最大切屏次数
    private val examPaperMaxCutNumbers: Int by lazy {
        // The limit applies only when the cut-screen switch is true; otherwise Int.MAX_VALUE makes
        // the onRestart check unreachable. The elvis fallback covers only a missing bundle,
        // because Bundle.getInt returns 0 for a missing key.
        if (dataBundle?.getBoolean(
                "exam_jsbridge_intent_data_exam_info_open_cut_screen",
                false
            ) == true
        ) {
            dataBundle?.getInt("exam_jsbridge_intent_data_exam_info_cut_numbers")
                ?: Int.MAX_VALUE
        } else
            Int.MAX_VALUE
    }

    private val examPaperViewAnswer: String? by lazy {
        dataBundle?.getString("exam_jsbridge_intent_data_exam_info_view_answer")
    }

    // Passed to the web page unchanged as the exam payload, and also parsed in initData for the
    // cached switch count.
    private val examPaperInfo: Any? by lazy {
        intent.getSerializableExtra(
            ExamBizConstant.IntentConstant.JSBRIDGE_INTENT_DATA_EXAM_INFO
        )
    }

    override fun createPresenter(): ExamJSBridgePresenter {
        return ExamJSBridgePresenter()
    }

    override fun onBeforeSuperCreate() {
        // Clears web storage held for the local exam page's origin, so a new session does not
        // start from data a previous one stored.
        WebStorage.getInstance().deleteOrigin("file:///android_asset/wxExam/index.html")
        val userInfo = GlobalData.getInstance().userInfo
        // Screenshots are allowed for admins or when the my_exam preference is false (its
        // default). Otherwise FLAG_SECURE blocks screen capture.
        if (userInfo?.adminRole == true || !TbcSPUtils.getSP().getBoolean(
                "my_exam", false
            )
        ) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun layoutId(): Int {
        return R.layout.biz_exam_jsbridge_web_activity
    }

    override fun initData() {
        try {
            // Serializes the exam info to JSON and walks bizResult.examCache. Any missing level or
            // parse failure lands in the catch and leaves the count at 0.
            var jsonObj = JsonUtils.getJSONObject(GsonUtils.toJson(examPaperInfo), "bizResult", null)
            jsonObj = JsonUtils.getJSONObject(jsonObj, "examCache", null)
            // JSON numbers are read as double and truncated, so a cached 2.0 resumes counting at
            // 2.
            nowCutNumbers = JsonUtils.getDouble(jsonObj, "cutNum", 0.0).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        tvExamJSBridgeWebTitle.text = examTitle
        ivExamJSBridgeWebBack.setOnClickListener {
            onBackPressedSupport()
        }
        // Shows a one-time notice only: a no-going-back warning in take mode, or the answer-view
        // policy in answer mode.
        when (dataType) {
            ExamBizConstant.ExamJSBridgeType.EXAM_START.value ->
                if (examPaperIsAllowBack != true)
                    MaterialDialogUtils(mContext)
                        .message(R.string.biz_exam_not_retreat)
                        .positiveButton(
                            StringFormatUtils.formatColorCharSequence(
                                R.string.okay,
                                R.color.red_remind
                            )
                        ).show()

            // An unknown or absent viewAnswer code maps to null, and no dialog is shown.
            ExamBizConstant.ExamJSBridgeType.EXAM_ANSWER.value ->
                examPaperViewAnswer?.let {
                    (when (it) {
                        "allowAll" -> R.string.biz_exam_view_answer_allow_all
                        "allowSome" -> R.string.biz_exam_view_answer_allow_some
                        "noRight" -> R.string.biz_exam_view_answer_no_right
                        "showRight" -> R.string.biz_exam_view_answer_show_right
                        "no" -> R.string.biz_exam_view_answer_no
                        else -> null
                    }
                            )?.let {
                        MaterialDialogUtils(mContext)
                            .message(it)
                            .positiveButton(
                                StringFormatUtils.formatColorCharSequence(
                                    R.string.okay,
                                    R.color.red_remind
                                )
                            ).show()
                    }
                }
        }
    }

    override fun startLoad() {
        wvExamJSBridgeWeb.loadUrl("file:///android_asset/wxExam/index.html")

        // Handlers are registered before any callHandler, so the page can trigger submission as
        // soon as it has loaded data.
        registerHandler()
        //加载本地化文件
        val callBackFunction = object : CallBackFunction<Boolean>(Boolean::class.java) {
            // Shared by the language load and the exam data load. A false or null reply from
            // either one shows an error and closes the screen.
            override fun onCallBack(data: Boolean?) {
                if (true != data) {
                    showToast(ResUtils.getString(R.string.biz_exam_data_error))
                    finish()
                }
            }
        }
        // Sends the stored language cookie to the page, defaulting to zh_CN when none is saved.
        wvExamJSBridgeWeb.callHandler(
            "loadLanguage",
            TbcSPUtils.getSP().getString("languageCookie", "zh_CN"),
            callBackFunction
        )

        //加载试卷
        when (dataType) {
            ExamBizConstant.ExamJSBridgeType.EXAM_START.value -> {
                wvExamJSBridgeWeb.callHandler("loadExamData", examPaperInfo, callBackFunction)
                // Timers run only in take mode; the answer view never autosaves or polls.
                startCountdown()//开启以后，强制交卷和保存答题内存随之开启
            }

            ExamBizConstant.ExamJSBridgeType.EXAM_ANSWER.value -> {
                wvExamJSBridgeWeb.callHandler(
                    "loadExamDataWithAnswer",
                    examPaperInfo,
                    callBackFunction
                )
            }
        }
    }

    // Registers the two submit paths the page can start itself. Both do the same work: record
    // resultId, stamp the native switch count and submit.
    private fun registerHandler() {
        wvExamJSBridgeWeb.registerHandler<LinkedTreeMap<String, Any?>, Any?>(
            "submitExamByClick",
            object : BridgeHandler<LinkedTreeMap<String, Any?>, Any?>(LinkedTreeMap::class.java) {
                override fun handler(
                    data: LinkedTreeMap<String, Any?>?,
                    function: CallBackFunction<Any?>?
                ) {
                    data?.let {
                        resultId = data["resultId"].toString()
                        // Overwrites any cutNum the page sent with the native counter, stored as a
                        // string.
                        data["cutNum"] = nowCutNumbers.toString()
                        mPresenter.submitExamAnswer(data)
                    }
                }
            })
        wvExamJSBridgeWeb.registerHandler<LinkedTreeMap<String, Any?>, Any?>(
            "submitExamByTimeout",
            object : BridgeHandler<LinkedTreeMap<String, Any?>, Any?>(LinkedTreeMap::class.java) {
                override fun handler(
                    data: LinkedTreeMap<String, Any?>?,
                    function: CallBackFunction<Any?>?
                ) {
                    data?.let {
                        resultId = data["resultId"].toString()
                        data["cutNum"] = nowCutNumbers.toString()
                        mPresenter.submitExamAnswer(data)
                    }
                }
            })
    }

    // Only the first tick of each timer is posted here. Each later one is re-posted by
    // handleMessage or getExamInvigilateInfoResult.
    private fun startCountdown() {
        //利用handler的延时功能实现定时及倒计时功能
        mHandler.sendEmptyMessageDelayed(
            COUNTDOWN_EVERY_ONE_MIN,
            MS_ONE_MIN
        )
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_EVERY_THREE_MIN, MS_THREE_MIN)
    }

    // Leaves the per-second away timer alone; onRestart removes that one itself.
    private fun stopCountdown() {
        mHandler.removeMessages(COUNTDOWN_EVERY_ONE_MIN)
        mHandler.removeMessages(COUNTDOWN_EVERY_THREE_MIN)
    }

    // Dispatches the countdown codes that startCountdown and onStop post.
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            COUNTDOWN_EVERY_ONE_MIN -> {
                //获取考试进行情况
                val callBack =
                    object : CallBackFunction<LinkedTreeMap<String, Any?>>(LinkedTreeMap::class.java) {
                        override fun onCallBack(data: LinkedTreeMap<String, Any?>?) {
                            data?.let {
                                resultId = data["resultId"].toString()
                                data["cutNum"] = nowCutNumbers.toString()
                                mPresenter.holdExamAnswer(data)
                            }
                        }
                    }
                // Fetches the current answer card and hands it to holdExamAnswer as an
                // intermediate save, not a submission.
                wvExamJSBridgeWeb.callHandler("getExamAnswerData", 0, callBack)

                // Re-posting after every tick keeps autosave running each minute until
                // stopCountdown removes it.
                mHandler.sendEmptyMessageDelayed(
                    COUNTDOWN_EVERY_ONE_MIN,
                    MS_ONE_MIN
                )
            }

            // Not re-posted here. The next poll is scheduled only when getExamInvigilateInfoResult
            // runs, so a poll that never returns a result ends polling.
            COUNTDOWN_EVERY_THREE_MIN -> examID?.let { mPresenter.getExamInvigilateInfo(it) }

            COUNTDOWN_EVERY_SECOND -> {
                // One tick per second while away. For example, being away 5.5 s gives reduceTime 5
                // before onRestart removes the next tick.
                ++reduceTime
                mHandler.sendEmptyMessageDelayed(COUNTDOWN_EVERY_SECOND, MS_ONE_SECOND)
            }
        }
    }

    /**
     * 是否强制交卷
     */
    override fun getExamInvigilateInfoResult(infoBean: ExamInvigilateInfoBean) {
        // When invigilation reports isSubmit, the card is fetched and submitted right away without
        // asking the user.
        if (infoBean.isSubmit) {
            ToastUtils.showShort(R.string.biz_exam_forced_delivery)
            //获取考试资料（答题卡）
            val callBack =
                object : CallBackFunction<LinkedTreeMap<String, Any?>>(LinkedTreeMap::class.java) {
                    override fun onCallBack(data: LinkedTreeMap<String, Any?>?) {
                        data?.let {
                            resultId = data["resultId"].toString()
                            data["cutNum"] = nowCutNumbers.toString()
                            mPresenter.submitExamAnswer(data)
                        }
                    }
                }
            wvExamJSBridgeWeb.callHandler("getExamAnswerData", 1, callBack)
        }

        // Re-posted even after a forced submit. submitExamAnswerResult then removes it through
        // stopCountdown.
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_EVERY_THREE_MIN, MS_THREE_MIN)
    }

    override fun submitExamAnswerResult(result: Boolean) {
        // Timers stop whether or not the submit succeeded, so a failed submit leaves autosave and
        // polling off.
        stopCountdown()
        if (result) {
            // Without a resultId from the submitted map, nothing further happens on success.
            resultId?.let {
                val runnable = Runnable {
                    val data = CC.obtainBuilder("biz_exam_center")
                        .setActionName("exam_Get_paperScoreSingle")
                        .setContext(mContext)
                        .addParam("anUserExamResultID", it)
                        .build()
                        .call()
                    // Calls the exam center component. Only when data, filePath and userInfo are
                    // all present does the score request go to the presenter.
                    if (data.isSuccess) {
                        data.getDataItem<Any>("data")?.let { scoreRequest ->
                            data.getDataItem<Any>("filePath")?.let { filePath ->
                                data.getDataItem<Any>("userInfo")?.let { userInfo ->
                                    mPresenter.getExamScoreWhenSubmitSuccess(
                                        scoreRequest, filePath,
                                        userInfo
                                    )
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort("调用考试中心服务失败：" + data.errorMessage)
                        dismissLoading()
                    }
                }

                // The score lookup starts 2000 ms after the submit result arrives.
                mHandler.postDelayed(runnable, MS_ONE_SECOND * 2)
            }
        } else {
            ToastUtils.showShort(R.string.biz_exam_submit_fail)
            dismissLoading()
        }
    }

    // Passes the score bean as JSON to the result component and closes this screen only if that
    // call reports success.
    override fun getExamScoreWhenSubmitSuccessResult(infoBean: ExamScoreInfoBean) {
        val data = CC.obtainBuilder("biz_exam_provide")
            .setActionName("exam_submit_result_provide")
            .setContext(mContext)
            .setParamWithNoKey(GsonUtils.toJson(infoBean))
            .build().call()
        if (data.isSuccess) {
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        //判断切屏次数是否超上限，如是则强制交卷
        if (ExamBizConstant.ExamJSBridgeType.EXAM_START.value == dataType && nowCutNumbers >= examPaperMaxCutNumbers) {
            ToastUtils.showShort(
                ResUtils.getString(R.string.biz_exam_screen_cuts, examPaperMaxCutNumbers)
            )
            //获取考试资料（答题卡）
            val callBack =
                object : CallBackFunction<LinkedTreeMap<String, Any?>>(LinkedTreeMap::class.java) {
                    override fun onCallBack(data: LinkedTreeMap<String, Any?>?) {
                        data?.let {
                            resultId = data["resultId"].toString()
                            data["cutNum"] = nowCutNumbers.toString()
                            mPresenter.submitExamAnswer(data)
                        }
                    }
                }
            wvExamJSBridgeWeb.callHandler("getExamAnswerData", 1, callBack)
        }
        //回到页面后停止计时
        mHandler.removeMessages(COUNTDOWN_EVERY_SECOND)
        //告诉web在res中更改考试开始和结束等调整的时间
        val callBackFunction = object : CallBackFunction<Boolean>(Boolean::class.java) {
            override fun onCallBack(data: Boolean?) {
                if (true == data) {
                    // Resets only on a true reply; otherwise the seconds carry over and add to the
                    // next time away.
                    reduceTime = 0
                }
            }
        }
        // Sent on every restart, including one that has just forced a submit.
        wvExamJSBridgeWeb.callHandler("reduceTime", reduceTime, callBackFunction)
    }

    // Counts a switch only in take mode and only when the whole app has left the foreground, not
    // when another screen of this app covers it. The per-second away timer then starts.
    override fun onStop() {
        super.onStop()
        //计算切屏次数
        if (ExamBizConstant.ExamJSBridgeType.EXAM_START.value == dataType && !AppUtils.isAppForeground())
            ++nowCutNumbers
        //准备减去所在页面耗用的时间
        mHandler.sendEmptyMessageDelayed(
            COUNTDOWN_EVERY_SECOND,
            MS_ONE_SECOND
        )
    }

    override fun onBackPressedSupport() {
        // Returning from the attachment list reloads the exam index and marks the view's history
        // for clearing, instead of stepping back through the web history.
        if (wvExamJSBridgeWeb.url.startsWith("file://") && wvExamJSBridgeWeb.url.contains("moreAnnex")) {//特殊情况处理，从关联附件列表返回
            wvExamJSBridgeWeb.loadUrl("file:///android_asset/wxExam/index.html")
            wvExamJSBridgeWeb.setNeedClearHistory(true)
        } else if (wvExamJSBridgeWeb.canGoBack()) {
            wvExamJSBridgeWeb.goBack()
        } else if (ExamBizConstant.ExamJSBridgeType.EXAM_START.value != dataType) {
            finish()
        } else {
            //提示交卷
            MaterialDialogUtils(mContext)
                .message(R.string.biz_exam_confirm_return)
                .positiveButton(
                    StringFormatUtils.formatColorCharSequence(
                        R.string.okay, R.color.red_remind
                    ), MaterialDialog.SingleButtonCallback { _, _ ->
                        //获取考试资料（答题卡）
                        val callBack = object :
                            CallBackFunction<LinkedTreeMap<String, Any?>>(LinkedTreeMap::class.java) {
                            override fun onCallBack(data: LinkedTreeMap<String, Any?>?) {
                                // A null card means the bridge reply failed. The screen closes
                                // without submitting.
                                if (data == null) {//此处仅为交互异常崩溃处理
                                    showToast(ResUtils.getString(R.string.biz_exam_submit_fail))
                                    finish()
                                } else {
                                    resultId = data["resultId"].toString()
                                    data["cutNum"] = nowCutNumbers.toString()
                                    mPresenter.submitExamAnswer(data)
                                }
                            }
                        }
                        // Confirming back in take mode submits the exam; cancelling keeps the user
                        // on the page.
                        wvExamJSBridgeWeb.callHandler("getExamAnswerData", 1, callBack)
                    }
                )
                .negativeButton(
                    StringFormatUtils.formatColorCharSequence(
                        R.string.cancel,
                        R.color.gray_9
                    )
                )
                .show()
        }
    }

    // The web view is torn down before super.onDestroy runs.
    override fun onDestroy() {
        wvExamJSBridgeWeb.doDestroy()
        super.onDestroy()
    }
}

/*
 * Shows the user's name, organization, avatar, statistics, unread badges and sign-in state, and
 * routes entry clicks through clickProvide. Data arrives in two chains. startLoad asks for base
 * info, whose result starts the statistics request. Each onSupportVisible asks for both unread
 * counts and the sign-in state. The online-service entry first fetches a link through the
 * presenter, then passes it to clickProvide.
 */
package com.galmetra.biz.mine.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.galmetra.biz.face.ui.FaceInfoActivity
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.biz.mine.mvp.presenter.MineIndexPresenter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.constant.MainAppConstant
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import org.jetbrains.anko.startActivity

/**
 * 首页"我的"tab：用户信息、学习统计和各功能入口。入口的跳转由主工程提供（biz_mine_provide）。
 */
class MineIndexFragment : BaseMvpFragment<MineIndexPresenter>(), MineIndexContract.View {

    /**
     * Bound in initView; reading any of these before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvMineUserName: TextView
    private lateinit var tvMineOrganize: TextView
    private lateinit var tvMineStudyHours: TextView
    private lateinit var tvMineCourseCount: TextView
    private lateinit var tvMineCertificateCount: TextView
    private lateinit var tvMineCoin: TextView
    private lateinit var tvMineAppNoticeCount: TextView
    private lateinit var tvMineCommunicationNoticeCount: TextView
    private lateinit var tvMineSignIn: TextView
    private lateinit var ivMineHead: ImageView

    override fun createPresenter(): MineIndexPresenter = MineIndexPresenter()

    override fun layoutId(): Int = R.layout.biz_mine_index_fragment

    override fun initView() {
        tvMineUserName = v(R.id.tvMineUserName)
        tvMineOrganize = v(R.id.tvMineOrganize)
        tvMineStudyHours = v(R.id.tvMineStudyHours)
        tvMineCourseCount = v(R.id.tvMineCourseCount)
        tvMineCertificateCount = v(R.id.tvMineCertificateCount)
        tvMineCoin = v(R.id.tvMineCoin)
        tvMineAppNoticeCount = v(R.id.tvMineAppNoticeCount)
        tvMineCommunicationNoticeCount = v(R.id.tvMineCommunicationNoticeCount)
        tvMineSignIn = v(R.id.tvMineSignIn)
        ivMineHead = v(R.id.ivMineHead)
        // Most entries build a call with their own MainAppConstant action and no parameter.
        v<View>(R.id.llMineUserInfo).setOnClickListener { clickProvide(MainAppConstant.PROVIDE_ACTION_MINE_CLICK_USER_INFO) }
        v<View>(R.id.tvMineMyCourse).setOnClickListener { clickProvide(MainAppConstant.PROVIDE_ACTION_MINE_CLICK_MY_COURSE) }
        v<View>(R.id.tvMineMyCollection).setOnClickListener { clickProvide(MainAppConstant.PROVIDE_ACTION_MINE_CLICK_MY_COLLECTION) }
        v<View>(R.id.tvMineNoviceTask).setOnClickListener { clickProvide(MainAppConstant.PROVIDE_ACTION_MINE_CLICK_NOVICE_TASK) }
        v<View>(R.id.tvMineLearningFiles).setOnClickListener { clickProvide(MainAppConstant.PROVIDE_ACTION_MINE_CLICK_LEARNING_FILES) }
        tvMineSignIn.setOnClickListener { clickProvide(MainAppConstant.PROVIDE_ACTION_MINE_CLICK_SIGN_IN) }
        v<View>(R.id.llMineCoin).setOnClickListener { clickProvide(MainAppConstant.PROVIDE_ACTION_MINE_CLICK_TBC_COIN) }
        // Face info is the one entry that opens a local activity instead of going through
        // clickProvide.
        v<View>(R.id.tvMineFaceInfo).setOnClickListener { mContext.startActivity<FaceInfoActivity>() }
        // The link reaches clickProvide only through getOnlineServiceLinkResult; a missing link
        // ends in a toast from the presenter.
        v<View>(R.id.tvMineOnlineService).setOnClickListener { mPresenter.getOnlineServiceLink() }
    }

    /**
     * T is inferred from the assignment target, so one helper fills both TextView and ImageView
     * fields. requireView throws if it is called before the fragment has a view.
     */
    private fun <T : View> v(id: Int): T = requireView().findViewById(id)

    override fun startLoad() {
        mPresenter.getUserBaseInfo()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs each time onSupportVisible fires, so badges and sign-in text are refreshed there,
        // while base info loads only from startLoad.
        mPresenter.getUnreadAppNoticeCount(this)
        mPresenter.getUnreadCommunicationNoticeCount(this)
        mPresenter.getUserHaveSign(this)
    }

    /**
     * param defaults to null, so the plain entries send no parameter; only the online-service link
     * passes one.
     */
    private fun clickProvide(action: String, param: Any? = null) {
        CC.obtainBuilder(MainAppConstant.PROVIDE_NAME_MINE)
            .setActionName(action)
            .setContext(mContext)
            .setParamWithNoKey(param)
            .build()
            .call()
    }

    override fun getUserBaseInfoResult(userInfoBean: UserInfoBean) {
        tvMineUserName.text = userInfoBean.userName
        tvMineOrganize.text = userInfoBean.organizeName
        ImageLoaderUtils.loadImage(mContext, ivMineHead, userInfoBean.faceUrl)
        // Chained here, so statistics are requested only after base info succeeded, and with its
        // userId.
        mPresenter.getUserStatisticsInfo(userInfoBean.userId)
    }

    override fun getUserStatisticsInfoResult(userStatisticsBean: UserStatisticsBean) {
        // Doubles print with a decimal part, so 12.0 hours shows as "12.0".
        tvMineStudyHours.text = userStatisticsBean.studyHours.toString()
        tvMineCourseCount.text = userStatisticsBean.finishedCourseCount.toString()
        tvMineCertificateCount.text = userStatisticsBean.certificateCount.toString()
        tvMineCoin.text = userStatisticsBean.coinAmount.toString()
    }

    override fun getOnlineServiceLinkResult(link: String) {
        clickProvide(MainAppConstant.PROVIDE_ACTION_MINE_OPEN_ONLINE_SERVICE, link)
    }

    override fun getUnreadAppNoticeCountResult(count: Int) {
        // The badge hides for 0 or less and shows otherwise: 0 gives GONE, 3 gives VISIBLE with
        // "3". The text is set either way.
        tvMineAppNoticeCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        tvMineAppNoticeCount.text = count.toString()
    }

    override fun getUnreadCommunicationNoticeCountResult(count: Int) {
        tvMineCommunicationNoticeCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        tvMineCommunicationNoticeCount.text = count.toString()
    }

    override fun getUserHaveSignResult(haveSign: Boolean) {
        tvMineSignIn.text = ResUtils.getString(if (haveSign) R.string.biz_mine_signed_in else R.string.biz_mine_sign_in)
    }
}

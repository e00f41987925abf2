/*
 * A base activity that runs a fixed setup order and gives subclasses hooks and title-bar helpers.
 * Before super.onCreate it calls onBeforeSuperCreate and locks the screen to portrait. After it,
 * it sets layoutId() as the content, binds ButterKnife views, styles the status bar, and
 * optionally registers slide-back and EventBus, then calls initData and initView. startLoad runs
 * later, when the window attaches. onDestroy undoes the same optional registrations and drops
 * pending handler messages.
 */
package com.galmetra.lib.base.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.parfoismeng.slidebacklib.SlideBack
import com.parfoismeng.slidebacklib.callback.SlideBackCallBack
import com.galmetra.lib.base.R
import com.galmetra.lib.base.utils.LanguageUtils
import com.galmetra.lib.base.utils.ResUtils
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus

/**
 * Activity基类
 */

@SuppressLint("Registered")
abstract class BaseActivity : SupportActivity() {

    /**
     * The Handler is built while the activity is constructed, so it uses that thread's looper.
     * Returning false marks the message as not fully handled, so Handler's own handleMessage also
     * runs after the hook.
     */
    val mHandler = Handler(Handler.Callback {
        handleMessage(it)
        false
    })

    /**
     * Lazily resolves to the activity itself, for subclasses that want an explicit Context
     * reference.
     */
    val mContext: Context by lazy {
        this@BaseActivity
    }

    override fun attachBaseContext(newBase: Context?) {
        // The incoming base context is wrapped by LanguageUtils before super, so resources resolve
        // through the wrapped context. A null base is passed on unchanged.
        super.attachBaseContext(newBase?.let { LanguageUtils.attachBaseContext(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, the only point where a subclass can act before the framework
        // restores state.
        onBeforeSuperCreate()
        setOrientation()
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // ButterKnife.bind must follow setContentView, because it looks up views in the content
        // that was just set.
        ButterKnife.bind(this)
        initImmersionBar()
        // useSlideBack and useEventBus are read again in onDestroy. They must return the same
        // value both times, or unregistration will not match registration.
        if (useSlideBack()) initSlideBack()
        if (useEventBus()) EventBus.getDefault().register(this)
        initData()
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fires after onCreate, once the window is attached, so the views from layoutId() already
        // exist.
        startLoad()
    }

    /**
     * 设置屏幕默认状态为纵屏
     */
    private fun setOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * 设置状态栏颜色
     */
    protected open fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true).init()
    }

    /**
     * 初始化右滑关闭Activity功能
     */
    protected open fun initSlideBack() {
        SlideBack.with(this)
            .haveScroll(true)
            .callBack(object : SlideBackCallBack {
                override fun onSlideBack() {
                    // A slide gesture is handled the same way as a back press, through
                    // onBackPressedSupport.
                    onBackPressedSupport()
                }
            })
            .register()
    }

    protected fun setActTitle(@StringRes res: Int) {
        // Resolves the string resource, then delegates to the CharSequence overload.
        setActTitle(ResUtils.getString(res))
    }

    protected fun setActTitle(title: CharSequence?) {
        // If the layout has no tvTitle, findViewById returns null and nothing happens. Otherwise
        // the view is made visible, since title views may start hidden.
        findViewById<TextView>(R.id.tvTitle)?.let {
            it.visibility = View.VISIBLE
            it.text = title
        }
    }

    /**
     * 显示左边View
     */
    protected fun setLeftViewShowAndListener(
        @DrawableRes image: Int = R.drawable.ic_arrow_left_black,
        onClickListener: View.OnClickListener = View.OnClickListener { onBackPressedSupport() }
    ) {
        // By default this shows a black left arrow that acts as a back press. Callers can override
        // the icon and the listener.
        findViewById<ImageView>(R.id.ivLeft)?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(image)
            it.setOnClickListener(onClickListener)
        }
    }

    /**
     * 显示右边View
     */
    protected fun setRightViewShowAndListener(
        @DrawableRes image: Int,
        onClickListener: View.OnClickListener
    ) {
        // Like the left view, this silently does nothing when the layout lacks ivRight.
        findViewById<ImageView>(R.id.ivRight)?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(image)
            it.setOnClickListener(onClickListener)
        }
    }

    /**
     * 显示右边文本内容，点击事件监听
     */
    protected fun setRightTextShowAndListener(str: CharSequence?, onClickListener: View.OnClickListener) {
        findViewById<TextView>(R.id.tvRight)?.let {
            it.visibility = View.VISIBLE
            it.text = str
            it.setOnClickListener(onClickListener)
        }
    }

    /**
     * 显示右边文本内容
     */
    protected fun setRightText(str: CharSequence?) {
        findViewById<TextView>(R.id.tvRight)?.let {
            it.visibility = View.VISIBLE
            it.text = str
        }
    }

    protected fun getTitleLayout() : View? = findViewById(R.id.titleLayout)

    protected fun setTitleLineVisible(isVisible: Boolean) {
        findViewById<View?>(R.id.viewLine)?.let {
            // GONE rather than INVISIBLE, so a hidden divider takes no space.
            it.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 显示Toast，内容为空时不显示
     */
    protected open fun showToast(msg: String) {
        // An empty message is dropped, so no blank toast appears.
        if (msg.isNotEmpty()) ToastUtils.showShort(msg)
    }

    protected fun showToast(@StringRes res: Int) {
        showToast(ResUtils.getString(res))
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///// 初始化功能 ///// 初始化功能 ///// 初始化功能 ///// 初始化功能 ///// 初始化功能 ///// 初始化功能 ///// 初始化功能 ///// 初始化功能 /////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    //////////////////////////////////////////////////////////////////////
    ///// 功能配置 ///// 功能配置 ///// 功能配置 ///// 功能配置 /////
    //////////////////////////////////////////////////////////////////////

    /**
     * 是否使用默认滑动返回
     */
    protected open fun useSlideBack() = true

    /**
     * 是否注册EventBus
     */
    protected open fun useEventBus() = false

    /**
     * 启动加载动作
     */
    protected open fun startLoad() { }

    //////////////////////////////////////////////////////////////////////////////////////////
    ///// 子类实现类 ///// 子类实现类 ///// 子类实现类 ///// 子类实现类 ///// 子类实现类 /////
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * layoutId
     */
    @LayoutRes
    protected abstract fun layoutId() : Int

    /**
     * super Oncreatej之前执行
     */
    protected open fun onBeforeSuperCreate() {}

    /**
     * 初始化View, 如 setOnclickListener， PopWindow、控件文字、属性等
     */
    protected open fun initView() { }

    /**
     * Handler handleMessage
     */
    protected open fun handleMessage(msg: Message) { }

    override fun onDestroy() {
        super.onDestroy()
        if (useSlideBack()) SlideBack.unregister(this)
        if (useEventBus()) EventBus.getDefault().unregister(this)
        // A null token removes every pending message and callback, so delayed work never reaches
        // the destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
    }
}

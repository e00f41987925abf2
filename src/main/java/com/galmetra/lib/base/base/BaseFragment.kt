/*
 * A base fragment whose view setup cannot be overridden: onCreateView inflates layoutId() and
 * binds ButterKnife to the inflated view. onViewCreated then calls initData and initView each time
 * a view is created. startLoad is driven by Fragmentation's lazy-init callback instead.
 * onDestroyView releases the bindings and drops pending handler messages.
 */
package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.Unbinder
import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragment基类
 */
abstract class BaseFragment: SupportFragment() {

    /**
     * Kept so the bindings made in onCreateView can be released in onDestroyView.
     */
    private var unbinder: Unbinder? = null

    protected val mHandler = Handler(Handler.Callback {
        handleMessage(it)
        false
    })

    val mContext: Context by lazy {
        // Throws if the host activity is null when this is first read. lazy then caches the value
        // it got.
        this@BaseFragment._mActivity ?: throw RuntimeException("Context对象为null！！")
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(layoutId(), container, false)
        // bind layout
        unbinder = ButterKnife.bind(this, v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        // startLoad follows Fragmentation's lazy-init timing rather than view creation, unlike
        // initData and initView.
        super.onLazyInitView(savedInstanceState)
        startLoad()
    }

    //////////////////////////////////////////////////////////////////////
    ///// 功能配置 ///// 功能配置 ///// 功能配置 ///// 功能配置 /////
    //////////////////////////////////////////////////////////////////////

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
    protected abstract fun layoutId(): Int

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    /**
     * 初始化View, 如 setOnclickListener， PopWindow、控件文字、属性等
     */
    protected open fun initView() { }

    /**
     * Handler handleMessage
     */
    protected open fun handleMessage(msg: Message) { }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding clears ButterKnife's references to the destroyed view. Clearing the handler
        // stops queued messages from touching it.
        unbinder?.unbind()
        mHandler.removeCallbacksAndMessages(null)
    }

}

/*
 * Android service that connects the RongIM client when an EventRongIMInit event is posted on the
 * default EventBus. If the current session id is already marked connected, it answers the event's
 * listener at once. Otherwise it asks RyUtil for a token, initialises RongIM, connects, records
 * success for that session and installs a listener that posts EventUserOfflineReLogin when the
 * account is kicked offline. The service is registered with EventBus only between onCreate and
 * onDestroy, and binding returns a binder that hands back the instance.
 */
package com.galmetra.android.defaults.ry.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ry.util.RyUtil;
import com.galmetra.lib.base.base.EventUserOfflineReLogin;
import com.galmetra.lib.base.bean.EventRongIMInit;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 融云服务
 */
public class RyService extends Service {
    private Handler mHandler;
    private RyServiceBinder mRyServiceBinder = new RyServiceBinder();

    //按会话id记录融云是否已初始化
    private Map<String,Boolean> rongIMInitedStaue = new HashMap<>();

    /**
     * Every bind returns the same binder instance, whose getService gives the enclosing service.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mRyServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A session id with no entry, or a null id (which putRongIMInited never stores), reads as not
     * initialised. A new login session therefore goes through the full connect path.
     */
    public boolean isRongIMInited(){
        Boolean rongImInited = rongIMInitedStaue.get(MainApplication.getSessionId());
        return rongImInited != null && rongImInited;
    }

    public void putRongIMInited(Boolean rongImInited){
        if (MainApplication.getSessionId() != null){
            rongIMInitedStaue.put(MainApplication.getSessionId(),rongImInited);
        }
    }

    /**
     * POSTING runs the handler on the thread that posted the event, so the token request starts
     * from that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void initRongIM(EventRongIMInit eventRongIMInit) {
        // On the fast path the listener gets true and the user info is refreshed without
        // reconnecting.
        if (isRongIMInited()) {
            if (eventRongIMInit.getListener() != null) {
                eventRongIMInit.getListener().initResult(true);
            }
            RyUtil.refreshCurrentUserInfo();
        } else {
            listenTokenGettingStatus(this,eventRongIMInit.getListener());
        }
    }

    /**
     * 获取融云token状态监听
     */
    private void listenTokenGettingStatus(Context context,EventRongIMInit.InitResultListener listener) {
        RyUtil.getRyToken(new RyUtil.GetTokenStatusListener() {
            @Override
            public void onGetTokenSuccess(String ryOldToken, String rongToken) {
                Logger.t("RONGIM").d("RyUtil.getRyToken --- onGetTokenSuccess");
                RyUtil.initRongIM(context, rongToken);
                RyUtil.connect(rongToken, context, new RyUtil.ConnectRyServiceStatusListener() {
                    @Override
                    public void onTokenInvalid() {
                        Logger.t("RONGIM").d("RyUtil.connect --- onTokenInvalid");
                        if (listener != null) {
                            // A refused token is reported to the caller as a failure.
                            listener.initResult(false);
                        }
                    }

                    @Override
                    public void onConnectSuccess() {
                        Logger.t("RONGIM").d("RyUtil.connect --- onConnectSuccess");

                        // Success is stored before the listener runs, so a listener that posts
                        // another init event for the same session takes the fast path instead of
                        // connecting again.
                        putRongIMInited(true);

                        if (listener != null) {
                            listener.initResult(true);
                        }

                        RyUtil.refreshCurrentUserInfo();

                        // The kick-offline listener is set only after a successful connect, and
                        // each later success sets it again on RongIMClient.
                        listenConnectStatus();
                    }

                    @Override
                    public void onConnectFailed() {
                        // Failures here, as with an invalid token or a failed token fetch, record
                        // nothing, so the next init event retries the whole token and connect
                        // sequence.
                        Logger.t("RONGIM").d("RyUtil.connect --- onConnectFailed");
                        if (listener != null) {
                            listener.initResult(false);
                        }
                    }
                });
            }

            @Override
            public void onGetTokenFailed(String error) {
                Logger.t("RONGIM").d("RyUtil.getRyToken --- onGetTokenFailed");
                if (listener != null) {
                    listener.initResult(false);
                }
            }
        });
    }

    /**
     * 监听融云连接状态
     */
    private void listenConnectStatus() {
        RongIMClient.setConnectionStatusListener(connectionStatus -> {
            // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; other connection status changes are
            // ignored here.
            if (RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.equals(connectionStatus)) {
                //被其他客户端挤下线时，通知重新登录
                EventBus.getDefault().post(new EventUserOfflineReLogin());
                ToastUtils.showShort(R.string.app_user_offline_re_login);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;//被回收后，重新启动。
    }

    private class RyServiceBinder extends Binder{
        public RyService getService(){
            return RyService.this;
        }
    }
}

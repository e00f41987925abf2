// Stand-in for RongCloud IMLib 2.x: plain stand-in; there is no IM cloud here, so connect reports an error and the client stays disconnected.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Callbacks arrive on the main thread, after the call returns. Only a test may let connect succeed
 * (by setting {@link #testUserId}) or report a status change ({@link #reportStatusForTest}).
 */
public class RongIMClient {

    /** Tests only: when non-null, connect with a non-empty token succeeds as this user id. */
    public static String testUserId;

    private static final RongIMClient sInstance = new RongIMClient();
    private static String sAppKey;
    private static ConnectionStatusListener sStatusListener;
    private static ConnectionStatusListener.ConnectionStatus sStatus =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static String sCurrentUserId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * Only the app key is kept and the context is ignored; the real init uses the context to set
     * up the SDK.
     */
    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sAppKey == null) {
                    if (callback != null) callback.onError(ErrorCode.CLIENT_NOT_INIT);
                    return;
                }
                if (token == null || token.isEmpty()) {
                    changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                String userId = testUserId;
                if (userId != null) {
                    sCurrentUserId = userId;
                    changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    if (callback != null) callback.onSuccess(userId);
                } else {
                    changeStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                    if (callback != null) callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                }
            }
        });
        return sInstance;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return sStatus;
    }

    public String getCurrentUserId() {
        return sCurrentUserId;
    }

    public void disconnect() {
        sCurrentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * Here logout does only what disconnect does; in the real client logout also stops push
     * notifications, while disconnect keeps them.
     */
    public void logout() {
        disconnect();
    }

    /** Tests only: reports a status change (e.g. KICKED_OFFLINE_BY_OTHER_CLIENT) to the registered listener. */
    public static void reportStatusForTest(ConnectionStatusListener.ConnectionStatus status) {
        changeStatus(status);
    }

    private static void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        if (status == sStatus) {
            return;
        }
        sStatus = status;
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            sCurrentUserId = null;
        }
        ConnectionStatusListener listener = sStatusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE,
            CONNECTED,
            CONNECTING,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT,
            SERVER_INVALID
        }

        void onChanged(ConnectionStatus status);
    }

    /**
     * Codes carry only a message here; the real enum also gives each code a numeric value.
     */
    public enum ErrorCode {
        UNKNOWN("unknown error"),
        CLIENT_NOT_INIT("init was not called"),
        RC_NET_UNAVAILABLE("no IM cloud reachable");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }
}

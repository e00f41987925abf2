// Stand-in for CC 2.1: one component call (name, action, context, params) and the in-process call dispatch.
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Components come from ComponentList (the class names in the resource cc/components.txt).
 * call() runs the component on the calling thread and returns its result; a component that
 * answers later (onCall returns true) is waited for up to SYNC_TIMEOUT_MS. callAsync* run the
 * component on a worker thread and hand the result to the callback. Results arrive through
 * sendCCResult(callId, result); only the first one per call counts.
 */
public class CC {

    private static final String TAG = "CC";
    /** Key of the no-key parameter and data slot. */
    static final String NO_KEY = "";
    /** How long call() waits for a component that answers later. */
    static final long SYNC_TIMEOUT_MS = 2000;

    private static volatile Context sApplication;
    private static volatile boolean sDebug;
    private static volatile boolean sVerboseLog;
    private static volatile boolean sRemoteCC;

    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<>();
    private static final AtomicInteger CALL_INDEX = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "CC-async");
        t.setDaemon(true);
        return t;
    });

    private final String componentName;
    private final String actionName;
    private final WeakReference<Context> contextRef;
    private final Map<String, Object> params;
    private final WeakReference<Fragment> cancelWith;

    private volatile String callId;
    private volatile CCResult result;
    private final AtomicBoolean finished = new AtomicBoolean();
    private final CountDownLatch done = new CountDownLatch(1);
    private IComponentCallback callback;
    private boolean callbackOnMainThread;
    private FragmentManager.FragmentLifecycleCallbacks cancelWatcher;
    private FragmentManager cancelWatcherManager;

    private CC(Builder b) {
        componentName = b.componentName;
        actionName = b.actionName;
        contextRef = b.context == null ? null : new WeakReference<>(b.context);
        params = new HashMap<>(b.params);
        cancelWith = b.cancelWith == null ? null : new WeakReference<>(b.cancelWith);
    }

    // ---- set-up ----

    /** Remembers the application (the context of calls that set none) and loads the component list. */
    public static void init(Application application) {
        sApplication = application;
        ComponentList.get();
    }

    /** In debug mode failed calls are logged. */
    public static void enableDebug(boolean enable) {
        sDebug = enable;
    }

    /** With verbose log every call and result is logged. */
    public static void enableVerboseLog(boolean enable) {
        sVerboseLog = enable;
    }

    /** Remembered only: this stand-in never calls components in other apps or processes. */
    public static void enableRemoteCC(boolean enable) {
        sRemoteCC = enable;
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    // ---- what a component reads ----

    public String getCallId() {
        return callId;
    }

    public String getActionName() {
        return actionName;
    }

    /** The context set by the caller, or the application when none was set (or it is gone). */
    public Context getContext() {
        Context c = contextRef == null ? null : contextRef.get();
        return c != null ? c : sApplication;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    /** The parameter under {@code key}, or {@code defaultValue} when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key, T defaultValue) {
        Object value = params.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public <T> T getParamItemWithNoKey() {
        return getParamItem(NO_KEY);
    }

    public <T> T getParamItemWithNoKey(T defaultValue) {
        return getParamItem(NO_KEY, defaultValue);
    }

    // ---- calling ----

    /** Calls the component and returns its result. */
    public CCResult call() {
        assignCallId();
        watchCancel();
        start();
        if (!finished.get()) {
            try {
                if (!done.await(SYNC_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    finish(CCResult.errorTimeout());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                finish(CCResult.errorCanceled());
            }
        }
        return result;
    }

    /** Calls the component on a worker thread; the callback runs on the thread that sends the result. */
    public String callAsync(IComponentCallback callback) {
        return callAsync(callback, false);
    }

    /** Calls the component on a worker thread; the callback runs on the main thread. */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        return callAsync(callback, true);
    }

    private String callAsync(final IComponentCallback cb, boolean onMain) {
        assignCallId();
        synchronized (this) {
            callback = cb;
            callbackOnMainThread = onMain;
        }
        watchCancel();
        ASYNC.execute(this::start);
        return callId;
    }

    /**
     * Hands {@code result} to the caller of the call {@code callId}. A result for a call that is
     * unknown or already finished is dropped.
     */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = callId == null ? null : RUNNING.get(callId);
        if (cc == null) {
            if (sVerboseLog) Log.i(TAG, "result for finished or unknown call " + callId + " dropped");
            return;
        }
        cc.finish(result == null ? CCResult.errorNoResult() : result);
    }

    private void assignCallId() {
        if (callId == null) {
            callId = componentName + ":" + actionName + ":" + CALL_INDEX.incrementAndGet();
        }
    }

    private void start() {
        if (finished.get()) {
            return;
        }
        RUNNING.put(callId, this);
        if (finished.get()) {
            RUNNING.remove(callId);
            return;
        }
        if (sVerboseLog) Log.i(TAG, "call " + callId + " params=" + params.keySet());
        IComponent component = ComponentList.get().find(componentName);
        if (component == null) {
            finish(CCResult.errorComponentNotFound(componentName));
            return;
        }
        boolean answersLater;
        try {
            answersLater = component.onCall(this);
        } catch (RuntimeException | LinkageError e) {
            if (sDebug) Log.e(TAG, "component " + componentName + " failed on " + actionName, e);
            finish(CCResult.errorException(e));
            return;
        }
        if (!answersLater && !finished.get()) {
            finish(CCResult.errorNoResult());
        }
    }

    /** Cancels the call when the fragment given to cancelOnDestroyWith is destroyed. */
    private void watchCancel() {
        final Fragment fragment = cancelWith == null ? null : cancelWith.get();
        final FragmentManager fm = fragment == null ? null : fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        cancelWatcher = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager manager, Fragment f) {
                if (f == fragment) {
                    finish(CCResult.errorCanceled());
                }
            }
        };
        cancelWatcherManager = fm;
        fm.registerFragmentLifecycleCallbacks(cancelWatcher, false);
    }

    private void finish(CCResult r) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        result = r;
        RUNNING.remove(callId);
        if (cancelWatcher != null) {
            cancelWatcherManager.unregisterFragmentLifecycleCallbacks(cancelWatcher);
        }
        if (!r.isSuccess() && sDebug) Log.w(TAG, "call " + callId + " failed: " + r.getErrorMessage());
        if (sVerboseLog) Log.i(TAG, "call " + callId + " -> " + r);
        done.countDown();
        final IComponentCallback cb;
        final boolean onMain;
        synchronized (this) {
            cb = callback;
            onMain = callbackOnMainThread;
        }
        if (cb == null) {
            return;
        }
        if (onMain && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> cb.onResult(CC.this, r));
        } else {
            cb.onResult(this, r);
        }
    }

    @Override
    public String toString() {
        return "CC{" + componentName + "/" + actionName + ", callId=" + callId + "}";
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private Context context;
        private final Map<String, Object> params = new HashMap<>();
        private Fragment cancelWith;

        Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** Sets the single parameter without a name (read with getParamItemWithNoKey). */
        public Builder setParamWithNoKey(Object value) {
            params.put(NO_KEY, value);
            return this;
        }

        /** The call is canceled (its result becomes an error) when this fragment is destroyed. */
        public Builder cancelOnDestroyWith(Fragment fragment) {
            this.cancelWith = fragment;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}

package com.galmetra.android.defaults.app.core.net.util;

import android.os.Handler;
import android.os.Looper;

import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Transformers of the old (RxJava 1) network stack: work on the io scheduler, results on the main
 * thread.
 */
public class RxJavaUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Main-thread scheduler built on the main looper.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Runs inline when already on the main thread, so no extra message round is needed.
            // From any other thread the command is posted to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                MAIN_HANDLER.post(command);
            }
        }
    });

    /** The main-thread scheduler. */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    /** Subscribes on io, observes on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The request runs on io threads; subscriber callbacks run on the main thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
            }
        };
    }

    /**
     * As applySchedulers, and unwraps each ResponseModel to its result; a reply whose code is not
     * success becomes an AppOpenException with the server's code, msg and verifyCode. Items that
     * are no ResponseModel (streams a model already unwrapped) pass unchanged. Raw, as callers
     * apply it to both kinds of stream.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> Observable.Transformer applySchedulersAndHandleError() {
        // Raw, so Observable<ResponseModel<X>> goes in and Observable<X> comes out; the unchecked
        // cast is the caller's to get right.
        return new Observable.Transformer<Object, Object>() {
            @Override
            public Observable<Object> call(Observable<Object> observable) {
                // The flatMap sits before observeOn, so unwrapping happens on the io thread.
                return observable.subscribeOn(Schedulers.io())
                        .flatMap(new Func1<Object, Observable<Object>>() {
                            @Override
                            public Observable<Object> call(Object item) {
                                if (!(item instanceof ResponseModel)) {
                                    return Observable.just(item);
                                }
                                ResponseModel response = (ResponseModel) item;
                                if (!response.isSuccess()) {
                                    // The error ends the stream. onError gets the code as decimal
                                    // text, for example 500 becomes "500".
                                    return Observable.error(new AppOpenException(String.valueOf(response.getCode()),
                                            response.getMsg(), response.getVerifyCode()));
                                }
                                // A successful reply without a result emits null, which RxJava 1
                                // allows, so subscribers must accept null.
                                return Observable.just(response.getResult());
                            }
                        })
                        .observeOn(MAIN_THREAD);
            }
        };
    }
}

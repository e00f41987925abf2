package com.galmetra.lib.base.rx.scheduler

import android.os.Handler
import android.os.Looper
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

object SchedulerUtils {

    /**
     * Runs each task on the main thread through a Handler on the main Looper (the app has no
     * RxAndroid); tasks are always posted, never run inline.
     */
    val mainThread: Scheduler by lazy {
        // Because tasks are always posted, even an event emitted on the main thread arrives in a
        // later message.
        val handler = Handler(Looper.getMainLooper())
        Schedulers.from(Executor { command -> handler.post(command) })
    }

    /**
     * Subscribes upstream on the IO pool and delivers every event on the main thread.
     */
    @JvmStatic
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(mainThread)
    }
}

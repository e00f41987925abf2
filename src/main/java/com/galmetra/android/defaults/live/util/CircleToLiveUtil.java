/*
 * Fetches a live activity by id from PelvaDorLiveService and opens LiveDetailActivity for it with
 * the activity and enableGain extras. The request runs through RxJavaUtil's shared scheduler and
 * error transformer. A failure shows a toast with the error's cause, and a null result opens
 * nothing. Any Context may be passed, because the new-task flag is added when it is not an
 * Activity.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;

import rx.Observer;

/**
 * Opens a live shared in the colleague circle: its activity is fetched by id, then shown in the
 * live detail screen with the same extras the live lists hand on.
 */
public class CircleToLiveUtil {

    public static void enterLiveDetailActivity(String activityId, final Context context) {
        ServiceManager.getService(PelvaDorLiveService.class).getActivityInfo(activityId)
                .compose(RxJavaUtil.<PelvaDorActivityInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<PelvaDorActivityInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast shows the cause text of the app error that ThrowableUtil
                        // builds from the throwable.
                        ActivityUtils.showShortToast(context, ThrowableUtil.throwableToAppErrorInfo(e).getCause());
                    }

                    @Override
                    public void onNext(PelvaDorActivityInfo activityInfo) {
                        // A null body ends quietly, with neither a screen nor a toast.
                        if (activityInfo == null) {
                            return;
                        }
                        Intent intent = new Intent(context, LiveDetailActivity.class);
                        intent.putExtra("PelvaDorActivityInfo", activityInfo);
                        intent.putExtra("enableGain", activityInfo.getEnableGain());
                        // Starting an activity from a context that is not an Activity, such as the
                        // application, needs FLAG_ACTIVITY_NEW_TASK; an Activity context starts it
                        // in its own task.
                        if (!(context instanceof android.app.Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                });
    }
}

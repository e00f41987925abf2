/*
 * Handles the coin-rewarded novice tasks, but only when the TBC_COIN function is released.
 * accomplishNoviceTask sends the user to the screen where a task is done, and shows a no-award
 * dialog first when the user is not new. noviceTaskCompleted checks the locally cached task status
 * and skips tasks already done. Otherwise it reports the task through MeService.updateCoinTask,
 * saves the done status in NoviceLocalDataSource and shows an award dialog that links to the task
 * list. getDoneTaskCount counts finished tasks. Navigation goes either to a native activity or to
 * a default mobile app chosen by task code.
 */
package com.galmetra.android.defaults.me.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.domain.OpenMcCoinLog;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.ui.MeDetailInfoActivity;
import com.galmetra.android.defaults.me.ui.MeFunctionWebViewActivity;
import com.galmetra.android.defaults.me.ui.MeMyTaskActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;

public class NoviceTaskUtil {

    /**
     * Each public entry point checks this first. When the function is not released, every entry
     * point does nothing and the count is 0.
     */
    private static boolean releaseNoviceTask() {
        return FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.TBC_COIN);
    }

    /**
     * 完成新手任务
     *
     * @param context
     * @param noviceTask
     */
    public static void accomplishNoviceTask(Context context, NoviceTask noviceTask) {
        if (!releaseNoviceTask()) {
            return;
        }
        // getNewUser is a Boolean, and null counts as not new, which leads to the no-award dialog.
        if (noviceTask.getNewUser() != null && noviceTask.getNewUser()) {
            goToCompleteNoviceTask(context, noviceTask.getCoinTaskName());
        } else {
            showNoAwardDialog(context, noviceTask.getCoinTaskName());
        }
    }

    /**
     * 上报新手任务完成
     *
     * @param context
     * @param taskType
     * @param objectId
     */
    public static void noviceTaskCompleted(final Context context, final String taskType, String objectId) {
        if (!releaseNoviceTask()) {
            return;
        }
        // Nothing is reported for an empty task type or while MainApplication.isIsShowCurrent() is
        // false.
        if (StringUtils.isEmpty(taskType) || !MainApplication.isIsShowCurrent()) {
            return;
        }
        // The lookup never returns null because it falls back to a fresh not-done task. A task
        // already marked done locally is not reported again, so a repeat call sends no second
        // request.
        NoviceTask task = getTaskDetailByType(taskType);
        if (task != null && Boolean.TRUE.equals(task.getAccountTaskStatus())) {
            return;
        }
        // The progress bar is shown when the request is subscribed and dismissed after it
        // terminates, on success and on error alike.
        final TbcProgressBar progressBar = new TbcProgressBar.Builder()
                .createOn(context)
                .build();
        ServiceManager.getService(MeService.class)
                .updateCoinTask(taskType, "", objectId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!progressBar.isShowing()) {
                            progressBar.show();
                        }
                    }
                }).doAfterTerminate(new Action0() {
            @Override
            public void call() {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        }).subscribe(new Subscriber<OpenMcCoinLog>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (context != null) {
                    // Only a non-empty error cause is shown, as a centred short toast. Any other
                    // failure stays silent.
                    String cause = ThrowableUtil.throwableToAppErrorInfo(e).getCause();
                    if (StringUtils.isNotEmpty(cause)) {
                        ActivityUtils.showCenterShortToast(context, cause);
                    }
                }
            }

            @Override
            public void onNext(OpenMcCoinLog openMcCoinLog) {
                // The task is looked up again, possibly as a fresh fallback, marked done and
                // written back. A later call then stops at the local status check, even when the
                // response is null and no dialog appears.
                NoviceTask task = getTaskDetailByType(taskType);
                task.setAccountTaskStatus(true);
                NoviceLocalDataSource.updateTaskStatus(task);
                if (openMcCoinLog != null) {
                    showNoviceCompleteDialog(context, task.getTaskDescription(),
                            openMcCoinLog.getCoinAmount());
                }
            }
        });
    }

    //任务完成
    private static void showNoviceCompleteDialog(final Context context, String taskName, int score) {
        // The message is formatted from the task description and the coin amount returned by the
        // server.
        String msg = ResourcesUtils.getString(R.string.novice_award_content, taskName, score);
        String negitiveMsg = ResourcesUtils.getString(R.string.novice_more_task);
        final TbcShowDialog dialog = new TbcShowDialog(context, msg, negitiveMsg);

        dialog.show();
        dialog.setNoviceConfirmBg();//设置样式
        dialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The confirm button opens MeMyTaskActivity with CLEAR_TOP. If that activity is already in
        // the stack, the activities above it are closed instead of a second copy being stacked.
        dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double-click guard stops a quick second tap from starting the activity
                // twice.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                dialog.dismiss();
                Intent i = new Intent(context, MeMyTaskActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
    }

    //非新用户无奖励提示
    private static void showNoAwardDialog(Context context, final String taskCode) {
        String msg = ResourcesUtils.getString(R.string.novice_no_award_content);
        String negitiveMsg = ResourcesUtils.getString(R.string.ok);
        final TbcShowDialog dialog = new TbcShowDialog(context, msg, negitiveMsg);

        dialog.show();
        dialog.setNoviceConfirmBg();//设置样式
        dialog.canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirming still sends the user to the task's screen, so the task can be done without a
        // reward.
        dialog.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                dialog.dismiss();
                goToCompleteNoviceTask(context, taskCode);
            }
        });
    }

    //跳转至任务页面
    private static void goToCompleteNoviceTask(Context context, String taskCode) {
        // Courses open ElsIndexActivity, and the two QA tasks open the "qa_wenda" app. Avatar and
        // address open MeDetailInfoActivity, and the two KM tasks open "km_user". TASK_IMALL_BUY
        // opens a web view, and the colleague-circle task opens DisWorkCircleActivity.
        // TASK_SHARE_SGQT and unknown codes do nothing.
        switch (taskCode) {
            case "TASK_COMPLETE_COURSE": // 完成课程学习
                openNativeApp(context, ElsIndexActivity.class, taskCode);
                break;
            case "TASK_QA_ASK_QUESTIONS":  // 提问
            case "TASK_QA_ANSWER_QUESTIONS": // 回答提问
                openDefaultApp(context, "qa_wenda");
                break;
            case "TASK_UPLOAD_HEAD_PHONE": // 上传头像
            case "TASK_ADDRESS_PERFECT": // 完善收货地址
                openNativeApp(context, MeDetailInfoActivity.class, taskCode);
                break;
            case "TASK_KM_DOWNLOAD":     // 下载分享的文档
            case "TASK_KM_SHARE":        // 分享知识
                openDefaultApp(context, "km_user");
                break;
            case "TASK_IMALL_BUY": //在积分商城购买一个宝贝
                openNativeApp(context, MeFunctionWebViewActivity.class, taskCode);
                break;
            case "TASK_SEND_COLLEAGUE_CIRCLE": //发一个同事圈的状态
                openNativeApp(context, DisWorkCircleActivity.class, taskCode);
                break;
            case "TASK_SHARE_SGQT": //分享一期随身课堂
                //不跳转
                break;
            default:
                break;
        }
    }

    /**
     * 打开默认应用
     */
    private static void openDefaultApp(Context context, String appCode) {
        // The context is cast to Activity, so callers must pass an Activity context. "NOVICE" is
        // passed along as the source tag.
        MobileAppUtil.openDefaultApp((Activity) context, appCode,
                MobileAppUtil.getAppDefaultName(appCode, null), "NOVICE");
    }

    /**
     * 打开原生应用
     */
    private static void openNativeApp(Context context, Class targetActivity, String taskCode) {
        Intent intent = new Intent(context, targetActivity);
        // Only TASK_IMALL_BUY gets extras: the guang_hua_fulishe link, formatted by LinkUtil with
        // "NOVICE", and its title. Every other target starts with no extras.
        if ("TASK_IMALL_BUY".equals(taskCode)) {
            String url = MeUtil.getFunctionLink("guang_hua_fulishe");
            url = LinkUtil.getFormatLink(url, "NOVICE");
            String title = MeUtil.getFunctionTitle("guang_hua_fulishe");
            intent.putExtra("url", url);
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    /**
     * 根据task任务key获取task信息
     *
     * @param taskCode
     * @return
     */
    private static NoviceTask getTaskDetailByType(String taskCode) {
        // When nothing is cached, the fallback has status false and a localized description. It is
        // not stored until a successful report saves it.
        NoviceTask taskDetail = NoviceLocalDataSource.getTaskDetailByType(taskCode);
        if (taskDetail == null) {
            taskDetail = new NoviceTask(taskCode, false, getTaskDescByType(taskCode));
        }
        return taskDetail;
    }

    private static String getTaskDescByType(String taskCode) {
        int res;
        switch (taskCode) {
            case "TASK_UPLOAD_HEAD_PHONE":
                res = R.string.novice_upload_head_img;
                break;
            case "TASK_ADDRESS_PERFECT":
                res = R.string.novice_delivery_address;
                break;
            case "TASK_COMPLETE_COURSE":
                res = R.string.novice_choose_course;
                break;
            case "TASK_QA_ASK_QUESTIONS":
                res = R.string.novice_raise_question;
                break;
            case "TASK_QA_ANSWER_QUESTIONS":
                res = R.string.novice_answer_question;
                break;
            case "TASK_KM_DOWNLOAD":
                res = R.string.novice_download_knowledge;
                break;
            case "TASK_KM_SHARE":
                res = R.string.novice_share_knowledge;
                break;
            case "TASK_IMALL_BUY":
                res = R.string.novice_deal_a_deal;
                break;
            case "TASK_SEND_COLLEAGUE_CIRCLE":
                res = R.string.novice_send_colleague_circle;
                break;
            case "TASK_SHARE_SGQT":
                res = R.string.novice_share_qtk_audio;
                break;
            default:
                // An unknown task code maps to R.string.empty.
                res = R.string.empty;
                break;
        }
        return ResourcesUtils.getString(res);
    }

    public static int getDoneTaskCount(List<NoviceTask> taskList) {
        if (!releaseNoviceTask()) {
            return 0;
        }
        if (ListUtil.isEmptyList(taskList)) {
            return 0;
        }
        int count = 0;
        // Only entries whose status is Boolean.TRUE are counted, so null entries and null statuses
        // are skipped. For example, statuses [true, null, false, true] give 2.
        for (int i = 0; i < taskList.size(); i++) {
            NoviceTask task = taskList.get(i);
            if (task != null && task.getAccountTaskStatus() != null && task.getAccountTaskStatus()) {
                count++;
            }

        }
        return count;
    }
}

/*
 * Gathers static helpers that turn a task type string into navigation, artwork and labels for task
 * lists. navigateToTaskDetail maps a type to an app code, looks up that app's detail link and
 * opens either the native exam screen or a web view, while navigateToQSMTaskDetail builds a survey
 * web link directly. The setCover overloads and setTaskType pick a drawable or string by type with
 * a default fallback. getTaskDuration formats a start and end time range.
 */
package com.galmetra.android.defaults.tdlist.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 任务相关工具类
 *
 */

public class TaskUtil {

    /**
     * 跳转任务详情
     * @param taskType 任务类型
     * @param relId 关联id
     * @param mode 链接格式化参数
     * @param taskName 任务名称
     * @param context 上下文
     */
    public static void navigateToTaskDetail(String taskType, String relId, String mode,
                                            String taskName, Context context) {
        // Types not matched below, such as ELS_COURSE or MOOC, keep this empty app code and still
        // reach the link lookup and the web view.
        String app_code = "";
        // Several types accept two spellings: "SURVEY" maps like "QSM_SURVEY" to qsm_user, and
        // "EVAL" maps like "OEM_PROJECT" to oem_user.
        if ("EMS_EXAM".equals(taskType)
                || "EXAM".equals(taskType)) {
            app_code = "ems_my_exam";
        } else if ("QSM_SURVEY".equals(taskType)
                || "SURVEY".equals(taskType)) {
            app_code = "qsm_user";
        } else if ("OEM_PROJECT".equals(taskType)
                || "EVAL".equals(taskType)) {
            app_code = "oem_user";
        } else if ("ELS_ROAD_MAP".equals(taskType)) {
            app_code = "els_my_road_map";
        } else if ("AF_APPROVE".equals(taskType)) {
            app_code = "af_my_approveflow";
        } else if ("EMS_JUDGE".equals(taskType)) {
            app_code = "ems_marking_center";
        }

        // The link is looked up for every type, including exams, whose branch below does not use
        // it.
        String detailLink = MobileAppUtil.getModelDetailLink(app_code, relId);

        // Exams open a native screen keyed by relId; every other type opens a web page whose link
        // is filled in with mode.
        if("EMS_EXAM".equals(taskType)
          ||"EXAM".equals(taskType)){
            Intent intent = new Intent(context, ExamDetailActivity.class);
            intent.putExtra("examId", relId);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, AppWebViewActivity.class);
            intent.putExtra("appCode", app_code);
            intent.putExtra("title", taskName);
            // For example, a "SURVEY" task gets the qsm_user detail link for relId, formatted with
            // mode, and taskName is passed as the title extra.
            intent.putExtra("url", LinkUtil.getFormatLink(detailLink, mode));
            context.startActivity(intent);
        }
    }

    /**
     * 跳转QSM问卷详情
     */
    public static void navigateToQSMTaskDetail(String taskType, String relId, String mode, String taskName,
                                               Context context) {
        // Unlike navigateToTaskDetail, no appCode extra is set and the link does not come from
        // MobileAppUtil. For example, relId "42" and taskType "QSM_SURVEY" end the link with
        // #/qsmInfo/42/QSM_SURVEY.
        Intent intent = new Intent(context, AppWebViewActivity.class);
        intent.putExtra("title", taskName);
        // The survey link carries the language cookie in the query and relId and taskType in the
        // hash route, then is filled in with mode.
        intent.putExtra("url", LinkUtil.getFormatLink(GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host +
                "/wx/html/front/index.do?" + MeUtil.appendLanguageCookie() + "#/qsmInfo/" + relId + "/" + taskType, mode));
        context.startActivity(intent);
    }


    /**
     * Sets a local drawable only, with no image loading; eight types get their own icon, and every
     * other type, null included, gets the default cover.
     */
    public static void setCover(String taskType, ImageView cover) {
        int defaultImage = R.drawable.home_today_task_default_cover;
        if ("EMS_EXAM".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_exam_icon;
        } else if ("QSM_SURVEY".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_survey_icon;
        } else if ("ELS_MICRO_COURSE".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_micro_icon;
        } else if ("OEM_PROJECT".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_evalucation_icon;
        } else if ("ELS_ROAD_MAP".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_map_icon;
        } else if ("ELS_COURSE".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_course_icon;
        } else if ("AF_APPROVE".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_check_icon;
        } else if ("EMS_JUDGE".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_making_icon;
        }
        cover.setImageResource(defaultImage);
    }

    /**
     * Only exam, survey and OEM project types get their own fallback drawable, which is handed to
     * ImageLoader together with taskCover and the Fragment.
     */
    public static void setCover(String taskType, String taskCover, ImageView cover, Fragment fragment) {
        int defaultImage = R.drawable.home_today_task_default_cover;
        if ("EMS_EXAM".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_ems_default_cover;
        } else if ("QSM_SURVEY".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_qsm_default_cover;
        } else if ("OEM_PROJECT".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_oem_default_cover;
        }
        ImageLoader.setImageView(cover, taskCover, defaultImage, fragment);
    }

    /**
     * Makes the same type-to-fallback choice as the Fragment overload, but ImageLoader receives a
     * Context instead.
     */
    public static void setCover(String taskType, String taskCover, ImageView cover, Context context) {
        int defaultImage = R.drawable.home_today_task_default_cover;
        if ("EMS_EXAM".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_ems_default_cover;
        } else if ("QSM_SURVEY".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_qsm_default_cover;
        } else if ("OEM_PROJECT".equals(taskType)) {
            defaultImage = R.drawable.home_today_task_oem_default_cover;
        }
        ImageLoader.setImageView(cover, taskCover, defaultImage, context);
    }

    /**
     * Six types get their own label; all others, ELS_COURSE and ELS_ROAD_MAP among them, show the
     * default type string.
     */
    public static void setTaskType(String taskType, TextView taskTypeText) {
        String typeString = ResourcesUtils.getString(R.string.home_task_default_type);
        if ("ELS_MICRO_COURSE".equals(taskType)) {
            typeString = ResourcesUtils.getString(R.string.home_task_micro);
        } else if ("EMS_EXAM".equals(taskType)) {
            typeString = ResourcesUtils.getString(R.string.home_task_exam);
        } else if ("QSM_SURVEY".equals(taskType)) {
            typeString = ResourcesUtils.getString(R.string.home_task_qsm);
        } else if ("OEM_PROJECT".equals(taskType)) {
            typeString = ResourcesUtils.getString(R.string.home_task_evaluate);
        } else if ("MOOC".equals(taskType)) {
            typeString = ResourcesUtils.getString(R.string.home_task_mooc);
        } else if ("RACE".equals(taskType)) {
            typeString = ResourcesUtils.getString(R.string.home_task_race);
        }
        taskTypeText.setText(typeString);
    }

    /**
     * Each part is added only when its time is positive. Both times set gives "yyyy-MM-dd HH:mm -
     * yyyy-MM-dd HH:mm", only endTime gives a string starting with " - ", only startTime gives the
     * start alone, and neither gives an empty string.
     */
    public static String getTaskDuration(long startTime, long endTime) {
        StringBuilder duration = new StringBuilder();
        // The times are milliseconds, formatted in the device's default time zone, and a new
        // formatter is made on each call.
        SimpleDateFormat durationFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (startTime > 0) {
            duration.append(durationFormat.format(startTime));
        }
        if (endTime > 0) {
            duration.append(" - ");
            duration.append(durationFormat.format(endTime));
        }
        return duration.toString();
    }
}

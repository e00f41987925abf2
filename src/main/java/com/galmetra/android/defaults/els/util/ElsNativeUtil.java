package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.List;

import rx.Observer;

/**
 * Opening a course from anywhere in the app: the server checks that the user may load it, then the
 * course detail (or, for a corp that studies on the web, the course page) opens.
 */
public class ElsNativeUtil {

    /** The course detail screen's result (513) tells the opener the course's selection state. */
    public static final int REQUEST_COURSE_DETAIL = 513;

    /** Web path of a course's page, after the protocol and host. */
    private static final String COURSE_PAGE_PATH = "/courseCenter/#/course/detail/";

    /**
     * Asks the server whether the user may load the course. With the right the course opens; without
     * it a toast says so; a failed check shows its cause.
     */
    public static void checkUserCanLoadCourse(final String courseId, final Activity activity) {
        // A null course id or activity does nothing, and no toast is shown.
        if (courseId == null || activity == null) {
            return;
        }
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName());
        appClientInfo.setOsFlag("and");
        ServiceManager.getService(ElsService.class).checkUserCanLoadCourseForMobile(courseId, appClientInfo)
                .compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // A denial can arrive as an error whose code contains this text. It gets
                        // the same toast as a false hasAuth, and any other error shows its cause.
                        if (errorInfo.getErrorCode() != null
                                && errorInfo.getErrorCode().contains("user has no privilege with this course")) {
                            ActivityUtils.showShortToast(activity, R.string.have_no_permission);
                        } else {
                            ActivityUtils.showShortToast(activity, errorInfo.getCause());
                        }
                    }

                    @Override
                    public void onNext(ElsCourseVerification verification) {
                        // A null verification, or a hasAuth that is null or false, counts as
                        // having no right.
                        boolean hasAuth = verification != null && Boolean.TRUE.equals(verification.getHasAuth());
                        if (!hasAuth) {
                            ActivityUtils.showShortToast(activity, R.string.have_no_permission);
                        } else if (MainApplication.isIsZoDZCorp()) {
                            // The course carries only its id here.
                            ElsCourseInfo course = new ElsCourseInfo();
                            course.setId(courseId);
                            openElsMainActivity(activity, course, verification.getResourceProtocol());
                        } else {
                            Intent intent = new Intent(activity, ElsDetailNewActivity.class);
                            intent.putExtra("courseId", courseId);
                            // The course detail is started for a result so that the opener's
                            // onActivityResult can update the course's row through changeStatus.
                            activity.startActivityForResult(intent, REQUEST_COURSE_DETAIL);
                        }
                    }
                });
    }

    /** Opens the course's web page with the protocol the access check gave. */
    public static void openElsMainActivity(Activity activity, ElsCourseInfo courseInfo, String protocol) {
        activity.startActivity(mainIntent(activity, courseInfo, protocol));
    }

    public static void openElsMainActivity(Fragment fragment, ElsCourseInfo courseInfo, String protocol) {
        fragment.startActivity(mainIntent(fragment.getActivity(), courseInfo, protocol));
    }

    /** The course's web page on the server, opened with the protocol ("http://" or "https://") given. */
    public static String getCoursePageUrl(String protocol, String courseId) {
        String scheme = (protocol == null || protocol.isEmpty()) ? "http://" : protocol;
        if (!scheme.endsWith("://")) {
            scheme = scheme + "://";
        }
        return scheme + AppEnvConstants.host + COURSE_PAGE_PATH + courseId;
    }

    private static Intent mainIntent(Activity activity, ElsCourseInfo courseInfo, String protocol) {
        Intent intent = new Intent(activity, ElsMainActivity.class);
        intent.putExtra("title", courseInfo.getCourseTitle());
        intent.putExtra("url", getCoursePageUrl(protocol, courseInfo.getId()));
        // The whole course also goes along under "ELS".
        intent.putExtra("ELS", courseInfo);
        return intent;
    }

    /**
     * After the detail screen closes, the list row of that course shows its new selection state:
     * selected courses get their status, removed ones go back to UNCHECKED.
     */
    public static void changeStatus(boolean hasSelectCourse, String courseId, BaseListViewAdapter<ElsCourseInfo> adapter) {
        // A null adapter does nothing.
        if (adapter == null) {
            return;
        }
        if (updateRows(hasSelectCourse, courseId, adapter.getData())) {
            // The list is notified only when a row matched.
            adapter.notifyDataSetChanged();
        }
    }

    private static boolean updateRows(boolean hasSelectCourse, String courseId, List<ElsCourseInfo> rows) {
        boolean changed = false;
        if (rows == null || courseId == null) {
            return false;
        }
        for (ElsCourseInfo row : rows) {
            // Every row with this id is changed, not only the first.
            if (row != null && courseId.equals(row.getId())) {
                if (!hasSelectCourse) {
                    row.setCourseStatus("UNCHECKED");
                } else if (row.getCourseStatus() == null || "UNCHECKED".equals(row.getCourseStatus())) {
                    row.setCourseStatus("CHECKED");
                }
                // A match counts as a change even when the status already had this value.
                changed = true;
            }
        }
        return changed;
    }
}

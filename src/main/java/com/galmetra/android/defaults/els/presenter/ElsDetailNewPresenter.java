/*
 * Presenter for the course detail screen. Each request method shows progress and calls
 * ElsDetailNewModel, and each matching Success or Failed callback hides progress and updates the
 * view. All view calls are guarded by mView != null, so when there is no view the model request is
 * still made but its result is dropped. Selecting or applying runs checkCourseIfLimited, then
 * checkCourseIfLimitedSuccess picks applyCourse or selectCourse, and the result arrives in
 * selectCourseSuccess or applyCourseSuccess. getElsPlayerResultSuccess chooses how to play a
 * course from its standard and its video URLs.
 */
package com.galmetra.android.defaults.els.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.model.ElsDetailNewModel;
import com.galmetra.android.defaults.els.view.ElsDetailNewView;
import com.galmetra.android.mc.character.StringUtils;

public class ElsDetailNewPresenter extends BaseMVPPresenter<ElsDetailNewView, ElsDetailNewModel> {

    public ElsDetailNewPresenter(ElsDetailNewView view) {
        attachView(view);
    }

    @Override
    protected ElsDetailNewModel initModel() {
        return new ElsDetailNewModel(this);
    }

    /**
     * 获取课程信息
     */
    public void getCourseInfo(String courseId) {
        // Progress is shown only when a view exists, but the model request is made in either case.
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getCourseInfoById(courseId);
    }

    public void getCourseInfoFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void getCourseInfoSuccess(ElsCourseInfo courseInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showFragments(courseInfo);
            mView.showCourseBaseInfo(courseInfo);
            // Each argument is guarded so that a null course does not throw here.
            mView.updateSelectState(courseInfo != null && courseInfo.getCourseStatus().equals("UNCHECKED"),
                    courseInfo != null && courseInfo.getNeedApproval(), courseInfo != null ? courseInfo.getApplyStatus() : null);
        }
    }

    /**
     * 选择课程
     */
    public void selectCourseSuccess(ElsCourseInfo elsCourseInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.updateCourseInfo(elsCourseInfo);
            mView.updateSelectState(elsCourseInfo != null && elsCourseInfo.getCourseStatus().equals("UNCHECKED"),
                    elsCourseInfo != null && elsCourseInfo.getNeedApproval(), elsCourseInfo != null ? elsCourseInfo.getApplyStatus() : null);
            // Selecting passes true to updateStudyFragment while applying passes false, and these
            // two success paths are the only ones here that call completeNewbieTask.
            mView.updateStudyFragment(true);
            mView.showSelectCourseTip(elsCourseInfo);
            mView.completeNewbieTask();
        }
    }

    public void selectCourseFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * 申请课程
     */

    public void applyCourseSuccess(ElsCourseInfo elsCourseInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.updateCourseInfo(elsCourseInfo);
            mView.updateSelectState(elsCourseInfo != null && elsCourseInfo.getCourseStatus().equals("UNCHECKED"),
                    elsCourseInfo != null && elsCourseInfo.getNeedApproval(), elsCourseInfo != null ? elsCourseInfo.getApplyStatus() : null);
            mView.showApplyCourseTip(elsCourseInfo);
            mView.updateStudyFragment(false);
            mView.completeNewbieTask();
        }
    }

    public void applyCourseFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void praisedOrCancelCourse(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.praiseOrCancelCourse(courseId);
    }

    public void praisedOrCancelCourseSuccess(Boolean data) {
        if (mView != null) {
            mView.hideProgress();
            mView.praisedOrCancelCourseSuccess(data);
        }
    }

    public void praisedOrCancelCourseFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void removeSelectedCourse(String courseId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.removeSelectedCourse(courseId);
    }

    public void removeSelectedCourseFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void removeSelectedCourseSuccess(ElsCourseInfo courseInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showRemoveCourseTip(courseInfo);
            mView.updateCourseInfo(courseInfo);
            // After removal the first flag is always true, whatever status the returned course
            // has, while the approval flag and apply status are still read from it.
            mView.updateSelectState(true,
                    courseInfo != null && courseInfo.getNeedApproval(), courseInfo != null ? courseInfo.getApplyStatus() : null);
            mView.updateStudyFragment(false);
        }
    }

    public void collectionOrCancelCourse(String courseId, String type) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.collectionOrCancelCourse(courseId, type);
    }

    public void collectionOrCancelCourseSuccess(Boolean data, String status) {
        if (mView != null) {
            mView.hideProgress();
            // Both view methods are called: one gets the Boolean result, the other gets the status
            // string passed through from the model.
            mView.collectionOrCancelCourse(data);
            mView.collectionOrCancelCourseSuccess(status);
        }
    }

    public void collectionOrCancelCourseFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }


    /**
     * 获取播放课程数据
     */
    public void loadCoursePlayData(String courseId, String scoId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getElsScoPlayerResult(courseId, scoId);
    }

    public void getElsPlayerResultSuccess(ElsPlayerResult elsPlayerResult) {
        // With no view the result is dropped, and the progress is not hidden either.
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        // A null result hides progress and starts no playback.
        if (elsPlayerResult != null) {
            // A missing course info or course standard is read as an empty standard.
            String courseStandard = elsPlayerResult.getElsCourseInfo() != null && elsPlayerResult.getElsCourseInfo().getCourseStandard() != null
                    ? elsPlayerResult.getElsCourseInfo().getCourseStandard() : "";
            // The branch order matters: the standard checks come before the URL checks. For
            // example, an AUDIOCOURSE with a video URL goes to playAudioCourse, and a
            // MOBILEMICROCOURSE with a course video URL goes to playSco, never showMicroCourse.
            if (courseStandard.equals("ONLINEDOC") || courseStandard.equals("OLINEURL") || courseStandard.equals("ONLINEPACKAGE")) {
                mView.playNoVideoUrlCourse(elsPlayerResult);
            } else if (courseStandard.equals("AUDIOCOURSE")) {
                mView.playAudioCourse(elsPlayerResult);
            } else if (elsPlayerResult.getElsCourseInfo() != null && StringUtils.isNotEmpty(elsPlayerResult.getElsCourseInfo().getVideoUrl())) {
                mView.playSco(elsPlayerResult);
            } else if (elsPlayerResult.getElsCourseInfo() != null && elsPlayerResult.getElsScoInfo() != null && StringUtils.isNotBlank(elsPlayerResult.getElsScoInfo().getVideoUrl())) {
                mView.playSco(elsPlayerResult);
            } else if (courseStandard.equals("MOBILEMICROCOURSE")) {
                mView.showMicroCourse(elsPlayerResult);
            } else {
                mView.playNoVideoUrlScoCourse(elsPlayerResult);
            }
        }
    }

    public void getElsPlayerResultFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    public void changeChapterView(int updateCount, Activity activity, String courseId, boolean wasComplete, boolean isEnd, ElsCourseInfo elsCourseInfo) {
        // No progress or view check here; the outcome comes back through changeChapterViewSuccess.
        mModel.syncSingleCourseStudyRecord(updateCount, activity, courseId, wasComplete, isEnd, elsCourseInfo);
    }

    public void changeChapterViewSuccess(boolean isComplete, boolean isEnd) {
        if (mView != null) {
            mView.changeChapterView(isComplete, isEnd);
        }
    }

    public void checkCourseIfLimited(String courseId, boolean isApply) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.checkCourseIfLimited(courseId, isApply);
    }

    public void checkCourseIfLimitedFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * No view call is made here, so the progress shown by checkCourseIfLimited stays up until the
     * select or apply callback hides it. isApply picks the path: true applies for the course,
     * false selects it directly.
     */
    public void checkCourseIfLimitedSuccess(String courseId, boolean isApply) {
        if (isApply) {
            mModel.applyCourse(courseId);
        } else {
            mModel.selectCourse(courseId);
        }
    }
}

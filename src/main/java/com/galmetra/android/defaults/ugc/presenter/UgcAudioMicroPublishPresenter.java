/*
 * Sits between the publish view and its model. Publishing first saves the audio course, and only
 * when the save succeeds does it share the course to the colleague circle. The progress indicator
 * therefore stays up across both calls and is hidden only by the final success or by a failure
 * from either step.
 */
package com.galmetra.android.defaults.ugc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;
import com.galmetra.android.defaults.ugc.model.UgcAudioMicroPublishModel;
import com.galmetra.android.defaults.ugc.view.UgcAudioMicroPublishView;

import java.util.List;

public class UgcAudioMicroPublishPresenter extends BaseMVPPresenter<UgcAudioMicroPublishView, UgcAudioMicroPublishModel> {


    public UgcAudioMicroPublishPresenter(UgcAudioMicroPublishView view) {
        attachView(view);
    }

    @Override
    protected UgcAudioMicroPublishModel initModel() {
        // The model keeps this presenter and reports each result back through the callback methods
        // below.
        return new UgcAudioMicroPublishModel(this);
    }

    public void saveAndShare(List<AudioMicroRel> userMakeRelList, String content, String rawTopic, String topicId) {
        mView.showProgress();
        saveAudioCourse(userMakeRelList, content, rawTopic, topicId);
    }

    public void saveAudioCourse(List<AudioMicroRel> userMakeRelList, String content, String rawTopic, String topicId) {
        mView.showProgress();
        mModel.uploadPicsAudioAndSaveHarvestMake(userMakeRelList, content, rawTopic, topicId);
    }

    public void saveAudioCourseFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    public void saveAudioCourseSuccess(String content, String referId, String rawTopic, String topicId) {
        // The id returned by the save becomes the referId of the shared post; the view is not
        // updated until sharing ends.
        shareToColleagueCircle(content, referId, rawTopic, topicId);
    }

    public void shareToColleagueCircle(String content, String referId, String rawTopic, String topicId) {
        mModel.shareToColleagueCircle(content, referId, rawTopic, topicId);
    }

    public void shareToColleagueCircleFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    public void shareToColleagueCircleSuccess() {
        mView.hideProgress();
        mView.onPublishSuccess();
    }
}

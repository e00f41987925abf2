/*
 * Uploads a micro course's pictures, then its audio files, and turns each set of upload results
 * into a map from order to stored file id. It builds the course resource list from both maps and
 * saves it, and the id the save returns is later used to post the course to the colleague circle.
 * The two uploads and the save run as one chained Rx stream, so the audio upload starts only after
 * the picture results arrive. An error at any step ends in a single failure callback, and every
 * outcome is reported to the presenter given in the constructor.
 */
package com.galmetra.android.defaults.ugc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.FileUploadUtil;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.ugc.api.UgcService;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;
import com.galmetra.android.defaults.ugc.domain.AudioMicroUpload;
import com.galmetra.android.defaults.ugc.presenter.UgcAudioMicroPublishPresenter;
import com.galmetra.android.defaults.ugc.util.UgcUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class UgcAudioMicroPublishModel extends BaseMVPModel {

    /**
     * Receives every success and failure callback; set once in the constructor.
     */
    private UgcAudioMicroPublishPresenter mPresenter;

    public UgcAudioMicroPublishModel(UgcAudioMicroPublishPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }


    @Override
    protected void detachModel() {
        super.detachModel();
    }


    public void uploadPicsAudioAndSaveHarvestMake(List<AudioMicroRel> userMakeRelList, String content, String rawTopic, String topicId) {
        // Index 0 holds the paths sent to the picture upload and index 1 those sent to the audio
        // upload.
        final List<Map<Integer, String>> pictureAndAudioPathMap = UgcUtil.getPictureAndAudioPathMap(userMakeRelList);
        final Map<Integer, String> map = pictureAndAudioPathMap.get(0);
        final Map<Integer, String> audioMap = pictureAndAudioPathMap.get(1);

        // Shared by both flatMap steps. The picture id map is stored at index 0 before the audio
        // step stores its map at index 1, and that order matters because add(1, …) on an empty
        // list throws.
        final List<Map<Integer, String>> mapList = new ArrayList<>();

        FileUploadUtil.uploadNormalFileListAndGetResultsWithOrder(map)
                .flatMap(new Func1<List<FileUploadResult>, Observable<List<FileUploadResult>>>() {
                    @Override
                    public Observable<List<FileUploadResult>> call(List<FileUploadResult> fileUploadResults) {
                        Map<Integer, String> pictureMap = getStoredFileIdMap(fileUploadResults);
                        mapList.add(0, pictureMap);

                        return FileUploadUtil.upLoadNormalAudioFileResultListWithOrder(audioMap);
                    }
                })
                .flatMap(new Func1<List<FileUploadResult>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<FileUploadResult> fileUploadResults) {
                        Map<Integer, String> audioIdMap = getStoredFileIdMap(fileUploadResults);
                        mapList.add(1, audioIdMap);

                        // Combines the item count and both id maps into the course resource list
                        // that the save request sends.
                        List<AudioMicroUpload> audioMicroUploads = UgcUtil.getUploadMicroCourseList(userMakeRelList.size(), mapList);
                        UgcService ugcService = ServiceManager.getService(UgcService.class);
                        Map<String, List<AudioMicroUpload>> objectHashMap = new HashMap<>();
                        // The save request body is a single-entry map under the key
                        // courseResources.
                        objectHashMap.put("courseResources", audioMicroUploads);

                        return ugcService.saveMicroCourse(objectHashMap)
                                .compose(RxJavaUtil.applySchedulersAndHandleError());
                    }
                })
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from either upload or from the save all arrive here and are
                        // converted to an AppErrorInfo for the presenter.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.saveAudioCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(String s) {
                        // The String emitted by the save becomes the referId used when sharing;
                        // the text and topic arguments are passed through unchanged.
                        mPresenter.saveAudioCourseSuccess(content, s, rawTopic, topicId);
                    }
                });

    }

    /**
     * Maps each result's order to its stored file id, skips null entries, and returns an empty map
     * for a null list; if two results share an order, the later one wins. For example, results
     * (order 0, id a) and (order 2, id b) give {0=a, 2=b}.
     */
    private Map<Integer, String> getStoredFileIdMap(List<FileUploadResult> fileUploadResults) {
        Map<Integer, String> map = new HashMap<>();
        if (fileUploadResults != null) {
            for (int i = 0; i < fileUploadResults.size(); i++) {
                FileUploadResult fileUploadResult = fileUploadResults.get(i);
                if (fileUploadResult != null) {
                    map.put(fileUploadResult.getOrder(), fileUploadResult.getStoredFileId());
                }
            }
        }
        return map;
    }

    public void shareToColleagueCircle(String content, String referId, String rawTopic, String topicId) {
        DiscoverService discoverService = ServiceManager.getService(DiscoverService.class);
        WorkmateCircleItem colleagueCircleItem = new WorkmateCircleItem();
        // The text is encoded with DecodeUtils before it is sent. The post is typed AUDIO_COURSE
        // and points at the saved course through referId.
        colleagueCircleItem.setContent(DecodeUtils.encodeMessage(content));
        colleagueCircleItem.setPublishType("AUDIO_COURSE");
        colleagueCircleItem.setReferId(referId);

        discoverService.publishColleagueMsgWithShare(colleagueCircleItem)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.shareToColleagueCircleFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Any emitted value counts as success; the Boolean itself is not checked.
                        mPresenter.shareToColleagueCircleSuccess();
                    }
                });
    }
}

package com.galmetra.android.defaults.els.util;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.model.ElsDetailsCourseModel;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * Sends the study records kept on the device to the server (ElsService.syncForApp) and keeps what
 * the server answers.
 */
public class ElsSyncUtil {

    /**
     * Syncs one course's record in the background. wasComplete is whether the course was already
     * done before this study; a course that the sync finds done for the first time earns the
     * completion coins.
     */
    public static void syncSingleCourseStudyRecord(Activity activity, final String courseId, final boolean wasComplete) {
        syncCourseStudyRecord(courseId).subscribe(new Observer<ElsCourseStudyRecord>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The record stays on the device and goes with the next sync.
            }

            @Override
            public void onNext(ElsCourseStudyRecord record) {
                // Coins come only when the course goes from not done to done, judged on the
                // server's answer. A null answer earns nothing.
                if (!wasComplete && isComplete(record)) {
                    ElsDetailsCourseModel.addCoinAmountInfo(courseId);
                }
            }
        });
    }

    public static boolean isComplete(ElsCourseStudyRecord record) {
        // A null record or a null rate counts as not done.
        return record != null && record.getStudyRate() != null && record.getStudyRate() >= 100f;
    }

    /**
     * Sends the course's record with its SCO records (a new empty record if there is none yet) and
     * stores the server's answer for this course; emits that record, or null when the answer has
     * none for the course.
     */
    public static Observable<ElsCourseStudyRecord> syncCourseStudyRecord(final String courseId) {
        // A record built here is only sent. Only the server's answer is stored on the device.
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (record == null) {
            record = new ElsCourseStudyRecord();
            record.setCourseId(courseId);
            record.setUserId(MainApplication.getUserId_2());
            record.setStudyRate(0);
            record.setStudyTime(0);
        }
        // The SCO records are attached for sending. ElsSaveStudyRecordUtil clears this list before
        // it stores a course record.
        record.setScoStudyRecordList(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId));
        List<ElsCourseStudyRecord> records = new ArrayList<>();
        records.add(record);
        Map<String, List<ElsCourseStudyRecord>> params = new HashMap<>();
        params.put("clientRecords", records);
        return ServiceManager.getService(ElsService.class).syncForApp(params, true, false, false)
                .compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulersAndHandleError())
                .map(new Func1<List<ElsCourseStudyRecord>, ElsCourseStudyRecord>() {
                    @Override
                    public ElsCourseStudyRecord call(List<ElsCourseStudyRecord> serverRecords) {
                        if (serverRecords != null) {
                            for (ElsCourseStudyRecord item : serverRecords) {
                                // Only the first record for this course is kept, and other records
                                // in the answer are ignored. courseId must not be null.
                                if (courseId.equals(item.getCourseId())) {
                                    List<ElsScoStudyRecord> scoRecords = item.getScoStudyRecordList();
                                    if (scoRecords != null) {
                                        // The server's SCO records are stored before its course
                                        // record.
                                        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(scoRecords);
                                    }
                                    ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(item);
                                    return item;
                                }
                            }
                        }
                        // With no match nothing is stored, and the local record stays as it was.
                        return null;
                    }
                });
    }
}

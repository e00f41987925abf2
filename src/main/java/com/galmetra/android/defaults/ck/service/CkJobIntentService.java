/*
 * Background work that uploads the stored events one at a time, blocking on each request. It
 * counts how many leading events succeeded and then removes exactly that many from the front of
 * the store. Events saved while it runs are appended after them and kept.
 */
package com.galmetra.android.defaults.ck.service;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EventCollection;
import com.galmetra.android.defaults.ck.api.CkService;
import com.galmetra.android.defaults.ck.repository.EventCollectionDataSource;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * 上传本地保存的采集事件（首页启动时排队），按保存顺序逐条上传，上传成功的从本地删除；
 * 某条失败时停下，余下的留到下次
 */
public class CkJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Without a session nothing is sent and every stored event stays for a later run.
        if (StringUtils.isEmpty(MainApplication.getSessionId())) {
            return;
        }
        List<EventCollection> events = EventCollectionDataSource.getAllEventCollection();
        CkService ckService = ServiceManager.getService(CkService.class);
        int uploaded = 0;
        // Order matters: uploaded counts only the unbroken run of successes from the start.
        // Example: with 4 events, if the third fails, uploaded is 2 and the first two are removed.
        for (EventCollection event : events) {
            try {
                // Blocking is fine here because onHandleWork runs on a background thread.
                ResponseModel<String> response = ckService.ck(event).toBlocking().first();
                if (!response.isSuccess()) {
                    break;
                }
                uploaded++;
            } catch (RuntimeException e) {
                break;
            }
        }
        // With uploaded at 0 the list is written back unchanged.
        EventCollectionDataSource.removeUploaded(uploaded);
    }
}

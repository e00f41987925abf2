/*
 * Asks the server whether the current user may download a knowledge item. The answer goes as a
 * boolean Message, with what set to ALLOWED_DOWNLOADKNOWlEDGE, to TbcJavascriptInterface.handler.
 * getKmInFo starts the request, and both onNext and onError end in send, so a failed request sends
 * false instead of nothing.
 */
package com.galmetra.android.defaults.km.model;

import android.os.Message;

import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.km.api.KmService;
import com.galmetra.android.defaults.km.domain.KmDownloadInfo;

import rx.Observer;

/**
 * 知识下载前的权限查询：结果（能否下载）以 ALLOWED_DOWNLOADKNOWlEDGE 消息交给网页桥的 handler
 */
public class KmDownloadModel {

    @SuppressWarnings("unchecked")
    public static void getKmInFo(String knowledgeId) {
        ServiceManager.getService(KmService.class).getKnowledgeDownloadInfo(knowledgeId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<KmDownloadInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.error("KmDownloadModel.getKmInFo", throwable);
                        send(false);
                    }

                    @Override
                    public void onNext(KmDownloadInfo info) {
                        // A null info counts as not allowed, the same as canDownload being false.
                        send(info != null && info.isCanDownload());
                    }
                });
    }

    private static void send(boolean canDownload) {
        // With no handler set, the answer is dropped instead of sent.
        if (TbcJavascriptInterface.handler != null) {
            Message.obtain(TbcJavascriptInterface.handler, TbcJavascriptInterface.ALLOWED_DOWNLOADKNOWlEDGE,
                    canDownload).sendToTarget();
        }
    }
}

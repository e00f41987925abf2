/*
 * Shows one knowledge item's download details and lets the user queue the file. onCreate disables
 * the button and calls loadInfo with the intent's knowledgeId. The response goes to showInfo,
 * which stores it in mInfo, fills in name, type and cover, and enables the button. download checks
 * mInfo.isCanDownload before it passes the URL to ActivityUtils.downloadFile. The load's
 * subscription is kept so onDestroy can cancel it.
 */
package com.galmetra.android.defaults.km.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.km.api.KmService;
import com.galmetra.android.defaults.km.domain.KmDownloadInfo;
import com.galmetra.android.defaults.km.util.KmUtil;

import rx.Observer;
import rx.Subscription;

/**
 * 知识下载：按 extra "knowledgeId" 取知识的下载信息，显示名称和类型；可下载时点击按钮交给系统下载
 */
public class KnowledgeDownloadActivity extends BaseAppCompatActivity {

    private TextView mNameTv;
    private TextView mTypeTv;
    private TextView mStatusTv;
    private ImageView mCoverIv;
    private Button mDownloadBtn;
    /**
     * The last info from the server. It is null before the load returns or when the server
     * returned null, and download refuses to go on in either case.
     */
    private KmDownloadInfo mInfo;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.km_knowledge_download_activity);
        initFinishBtn(R.id.return_btn);
        mNameTv = (TextView) findViewById(R.id.km_download_name_tv);
        mTypeTv = (TextView) findViewById(R.id.km_download_type_tv);
        mStatusTv = (TextView) findViewById(R.id.km_download_status_tv);
        mCoverIv = (ImageView) findViewById(R.id.km_download_cover_iv);
        mDownloadBtn = (Button) findViewById(R.id.km_download_btn);
        // Stays disabled until showInfo gets non-null info, so a press cannot reach download
        // before the response arrives.
        mDownloadBtn.setEnabled(false);
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        loadInfo(getIntent().getStringExtra("knowledgeId"));
    }

    @SuppressWarnings("unchecked")
    private void loadInfo(String knowledgeId) {
        showProgress();
        mSubscription = ServiceManager.getService(KmService.class).getKnowledgeDownloadInfo(knowledgeId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<KmDownloadInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        // On failure the button stays disabled and the fields stay empty.
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(KmDownloadInfo info) {
                        hideProgress();
                        showInfo(info);
                    }
                });
    }

    private void showInfo(KmDownloadInfo info) {
        mInfo = info;
        if (info == null) {
            return;
        }
        mNameTv.setText(info.getKnowledgeName());
        mTypeTv.setText(getString(R.string.km_file_type, info.getFileType()));
        mCoverIv.setImageResource(KmUtil.getFileTypeCover(info.getFileType()));
        // Enabled even when canDownload is false, so a press still reaches download, which then
        // shows the can_not_download toast.
        mDownloadBtn.setEnabled(true);
    }

    private void download() {
        if (mInfo == null || !mInfo.isCanDownload()) {
            ActivityUtils.showShortToast(this, R.string.can_not_download);
            return;
        }
        // A return of -1 from downloadFile is read as failure. In that case the status text and
        // button stay as they were, so the user can try again.
        if (ActivityUtils.downloadFile(this, mInfo.getDownloadUrl()) != -1) {
            mStatusTv.setText(R.string.km_download_queued);
            mDownloadBtn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a late response from calling showInfo on a destroyed screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}

/*
 * Shows the ad image for three seconds, or until skip is tapped, and then opens the index screen,
 * passing on the messageType and messageValue extras. The timer and the skip button both call
 * navigateToIndex. mNavigated makes sure the index screen opens at most once, and the pending task
 * is removed both on navigation and in onDestroy.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;

/**
 * 启动页广告：显示广告图片几秒（可跳过）后进入首页，推送消息参数原样带过去
 */
public class AdActivity extends BaseAppCompatActivity {

    /**
     * Delay in milliseconds before the screen leaves on its own.
     */
    private static final long SHOW_TIME = 3000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the first navigation, so a later call from the timer or a second tap returns early.
     */
    private boolean mNavigated;

    private final Runnable mNavigateTask = new Runnable() {
        @Override
        public void run() {
            navigateToIndex();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_ad_activity);
        ImageView adImg = (ImageView) findViewById(R.id.uc_ad_img);
        TextView skipTv = (TextView) findViewById(R.id.uc_ad_skip_tv);
        ImageLoader.setImageViewNoDefault(adImg, getIntent().getStringExtra(UcConstants.AD_IMG_URL), this);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToIndex();
            }
        });
        mHandler.postDelayed(mNavigateTask, SHOW_TIME);
    }

    private void navigateToIndex() {
        if (mNavigated) {
            return;
        }
        mNavigated = true;
        // Removing the task stops the timer from firing again after a skip tap.
        mHandler.removeCallbacks(mNavigateTask);
        Intent intent = new Intent(this, IndexActivity.class);
        intent.putExtra("messageType", getIntent().getStringExtra("messageType"));
        intent.putExtra("messageValue", getIntent().getStringExtra("messageValue"));
        startActivity(intent);
        finish();
    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void onDestroy() {
        // Without this removal, the delayed task could still start the index screen after this
        // activity has been destroyed.
        mHandler.removeCallbacks(mNavigateTask);
        super.onDestroy();
    }
}

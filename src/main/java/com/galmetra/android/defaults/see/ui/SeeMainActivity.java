package com.galmetra.android.defaults.see.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * SEE (AR recognition through the camera). No recognition engine is in this build, so the screen
 * says so. Extra "enter_from": where it was opened from.
 */
public class SeeMainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_simple_screen);
        initFinishBtn(R.id.appui_web_back);
        ((TextView) findViewById(R.id.appui_web_title)).setText(R.string.see_title);
        TextView message = findViewById(R.id.res_simple_message);
        message.setText(R.string.see_unavailable);
        message.setVisibility(View.VISIBLE);
    }
}

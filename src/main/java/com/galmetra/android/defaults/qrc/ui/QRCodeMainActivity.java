/*
 * Reuses the simple resource screen as a code entry page. Its button reads the typed text, and
 * onCodeScanned routes it either to the web screen or to a message line.
 */
package com.galmetra.android.defaults.qrc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 扫一扫: takes the content of a code (there is no camera decoder here, so it is entered) and
 * opens it: a web address in the app's web screen, anything else is shown as text.
 */
public class QRCodeMainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_simple_screen);
        initFinishBtn(R.id.appui_web_back);
        ((TextView) findViewById(R.id.appui_web_title)).setText(R.string.qrc_title);
        findViewById(R.id.res_simple_input_row).setVisibility(View.VISIBLE);
        final EditText input = findViewById(R.id.res_simple_input);
        input.setHint(R.string.qrc_hint);
        TextView open = findViewById(R.id.res_simple_action);
        open.setText(R.string.qrc_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so surrounding spaces neither defeat the prefix check
                // nor reach the address.
                onCodeScanned(input.getText().toString().trim());
            }
        });
    }

    private void onCodeScanned(String content) {
        // Blank input does nothing and leaves any earlier message in place.
        if (content.isEmpty()) {
            return;
        }
        if (content.startsWith("http://") || content.startsWith("https://")) {
            Intent intent = new Intent(this, AppWebViewActivity.class);
            // The address travels under the "url" extra key, which the web screen must read under
            // that same name.
            intent.putExtra("url", content);
            startActivity(intent);
        } else {
            // The message view is only made visible here, so it stays hidden until non-web content
            // arrives.
            TextView message = findViewById(R.id.res_simple_message);
            message.setText(content);
            message.setVisibility(View.VISIBLE);
        }
    }
}

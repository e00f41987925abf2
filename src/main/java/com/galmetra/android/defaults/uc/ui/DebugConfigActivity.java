/*
 * Edits the saved server host. The field starts with the current host; Save stores the trimmed
 * text under the env-host key, and Reset removes that key. Both paths end in done, which re-runs
 * AppEnvConstants.init, shows the host it now holds, returns RESULT_OK and closes the screen.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 调试配置（登录名输入 cloudDebug 进入）：修改 env_host 设置，或清除它回到默认地址
 */
public class DebugConfigActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_debug_config_activity);
        initFinishBtn(R.id.return_btn);
        final EditText hostEt = (EditText) findViewById(R.id.uc_debug_host_edittext);
        hostEt.setText(AppEnvConstants.host);
        Button saveBtn = (Button) findViewById(R.id.uc_debug_save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = hostEt.getText().toString().trim();
                // Blank text is not saved, and the screen stays open.
                if (StringUtils.isNotBlank(host)) {
                    TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, host);
                    done();
                }
            }
        });
        Button resetBtn = (Button) findViewById(R.id.uc_debug_reset_btn);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset removes the key instead of saving a value, then goes through the same done
                // path as Save.
                TbcSharedpreferences.remove(AppEnvConstants.KEY_ENV_HOST);
                done();
            }
        });
    }

    private void done() {
        // init must run before the toast so that the message shows the host after the change.
        AppEnvConstants.init(this);
        showToast(getString(R.string.uc_env_saved, AppEnvConstants.host));
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Lets the user pick the server host. The list shows the default host from resources, plus the
 * current host when it differs, and a text field accepts any other host. Either choice goes to
 * switchEnv, which saves the host under the env-host key, re-runs AppEnvConstants.init, shows the
 * resulting host, returns RESULT_OK and closes the screen.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换服务器环境（登录名输入 ipconfig 进入）：选择默认地址、当前地址或输入新地址，写入 env_host 设置
 */
public class AppEnvListActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_app_env_list_activity);
        initFinishBtn(R.id.return_btn);
        final List<String> hosts = new ArrayList<>();
        hosts.add(getString(R.string.env_host));
        // The current host is added only when it differs from the default. The list therefore has
        // one row when both are the same value and two rows otherwise.
        if (!hosts.contains(AppEnvConstants.host)) {
            hosts.add(AppEnvConstants.host);
        }
        ListView listView = (ListView) findViewById(R.id.uc_env_list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hosts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hosts does not change after the adapter is set, so the clicked position maps
                // directly to a list entry.
                switchEnv(hosts.get(position));
            }
        });
        final EditText hostEt = (EditText) findViewById(R.id.uc_env_host_edittext);
        Button saveBtn = (Button) findViewById(R.id.uc_env_save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = hostEt.getText().toString().trim();
                // Input that is blank after trimming is ignored, and the screen stays open.
                if (StringUtils.isNotBlank(host)) {
                    switchEnv(host);
                }
            }
        });
    }

    private void switchEnv(String host) {
        TbcSharedpreferences.save(AppEnvConstants.KEY_ENV_HOST, host);
        // init runs after the save, so the toast shows AppEnvConstants.host as it stands after
        // init rather than the typed text.
        AppEnvConstants.init(this);
        showToast(getString(R.string.uc_env_saved, AppEnvConstants.host));
        setResult(RESULT_OK);
        finish();
    }
}

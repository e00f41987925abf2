// Stand-in for RongCloud IMKit 2.x: plain stand-in; the location plugin opens the app's location provider, and says the picked place cannot be sent while the client is not connected (no IM cloud here).
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.LocationMessage;

public class DefaultLocationPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        final Context context = fragment.getContext();
        RongIM.LocationProvider provider = RongIM.getLocationProvider();
        if (provider == null) {
            notSent(context);
            return;
        }
        provider.onStartLocation(context, new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                // Even when connected nothing is sent, unlike IMKit's location plugin, which sends
                // the picked place as a location message.
                if (RongIMClient.getInstance().getCurrentConnectionStatus()
                        != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    notSent(context);
                }
            }

            @Override
            public void onFailure(String msg) {
                // nothing was picked, so nothing is sent
            }
        });
    }

    private static void notSent(Context context) {
        Toast.makeText(context, "未连接融云，无法发送位置", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The provider's callback gets the picked place; no activity result comes back here.
    }
}

/*
 * Adds one entry to the RongIM chat extension panel whose icon and label come from the
 * tam_chat_design drawable and tam_design string; a tap is forwarded to the ManagerNormalFunction
 * listener passed in at construction.
 */
package com.galmetra.android.defaults.tam.ui.RongIM;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class TamDesignProvider implements IPluginModule {
    /**
     * Same listener type as in TamOnWallProvider, so one ManagerNormalFunction object can serve
     * both entries; null is allowed.
     */
    private TamExtendFuncListener.ManagerNormalFunction mExtendFunctionItemClick;

    public TamDesignProvider(TamExtendFuncListener.ManagerNormalFunction extendFunctionItemClick) {
        this.mExtendFunctionItemClick = extendFunctionItemClick;
    }

    @Override public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.tam_chat_design);
    }

    @Override public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.tam_design);
    }

    /**
     * Forwards to onDesignClick; the arguments are ignored.
     */
    @Override public void onClick(Fragment fragment, RongExtension rongExtension) {
        if (mExtendFunctionItemClick != null) {
            mExtendFunctionItemClick.onDesignClick();
        }
    }

    @Override public void onActivityResult(int i, int i1, Intent intent) {

    }
}

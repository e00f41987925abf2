/*
 * Supplies a RongIM chat extension entry shown with the tam_chat_vote drawable and tam_vote
 * string; a tap calls onVoteClick on the ManagerInProgressFunction listener passed to the
 * constructor.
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

public class TamVoteProvider implements IPluginModule {
    /**
     * Null is allowed here and checked in onClick, so the entry stays visible but inert without a
     * listener.
     */
    private TamExtendFuncListener.ManagerInProgressFunction mExtendFunctionItemClick;

    public TamVoteProvider(TamExtendFuncListener.ManagerInProgressFunction extendFunctionItemClick) {
        this.mExtendFunctionItemClick = extendFunctionItemClick;
    }

    @Override public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.tam_chat_vote);
    }

    @Override public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.tam_vote);
    }

    @Override public void onClick(Fragment fragment, RongExtension rongExtension) {
        if (mExtendFunctionItemClick != null) {
            mExtendFunctionItemClick.onVoteClick();
        }
    }

    /**
     * Empty: results are not read, and taps only reach the listener.
     */
    @Override public void onActivityResult(int i, int i1, Intent intent) {

    }
}

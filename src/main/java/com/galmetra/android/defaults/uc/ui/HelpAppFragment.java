/*
 * Shows one page of the guide. newInstance packs an image resource, a showSkipBtn flag and the
 * login method into the arguments bundle; onCreate reads them back and onCreateView shows the
 * image. When showSkipBtn is set, tapping the image leaves the guide: it opens LoginActivity for
 * the first-login method and otherwise finishes the host activity.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.util.BitmapUtil;
import com.galmetra.android.mc.character.StringUtils;

public class HelpAppFragment extends BaseAppFragment {
    private Integer imgRes;
    private boolean showSkipBtn;
    private String method;

    public static HelpAppFragment newInstance(Integer imgRes, boolean showSkipBtn, String method) {
        HelpAppFragment helpAppFragment = new HelpAppFragment();
        Bundle bundle = new Bundle();
        // putInt unboxes imgRes, so a null Integer throws a NullPointerException here.
        bundle.putInt("imgRes", imgRes);
        bundle.putBoolean("showSkipBtn", showSkipBtn);
        bundle.putString("method", method);
        helpAppFragment.setArguments(bundle);
        return helpAppFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the defaults are resource 0, no tap handling because showSkipBtn is
        // false, and an empty method.
        imgRes = arguments != null ? arguments.getInt("imgRes") : 0;
        showSkipBtn = arguments != null ? arguments.getBoolean("showSkipBtn") : false;
        method = arguments != null ? arguments.getString("method") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_help_fragment, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.uc_help_fragment_image);
        // HelpActivity sets showSkipBtn only for the last page, so only that image responds to
        // taps.
        if (showSkipBtn) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotBlank(method)
                            && "login_method_firstLogin".equals(method)) {
                        // Mirrors the activity's first-login path, forwarding the activity's
                        // extras (messageType and messageValue) to LoginActivity.
                        HelpLocalDataSource.updateFirstLoginSp(false);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        // putExtras copies every extra of the host activity's intent, including
                        // login_method, not only the two message extras.
                        intent.putExtras(getActivity().getIntent());
                        getActivity().startActivity(intent);
                        // The host is finished after startActivity, so the guide is removed from
                        // the back stack.
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
            });
        }
        // The bitmap is decoded through BitmapUtil with the application instance as context rather
        // than the host activity.
        Bitmap bitmap = BitmapUtil.getBitmapFromRes(MainApplication.getInstance(), imgRes);
        imageView.setImageBitmap(bitmap);
        return view;
    }


}

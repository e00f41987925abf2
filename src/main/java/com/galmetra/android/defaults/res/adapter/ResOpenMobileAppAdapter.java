/*
 * Binds MobileApp entries to RecyclerView cells. Each cell shows an icon picked by app code and a
 * title; a tap logs an event and opens the app through MobileAppUtil with the "STUDY" tag. The
 * list lives in mOpenMobileApps. The constructor seeds it, and updateData later replaces it by
 * posting the new list to homeHandler, which swaps the reference and calls notifyDataSetChanged on
 * the handler's thread. A null list passed to the constructor becomes a list holding one
 * placeholder whose code and type are "ALL".
 */
package com.galmetra.android.defaults.res.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ResOpenMobileAppAdapter extends RecyclerView.Adapter<ResOpenMobileAppAdapter.OpenMobileAppViewHolder> {
	
	private List<MobileApp> mOpenMobileApps;
	
	private Fragment mFragment;
	
	// 首页公用的handler
    private Handler homeHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            if(msg == null){
                return;
            }
            // Replaces the whole list with msg.obj by reference. A null obj leaves mOpenMobileApps
            // null, and getItemCount then reports zero items.
            mOpenMobileApps = (List<MobileApp>) msg.obj;
            notifyDataSetChanged();
        }
    };
	
	/**
	 * A non-null list is kept by reference rather than copied. Only a null argument triggers the
	 * placeholder list.
	 */
	public ResOpenMobileAppAdapter(List<MobileApp> mOpenMobileApps, Fragment f) {
		super();
		this.mFragment = f;
		if(mOpenMobileApps == null) {
			this.mOpenMobileApps = new ArrayList<>();
			// Inserting at index size() on an empty list is index 0, so the placeholder is the
			// first and only item.
			this.mOpenMobileApps.add(this.mOpenMobileApps.size(), getAppSquarItem());
			return;
		}
		this.mOpenMobileApps = mOpenMobileApps;
	}
	
	/**
     * 新增开放app入口到广场入口
     */
    private MobileApp getAppSquarItem() {
        MobileApp mobileApp = new MobileApp();
        mobileApp.setAppCode("ALL");
        mobileApp.setAppType("ALL");
        return mobileApp;
    }
	
	/**
	 * The worker thread only wraps the list in a Message. The swap waits until homeHandler
	 * processes it, so getItemCount still reports the old size right after this method returns.
	 */
	public void updateData(final List<MobileApp> OpenMobileApps){
        new Thread(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.obj = OpenMobileApps;
                homeHandler.sendMessage(msg);
            };
        }).start();
    }

	@Override
	public OpenMobileAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null root, the layout_* attributes on the item layout's root element are not
		// applied against parent.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.res_index_mobile_app_item, null);
		OpenMobileAppViewHolder vh = new OpenMobileAppViewHolder(view);
		return vh;
	}

	@Override
	public int getItemCount() {
		return mOpenMobileApps == null ? 0 : mOpenMobileApps.size();
	}

	@Override
	public void onBindViewHolder(OpenMobileAppViewHolder holder, final int position) {
		// The icon branches compare the app code exactly, so getAppCode must be non-null here. Any
		// code not listed, including "ALL", falls through to the course icon.
		final MobileApp openMobileApp = mOpenMobileApps.get(position);
		if(openMobileApp.getAppCode().compareTo("up_my_course") == 0){	//我的培养计划
			holder.cover.setBackgroundResource(R.drawable.res_index_course_icon);
		}else if(openMobileApp.getAppCode().compareTo("km_user") == 0){	//资料库
			holder.cover.setBackgroundResource(R.drawable.res_index_data_icon);
		}else if(openMobileApp.getAppCode().compareTo("els_subject_manage") == 0){	//专题课
			holder.cover.setBackgroundResource(R.drawable.res_index_topics_icon);
		}else if(openMobileApp.getAppCode().compareTo("live_user") == 0){	//直播
			holder.cover.setBackgroundResource(R.drawable.res_index_live_icon);
		}else if(openMobileApp.getAppCode().compareTo("link_link") == 0){	//我的外链
			holder.cover.setBackgroundResource(R.drawable.my_link);
		}else if(openMobileApp.getAppCode().compareTo("qtk") == 0){	//轻听库
			holder.cover.setBackgroundResource(R.drawable.res_index_time_light_listen_icon);
		}else{
			holder.cover.setBackgroundResource(R.drawable.res_index_course_icon);
		}
		
		// defaultName is resolved once per bind. The click listener below captures it for the
		// event point.
		final String defaultName=MobileAppUtil.getAppDefaultName(openMobileApp.getAppCode(), openMobileApp.getAppName());
		// For these five codes the title is always defaultName, even when it is empty. "live_user"
		// uses a fixed string resource. Any other code falls back to getAppName when defaultName
		// is empty; for example, "km_user" with an empty default name shows the server's app name.
		if("els_my_road_map".equals(openMobileApp.getAppCode()) || "els_mobile_my_course".equals(openMobileApp.getAppCode())
    								    		|| "qtk".equals(openMobileApp.getAppCode()) || "up_my_course".equals(openMobileApp.getAppCode())
    								    		|| "els_subject_manage".equals(openMobileApp.getAppCode())){
    							holder.title.setText(defaultName);
    		}else if("live_user".equals(openMobileApp.getAppCode())){
    						    holder.title.setText(R.string.res_index_live);
    					}else{
    			holder.title.setText(StringUtils.isNotEmpty(defaultName)?defaultName:openMobileApp.getAppName());
    		}
		holder.res_index_mobile_app.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "qtk" is logged under the key "time_light_listen", and every other code is
				// logged as is. Logging happens before the app is opened in the fragment's
				// activity.
				if("qtk".compareTo(openMobileApp.getAppCode()) == 0){
					CkEventColectionUtil.pushResOMAPoint("time_light_listen", defaultName);
				}else{
					CkEventColectionUtil.pushResOMAPoint(openMobileApp.getAppCode(), defaultName);
				}
				MobileAppUtil.openApp(mFragment.getActivity(), openMobileApp, "STUDY");
			}
		});
	}
	
	/**
	 * Looks up the clickable container, icon and title once per inflated cell, so that each bind
	 * can reuse them.
	 */
	public class OpenMobileAppViewHolder extends RecyclerView.ViewHolder{
		private ImageView cover; 
        private TextView title;
		RelativeLayout res_index_mobile_app;
		
		public OpenMobileAppViewHolder(View view) {
			super(view);
			res_index_mobile_app = (RelativeLayout) view.findViewById(R.id.res_index_mobile_app);
			cover = (ImageView)view.findViewById(R.id.res_index_mobile_app_img);
			title = (TextView)view.findViewById(R.id.res_index_mobile_app_name);
		}
	}
	
}

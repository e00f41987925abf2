/*
 * Runs the live module's main screen: a three-page ViewPager of LiveBroadcastFragment,
 * LiveWillFragment and LiveFinishFragment, tab rows above it, and create and search entries.
 * onCreate records a statistics event, reads the title extra, updates the user on the live
 * service, logs in to PelvadorSDK, binds views, and wires buttons, tabs and pager. It then starts
 * a location lookup. Tabs and pages share indexes 0 to 2 and stay in step: a tab click sets the
 * page, and each page change restyles the tabs. The presenter's answer decides whether the create
 * area or the second search button shows.
 */
package com.galmetra.android.defaults.live.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.adapter.LiveMainViewPagerAdapter;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.domain.PelvaDorUser;
import com.galmetra.android.defaults.live.presenter.LiveMainPresenter;
import com.galmetra.android.defaults.live.util.LiveGetLocationUtil;
import com.galmetra.android.defaults.live.util.UmengStatistics;
import com.galmetra.android.defaults.live.view.LiveMainView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.button.TbcImgButton;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class LiveMainActivity extends BaseMVPActivity<LiveMainPresenter> implements LiveMainView{
	
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_LOCATION_PERMISSION = 100;
	/**
	 * Container of the create button; showCreateActivityBtn hides or shows it as a whole.
	 */
	private LinearLayout live_main_create_live_ll;
	private ImageView createLiveBtn;
	/**
	 * searchLiveBtn always opens search; live_main_search_live is a second search entry that is
	 * made visible only when the create area is hidden.
	 */
	private TbcImgButton searchLiveBtn, live_main_search_live;

	/**
	 * Each tab has a title, a clickable row and a cursor image; title and cursor are passed
	 * together to tabChecked and tabUnChecked.
	 */
	private TextView broadcastScopeTitle;
	private LinearLayout broadcastScopeLl;
	private ImageView broadcastCursor;
	
	private TextView willScopeTitle;
	private LinearLayout willScopeLl;
	private ImageView willCursor;
	
	private TextView finishScopeTitle;
	private LinearLayout finishScopeLl;
	private ImageView finishCursor;
	
	/**
	 * Title from the model_name extra; when it is null or empty, mTitleTv keeps whatever text it
	 * already had.
	 */
	private String mTitle;
	private TextView mTitleTv;
	
	/**
	 * Pages 0, 1 and 2 hold the broadcast, will and finish fragments, the same indexes the tab
	 * rows select.
	 */
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A statistics event is recorded on each creation of this activity, including re-creation
		// after a configuration change.
		UmengStatistics umengStatisticsUtil = new UmengStatistics(this);
		umengStatisticsUtil.recordEvent("PelvadorLiveView");
		setContentView(R.layout.live_main);
		// Order matters: mTitle must be read before initComponents uses it, and initViews must
		// bind every view before initComponents attaches listeners to them.
		initData();
		initPelvador();
		initViews();
		initComponents();
		// From API 23 on, location needs a runtime grant, so unless already granted the location
		// lookup waits for onRequestPermissionsResult.
		if(Build.VERSION.SDK_INT >= 23){
			requestLocationPermission();
		}else{
			getLocalAddress();
		}
	}
	
	private void initData(){
		mTitle = getIntent().getStringExtra("model_name");
	}
	
	private void initComponents(){
		initFinishBtn(R.id.return_btn);
		mTitleTv = (TextView)findViewById(R.id.live_main_title_tv);
		if(StringUtils.isNotEmpty(mTitle)){
			mTitleTv.setText(mTitle);
		}
		 
		initCreateLiveBtn();
		
		initTabs();
		
		initViewPager();
	}
	private void initCreateLiveBtn(){
		createLiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengStatistics umengStatisticsUtil = new UmengStatistics(LiveMainActivity.this);
				umengStatisticsUtil.recordEvent("live_create");
				//直接进入创建活动界面
				Intent createLiveIntent = new Intent();
				createLiveIntent.setClass(LiveMainActivity.this, CreateLiveActivity.class);
				startActivity(createLiveIntent);
			}
		});
		// Asks the presenter whether this user, in this corp, may create activities;
		// showCreateActivityBtn is the view method that applies such an answer.
		mPresenter.isCanCreateActivity(MainApplication.getUserId_2(), MainApplication.getCorpCode());	
		
		searchLiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent liveSearchIntent = new Intent();
				liveSearchIntent.setClass(LiveMainActivity.this, LiveSearchAcitivity.class);
				startActivity(liveSearchIntent);
			}
		});
		live_main_search_live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent liveSearchIntent = new Intent();
				liveSearchIntent.setClass(LiveMainActivity.this, LiveSearchAcitivity.class);
				startActivity(liveSearchIntent);				
			}
		});
	}
	
	private void initViews(){
		live_main_create_live_ll = (LinearLayout)findViewById(R.id.live_main_create_live_ll);
		createLiveBtn = (ImageView)findViewById(R.id.live_main_create_live_btn);
		searchLiveBtn = (TbcImgButton)findViewById(R.id.live_main_search_live_btn);
		live_main_search_live = (TbcImgButton)findViewById(R.id.live_main_search_live);
		broadcastScopeLl = (LinearLayout)findViewById(R.id.live_main_broadcast_scope_ll);
		broadcastScopeTitle = (TextView)findViewById(R.id.live_main_broadcast_scope);
		broadcastCursor = (ImageView)findViewById(R.id.live_main_broadcast_cursor);
		willScopeLl = (LinearLayout)findViewById(R.id.live_main_will_scope_ll);
		willScopeTitle = (TextView)findViewById(R.id.live_main_will_scope);
		willCursor = (ImageView)findViewById(R.id.live_main_will_cursor);
		finishScopeLl = (LinearLayout)findViewById(R.id.live_main_finish_scope_ll);
		finishScopeTitle = (TextView)findViewById(R.id.live_main_finish_scope);
		finishCursor = (ImageView)findViewById(R.id.live_main_finish_cursor);
		viewPager = (ViewPager)findViewById(R.id.live_main_view_pager);
	}
	
	private void initTabs(){
		// Each row only moves the pager; the highlighting follows from onPageSelected, so the tab
		// style is never set here directly.
		broadcastScopeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		willScopeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		finishScopeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
	}

	private void initViewPager(){
		// Insertion order fixes the page indexes: the broadcast fragment is 0, will is 1 and
		// finish is 2, matching initTabs and onPageSelected.
		final List<Fragment> fragments = new ArrayList<Fragment>();
        LiveBroadcastFragment liveBroadcastFragment = LiveBroadcastFragment.newInstance();
        LiveWillFragment liveWillFragment = LiveWillFragment.newInstance();
        LiveFinishFragment liveFinishFragment = LiveFinishFragment.newInstance();
        fragments.add(liveBroadcastFragment);       
        fragments.add(liveWillFragment);        
        fragments.add(liveFinishFragment);   
        
        FragmentManager fragmentManager=getSupportFragmentManager();
        LiveMainViewPagerAdapter adapter = new LiveMainViewPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        // The ViewPager page margin is in pixels, so the gap between pages varies with screen
        // density.
        viewPager.setPageMargin(50);
        // Runs before the page listener is added, so this call triggers no tab restyling through
        // onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
	            // Exactly one tab is checked and the other two are unchecked; a position outside 0
	            // to 2 changes nothing.
	            if (position == 0){
	            	tabChecked(broadcastScopeTitle, broadcastCursor);
					tabUnChecked(willScopeTitle, willCursor);
					tabUnChecked(finishScopeTitle, finishCursor);
	            }else if(position == 1){
	            	tabUnChecked(broadcastScopeTitle, broadcastCursor);
	            	tabChecked(willScopeTitle, willCursor);
					tabUnChecked(finishScopeTitle, finishCursor);
	            }else if(position == 2){
	            	tabUnChecked(broadcastScopeTitle, broadcastCursor);
					tabUnChecked(willScopeTitle, willCursor);
	            	tabChecked(finishScopeTitle, finishCursor);
	            }
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	@Override
	protected LiveMainPresenter initPresenter() {
		// Presenter bound to this activity as its LiveMainView.
		return new LiveMainPresenter(this);
	}

	@Override
	public void showCreateActivityBtn(Boolean hasRight) {
		// Only an explicit false hides the create area and shows the second search button; true
		// and null both show the create area. For example, hasRight null leaves the create area
		// visible and live_main_search_live gone.
		if(hasRight != null && !hasRight){
			live_main_create_live_ll.setVisibility(View.GONE);
			live_main_search_live.setVisibility(View.VISIBLE);
		}else{
			live_main_create_live_ll.setVisibility(View.VISIBLE);
			live_main_search_live.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Asks for coarse and fine location. When both are already granted it calls getLocalAddress
	 * directly.
	 */
	public void requestLocationPermission() {  
	    // Asks when either of the two permissions is missing, and requests both together.
	    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||  
	            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {  
	        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);  
	    }else{
	    	getLocalAddress();
	    }  
	}  
	
	@Override  
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
	    switch (requestCode){  
	        case REQUEST_LOCATION_PERMISSION:  
	            // Only the first result is checked, which is ACCESS_COARSE_LOCATION as the first
	            // entry of the requested array. An empty array, as Android returns when the
	            // request is interrupted, leads to the failure toast.
	            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){  
	            	getLocalAddress();
	            }else{  
	            	ActivityUtils.showLongToast(this, getString(R.string.live_location_fail));
	            }  
	            break;  
	        default:  
	            break;  
	    }  
	}
	
	/**
	 * Starts the shared LiveGetLocationUtil lookup; the addressBack callback is empty, so nothing
	 * here reacts when an address arrives.
	 */
	private void getLocalAddress(){
		LiveGetLocationUtil getLocationUtil = LiveGetLocationUtil.getInstance();
		getLocationUtil.startMap(new LiveGetLocationUtil.MapInterface() {	
			@Override
			public void addressBack() {	
			}
		});
	}
	
	/**
	 * Checked style is the checked color, fake bold and a visible cursor. tabUnChecked reverses
	 * all three and hides the cursor with INVISIBLE, so the cursor keeps its space.
	 */
	private void tabChecked(TextView scopeTitle,ImageView scopeCursor){
		scopeTitle.setTextColor(ResourcesUtils.getColor(R.color.live_main_tab_checked_text_color));
		scopeTitle.getPaint().setFakeBoldText(true);
		scopeCursor.setVisibility(View.VISIBLE);
	}
	
	private void tabUnChecked(TextView scopeTitle,ImageView scopeCursor){
		scopeTitle.setTextColor(ResourcesUtils.getColor(R.color.live_main_tab_unchecked_text_color));
		scopeTitle.getPaint().setFakeBoldText(false);
		scopeCursor.setVisibility(View.INVISIBLE);
	}
	
	private void initPelvador(){
		PelvaDorUser user = new PelvaDorUser();
		user.setUserId(MainApplication.getUserId_2());
		user.setHead(MainApplication.getFaceUrl());
		// Sends the user id and avatar URL to the live service. The observer ignores every
		// outcome, and login below is called regardless of the result.
		ServiceManager.getService(PelvaDorLiveService.class).updateUser(user, MainApplication.getCorpCode())	
		.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
		.subscribe(new Observer<Void>() {
			@Override
			public void onCompleted() {}
			@Override
			public void onError(Throwable e) {}
			@Override
			public void onNext(Void avoid) {}
		});
		// Every user signs in to the PelvaDor SDK with this same fixed password, keyed only by user
		// id.
		login(MainApplication.getUserId_2(), "000000");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}	
	
	//登录
	private void login(String userId, String password){
		// A failure is only logged with its code and reason; no message is shown to the user.
		PelvadorSDK.login(userId, password, new UserInfoDataSource.UserInfoCallback() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						// A success with null user info leaves user_pelvador_id unchanged.
						if (userInfo != null){
							// Stores the PelvaDor-side user id globally for other live screens; on
							// error it stays at its previous value.
							MainApplication.user_pelvador_id = userInfo.user_id;
							LogUtil.debug("user_pelvador_id--------》", userInfo.user_id);
						}
					}
					@Override
					public void onError(int errorCode, String errorReason) {
						LogUtil.debug("PelvaDorLiveMainActivity", "errorCode:" + errorCode + " errorReason:" + errorReason);
					}
		});
	}	
}

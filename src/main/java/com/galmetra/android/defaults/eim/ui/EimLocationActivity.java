/*
 * Lets the user pick a place to send, or just shows a received one, on an AMap map. If the intent
 * has a "showMap" extra, the map animates to that LocationMessage's point and the address list and
 * send button are hidden. Otherwise a location client moves the map to the first successful fix.
 * Each finished camera move records the map center, and after a touch it reverse-geocodes that
 * center to fill the nearby-address list. Tapping an address moves the map there without starting
 * a new search. The send button builds a LocationMessage from the current point and address,
 * passes it to EimUtil.locationCallback and closes the screen. The MapView's lifecycle calls
 * follow the activity's.
 */
package com.galmetra.android.defaults.eim.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.adapter.EimLocationAdrrsAdapter;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.home.util.ListUtil;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * <dl>
 * <dt>EimLocationActivity</dt>
 * <dd>Description:发送位置界面</dd>
 * </dl>
 */
public class EimLocationActivity extends BaseAppCompatActivity {

	private double mLatitude;// 纬度
	private double mLongitude;// 经度
	private String mAdderss;// 地址
	private Context mContext;
	private MapView mMapView;
	private AMapLocationClient mLocationClient;
	private AMap mMap;
	private MyLocationListener mLocationListener;
	private boolean mIsFirstLoc = true;// 标记定位第一次位置定位并显示
	private MyMapCameraChangeListener mCameraChangeListener;
	private MyGeoSearchLisnener mGeoSearchLisnener;
	private GeocodeSearch mGeocodeSearch;
	private RecyclerView mAddressListView;// 位置列表
	private List<AoiItem> mAoiItemList;
	private EimLocationAdrrsAdapter mAddressesAdapter;
	private boolean mIsJustShow;
	private LatLonPoint mCurrentLatLonPoint;
	private boolean mIsChangeByUser = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eim_location_activity);
		initData();
		initComponents(savedInstanceState);
		initAoiListAdapter();
	}

	private void initData() {
		mContext = this;
		// Display-only mode depends only on whether the "showMap" extra is present. It still holds
		// when that extra's LocationMessage is null, and then the map is not moved at all.
		mIsJustShow = getIntent().hasExtra("showMap");
		mLocationListener = new MyLocationListener();
		mCameraChangeListener = new MyMapCameraChangeListener();
		mGeoSearchLisnener = new MyGeoSearchLisnener();
		mGeocodeSearch = new GeocodeSearch(mContext);
		mAoiItemList = new ArrayList<>();
	}

	private void initComponents(Bundle savedInstanceState) {
		// 头部
		initFinishBtn(R.id.return_btn);
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.eim_location_map1);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mMapView.onCreate(savedInstanceState);
		mMap = mMapView.getMap();
		// 是否单纯显示地图
		if (mIsJustShow) {
			LocationMessage locationMessage = getIntent().getParcelableExtra("showMap");
			if (locationMessage != null) {
				animMoveMap(locationMessage.getLat(), locationMessage.getLng());
			}
		} else {
			// Only pick mode wires up the location client, the touch flag, the camera listener and
			// the geocode listener, so display mode never runs a fix or an address search.
			initLocation();// 初始化定位
			// 获取地图当前中心点经纬度并返回地址信息
			mMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

				@Override
				public void onTouch(MotionEvent motionEvent) {
					// A touch marks the next finished camera move as user-driven, so
					// onCameraChangeFinish will start a reverse geocode for the new center.
					mIsChangeByUser = true;
				}
			});
			mMap.setOnCameraChangeListener(mCameraChangeListener);
			mGeocodeSearch.setOnGeocodeSearchListener(mGeoSearchLisnener);

		}
		// 附近地址列表
		mAddressListView = (RecyclerView) findViewById(R.id.eim_location_address_listView);
		if (mIsJustShow) {
			mAddressListView.setVisibility(View.GONE);
		} else {
			mAddressListView.setVisibility(View.VISIBLE);
			mAddressListView.setFocusable(false);
			final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mAddressListView.setLayoutManager(layoutManager);
		}

		// 确定按钮
		TextView sendBtn = (TextView) findViewById(R.id.right_btn);
		if (sendBtn != null) {
			if (mIsJustShow) {
				sendBtn.setVisibility(View.GONE);
			} else {
				sendBtn.setVisibility(View.VISIBLE);
				sendBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The message uses the current mLatitude, mLongitude and mAdderss, last
						// set by the first fix, a finished camera move or an address tap, plus a
						// static-map image URL for the same point.
						LocationMessage locationMessage = LocationMessage.obtain(mLatitude, mLongitude, mAdderss,
								getMapUrl(mLatitude, mLongitude));
						EimUtil.locationCallback.onSuccess(locationMessage);
						finish();
					}
				});
			}
		}
	}

	private Uri getMapUrl(double lat, double lng) {
		// Longitude comes before latitude in both the location and markers parameters. For lat
		// 31.2 and lng 121.5 the query reads location=121.5,31.2 and markers=mid,,A:121.5,31.2,
		// asking for a 360*240 image at zoom 15 with scale 2.
		return Uri.parse("http://restapi.amap.com/v3/staticmap?location=" + lng + "," + lat
				+ "&zoom=15&scale=2&size=360*240&markers=mid,,A:" + lng + "," + lat
				+ "&key=YOUR_AMAP_KEY");
	}

	private void initAoiListAdapter() {
		mAddressesAdapter = new EimLocationAdrrsAdapter(mAoiItemList);
		mAddressListView.setAdapter(mAddressesAdapter);
		mAddressesAdapter.setOnAddressClickListener(new EimLocationAdrrsAdapter.OnAddressClickListener() {
			@Override
			public void onAddressClick(AoiItem poiItem) {
				mAddressesAdapter.notifyDataSetChanged();
				LatLonPoint latLonPoint = poiItem.getAoiCenterPoint();
				if (latLonPoint != null) {
					// The flag is cleared before the camera moves, so the resulting
					// onCameraChangeFinish records the point but starts no new search, and the
					// list the user picked from stays in place.
					mIsChangeByUser = false;
					// 更新当前定位的地址和经纬度
					mLatitude = latLonPoint.getLatitude();
					mLongitude = latLonPoint.getLongitude();
					mAdderss = poiItem.getAoiName();
					// 移动地图到指定的位置
					animMoveMap(mLatitude, mLongitude);
				}
			}
		});
	}

	/**
	 * <p>初始化定位</p>
	 */
	private void initLocation() {
		// Turns on the map's own location layer as well as a separate client that feeds
		// MyLocationListener. The client runs until onDestroy releases it.
		mMap.setMyLocationEnabled(true);
		mLocationClient = new AMapLocationClient(mContext);
		// 设置定位监听
		mLocationClient.setLocationListener(mLocationListener);
		// 设置定位参数
		AMapLocationClientOption option = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		// The client keeps reporting every 2000 ms; only the first fix sets the place.
		option.setInterval(2000);
		// 开始定位
		mLocationClient.startLocation();
	}

	/**
	 * 根据经纬度移动地图到指定位置
	 *
	 * @param latitude 纬度
	 * @param longitude 经度
	 */
	private void animMoveMap(double latitude, double longitude) {
		LatLng latLng = new LatLng(latitude, longitude);
		// The camera goes to zoom 18, tilt 30 and bearing 0. The same view is used for a shared
		// location, the first fix and a tapped address.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 0));
		mMap.animateCamera(cameraUpdate);
	}

	/**
	 * <p>地图拖动后更新附近地址列表</p>
	 */
	private void getNeabyAddressList() {
		// Resetting the flag here means only a fresh touch can trigger the next search. Because
		// the flag starts true, the camera move that follows the first fix also searches once.
		mIsChangeByUser = false;
		// Reverse-geocodes the last camera center within a radius of 10000 in AMap's "autonavi"
		// coordinate type. mCurrentLatLonPoint must already be set, which onCameraChangeFinish
		// does just before calling this. The result arrives later in MyGeoSearchLisnener.
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(mCurrentLatLonPoint, 10000, "autonavi");
		mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
	}

	/**
	 * <dl>
	 * <dt>EimLocationActivity</dt>
	 * <dd>Description:定位监听</dd>
	 * </dl>
	 */
	public class MyLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation location) {
			// A failed fix with a non-null location is only logged, and a null location is
			// ignored.
			if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && mMapView != null) {
				// 第一次定位成功时移动地图到指定位置
				if (mIsFirstLoc) {
					// The place is taken only from the first fix; later fixes leave the place the
					// user has picked or dragged to unchanged.
					mLatitude = location.getLatitude();
					mLongitude = location.getLongitude();
					mAdderss = location.getAddress();
					mIsFirstLoc = false;
					// 移动地图到指定的位置
					animMoveMap(mLatitude, mLongitude);
				}
			} else if (location != null) {
				LogUtil.debug("aMap.locate.error", location.getErrorInfo());
			}
		}
	}

	/**
	 * 地图中心点移动后事件监听
	 */
	public class MyMapCameraChangeListener implements AMap.OnCameraChangeListener {

		@Override
		public void onCameraChange(CameraPosition cameraPosition) {

		}

		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			LatLng latLng = cameraPosition.target;
			System.out.println(latLng);
			// Every finished camera move, whether user-driven or not, replaces the point the send
			// button will use.
			mLatitude = latLng.latitude;
			mLongitude = latLng.longitude;
			mCurrentLatLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
			if (mIsChangeByUser) {
				getNeabyAddressList();
			}
		}
	}

	/**
	 * 根据地图中心经纬度获取批邻近地址信息
	 */
	public class MyGeoSearchLisnener implements GeocodeSearch.OnGeocodeSearchListener {

		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
			// Only a result code of 1000 with a non-null address is handled; any other outcome
			// leaves the list as it was.
			if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
				List<AoiItem> aoiItemList = regeocodeResult.getRegeocodeAddress().getAois();
				AoiItem poiItem = new AoiItem();
				poiItem.setName(mAdderss);
				poiItem.setLocation(new LatLonPoint(mLatitude, mLongitude));
				// 重新设置第一个地址针
				mAoiItemList.add(poiItem);
				// When the search returns AOIs, they replace the whole list and the adapter is
				// given the new contents.
				if (ListUtil.isNotEmptyList(aoiItemList)) {
					mAoiItemList.clear();
					mAoiItemList.addAll(aoiItemList);
					mAddressesAdapter.updateData(mAoiItemList);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		// The location client is created only in pick mode, so it is released only when it exists.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)，实现地图生命周期管理
		mMapView.onSaveInstanceState(outState);
	}
}

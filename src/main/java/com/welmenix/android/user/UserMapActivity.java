/*
 * Lets the user pick a home address on a Baidu map and save it to the server. Location updates
 * from LocationClient go to MyLocationListenner. Its first fix, or the coordinates passed in the
 * "uae" extra, places a draggable marker and starts a reverse geocode, and map taps and marker
 * drags do the same. onGetReverseGeoCodeResult writes the address into mapAddress and keeps its
 * LatLng as that view's tag, so the EditText holds the state the save button reads. Saving posts
 * to user/updateStuInfo; on success it updates the cached user, posts an event and closes the
 * screen.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valtarex.student.R;
import com.welmenix.android.event.UserAddressEvent;
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.YHAUtils;

import org.xutils.ex.HttpException;

public class UserMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * One icon is shared by every marker placed here and recycled in onDestroy, so no marker may
	 * be added after that.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.gps_point_a);
	/**
	 * Cleared on the first fix, so later updates only move the location dot and never re-place the
	 * marker or re-centre the map.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	// UI相关
	MapView mMapView;
	BaiduMap mBaiduMap;
	private Marker mMarkerA;

	private EditText mapAddress = null;
	private GeoCoder mSearch = null;
	/**
	 * Address passed in by the caller; when it has a non-empty latitude, its coordinates replace
	 * the first GPS fix as the starting marker position.
	 */
	private UserAddressEvent uae = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("uae")) {
			uae = (UserAddressEvent) getIntent().getSerializableExtra("uae");
		}

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// mBaiduMap is read here, so findViews must already have run inside super.onCreate.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a new fix every 10000 ms in bd09ll coordinates; only the first of them moves
		// the marker.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 地址检索
		mSearch = GeoCoder.newInstance();
		// Reverse-geocode answers come back to onGetReverseGeoCodeResult on this activity.
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	protected Activity initialize() {
		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.trainaddressmap);
		setCustomTitleBar(R.drawable.back, "", 0, "选择你的住址", 0, "保存");
		return this;
	}

	@Override
	protected void findViews() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mapAddress = (EditText) findViewById(R.id.mapAddress);
		mBaiduMap = mMapView.getMap();
	}

	/**
	 * Sends the address and both coordinates as strings; the local user record changes only after
	 * the server reports success.
	 */
	private void saveUserAddress(final String address, final String longitude, final String latitude) {
		BaseRequestParams params = new BaseRequestParams("user/updateStuInfo");
		params.addParamForKey("id", Common.getUserInfo().getId());
		params.addParamForKey("address", address);
		params.addParamForKey("longitude", longitude);
		params.addParamForKey("latitude", latitude);
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("学员信息保存中...");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(final String result) {
				BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>() {
				}, result);
				try {
					// A null bb, or any failure in the update steps, is caught below and passed to
					// the exception helper.
					if (bb.isSuccess()) {
						showToastText("学员住址修改成功!", 0);
						UserBean ub = Common.getUserInfo();
						ub.setAddress(address);
						ub.setLatitude(latitude);
						ub.setLongitude(longitude);
						// The cached user is saved before the event is posted and the screen is
						// closed.
						Common.saveUserInfo(ub);
						postEvent(ub);
						finish();
					} else {
						showToastText(bb.getAppmsg(), 1);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, 1);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected void initListener() {
		rightBarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both text and tag must be present; a failed reverse geocode clears only the tag,
				// so text left from an earlier point cannot be saved on its own.
				if (mapAddress.getText().toString().equals("") || mapAddress.getTag() == null) {
					showToastText("未获取到设置的位置信息,请重新设置!", 2);
					return;
				}

				LatLng ll = (LatLng) mapAddress.getTag();
				// Longitude comes before latitude in this call, e.g. a tag of LatLng(39.9, 116.4)
				// sends longitude "116.4" and latitude "39.9".
				saveUserAddress(mapAddress.getText().toString(), String.valueOf(ll.longitude),
						String.valueOf(ll.latitude));
			}
		});

		// 地图点击事件处理
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				// Clears every overlay, so only the newly tapped marker remains.
				clearOverlay();
				OverlayOptions ooA = new MarkerOptions().position(point).icon(bdA).zIndex(9).draggable(true);
				mBaiduMap.addOverlay(ooA);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
				mBaiduMap.animateMapStatus(u);

				// The address field changes only when this lookup answers.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled here; they do not move the marker.
				return false;
			}
		});

		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			public void onMarkerDrag(Marker marker) {
			}

			public void onMarkerDragEnd(Marker marker) {
				// The drop position is geocoded again, which refreshes both the text and the tag.
				LatLng ll = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}

			public void onMarkerDragStart(Marker marker) {
			}
		});

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius; direction is fixed at 0.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// Only a non-empty saved latitude switches the start point to the caller's
				// address; otherwise the GPS fix is used.
				if (uae != null && uae.getLatitude() != null && !uae.getLatitude().equals("")) {
					ll = new LatLng(Double.parseDouble(uae.getLatitude()), Double.parseDouble(uae.getLongitude()));
				}
				OverlayOptions ooA = new MarkerOptions().position(ll).icon(bdA).zIndex(9).draggable(true);
				mBaiduMap.addOverlay(ooA);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);

				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// The MapView is given each activity pause and resume so its own lifecycle follows the
		// activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// With the view null, any late onReceiveLocation call returns early.
		mMapView = null;
		// The shared icon is released only after the map holding its markers is destroyed.
		bdA.recycle();
		mSearch.destroy();
		super.onDestroy();
	}

	public void clearOverlay() {
		// Removes every overlay, including a marker placed by the first fix.
		mBaiduMap.clear();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// The marked point has no address: the earlier one is not saved for it.
			mapAddress.setTag(null);
			return;
		} else {
			// On success the text shows the address and the tag holds the result's LatLng, which
			// the save button sends.
			mapAddress.setText(result.getAddress());
			mapAddress.setTag(result.getLocation());
		}
	}
}

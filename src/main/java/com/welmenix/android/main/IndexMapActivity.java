/*
 * Shows a Baidu map of practice grounds near the user: once the network is reported available it
 * starts location updates, and the first fix centers the map and posts its coordinates to
 * user/getAddressAndNoSign. Each returned address with both coordinates becomes a school-icon
 * marker carrying its AddressBean in the marker's extra bundle. Tapping a marker centers on it and
 * opens an info window with name and distance, and tapping that window opens CoachListActivity
 * with the same AddressBean. Map fields are set only in findViews, so onCreate and initListener
 * depend on it having run first.
 */
package com.welmenix.android.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.valtarex.student.R;
import com.welmenix.android.bean.AddressBean;
import com.welmenix.android.coach.CoachListActivity;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.INetworkChangeReceive;
import com.pelronor.android.util.DensityUtil;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

public class IndexMapActivity extends BaseActivity {
	
	MapView mMapView;
	BaiduMap mBaiduMap;
	//定位相关
	LocationClient mLocClient;
	/**
	 * Receives every location fix once registered on mLocClient in onCreate.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * One icon shared by all markers, recycled in onDestroy only after the map view is destroyed.
	 */
	BitmapDescriptor bdSchoolIcon = BitmapDescriptorFactory.fromResource(R.drawable.index_school_icon);
	/**
	 * Cleared by the first fix, so centering and the address request happen once per activity
	 * instance, while later fixes only move the location dot.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	
	private LatLng latLng = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// mBaiduMap is assigned only in findViews, so that must already have run; enabling the
		// location layer is what lets setMyLocationData in the listener draw the user's position.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll requests Baidu-system latitude and longitude, the same system the map's LatLng
		// values use, so fixes can be drawn and centered on directly.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		
		//默认显示成都地图
		LatLng cenpt = new LatLng(30.663507, 104.072204);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).build();
		//定义地图状态
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		//改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		// Index 2 is removed first because removing index 1 first would shift the later child down
		// and the second call would then remove a different view.
		mMapView.removeViewAt(2);
		mMapView.removeViewAt(1);
		
		// Location starts only after the network is reported available; each available report
		// calls start again, and without a network only a toast appears.
		registerNetworkChangeReceiver(new INetworkChangeReceive() {

			@Override
			public void isAvailable(boolean isAvailable, int networkType) {
				if (isAvailable) {
					mLocClient.start();
				} else {
					showToastText("请连接网络", 2);
				}
			}
		});
	}
	
	/**
	 * Sends the coordinates as strings and, on success, adds one marker per usable address;
	 * existing markers are left in place.
	 */
	private void getAddressAndNoSign(String latitude, String longitude) {
		BaseRequestParams params = new BaseRequestParams(
				"user/getAddressAndNoSign");
		params.addParamForKey("latitude", latitude);
		params.addParamForKey("longitude", longitude);
		
		HttpService.doPost(params, new RequestCallBack() {

			@Override
			public LoadingParams onStart() {
				LoadingParams load = new LoadingParams(This);
				load.setCancelable(true);
				load.setText("网络加载中");
				return load;
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(String result) {
				try {
					DefaultBean<List<AddressBean>> addBean = YHAUtils.json2Bean(
							new TypeToken<DefaultBean<List<AddressBean>>>() {},
							result);
					if (addBean.isSuccess()) {
						for (AddressBean cb : addBean.getResult()) {
							// Addresses missing either coordinate are skipped rather than placed.
							if (cb.getLatitude() == null || cb.getLongitude() == null)
				    			continue;
							// A non-numeric coordinate throws here and goes to the exception
							// helper below; markers already added for earlier entries stay on the
							// map.
							LatLng ll = new LatLng(Double.parseDouble(cb.getLatitude()),
							  				   Double.parseDouble(cb.getLongitude()));
				    		OverlayOptions oo = new MarkerOptions().position(ll).icon(bdSchoolIcon).zIndex(5);
				    		Marker m = (Marker) mBaiduMap.addOverlay(oo);
				    		Bundle b = new Bundle();
				    		// The marker keeps its AddressBean under the key address, which
				    		// onMarkerClick reads back.
				    		b.putSerializable("address", cb);
				    		m.setExtraInfo(b);
						}
					} else {
						showToastText(addBean.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected Activity initialize() {
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.index);
    	setCustomTitleBar(R.drawable.back, "", 0,
    			"练车场地", 0, "");
		return this;
	}

	@Override
	protected void findViews() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void initListener() {
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng point) {
				// Tapping empty map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
		
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle b = marker.getExtraInfo();
				// Centers the map on the tapped marker before building its popup.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
			    mBaiduMap.animateMapStatus(u);
				// Markers are only added in getAddressAndNoSign, so each one's extra bundle holds
				// an AddressBean.
				final AddressBean cb = (AddressBean) b.getSerializable("address");
				// The popup view is rendered to a bitmap for an InfoWindow placed 34dp above the
				// marker (negative y offset), and its click opens CoachListActivity with this
				// marker's AddressBean.
				View view = LayoutInflater.from(context).inflate(R.layout.index_map_pop, null);
				
				TextView tv = (TextView) view.findViewById(R.id.idx_map_address);
				TextView tvDistance = (TextView) view.findViewById(R.id.idx_map_distance);
				tv.setText(cb.getName());
				tvDistance.setText("当前距离:" + cb.getDistance() + "m");
				//创建InfoWindow展示的view
				InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),
						marker.getPosition(), -DensityUtil.dip2px(context, 34),
						new OnInfoWindowClickListener() {
							
							@Override
							public void onInfoWindowClick() {
								Intent intent = new Intent();
								intent.setClass(This, CoachListActivity.class);
								intent.putExtra("address", cb);
								startActivity(intent);
							}
						});
				//显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the marker tap as handled here.
				return true;
			}
		});
	}
	
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Fixes are stopped before the map is torn down, and mMapView is then nulled so any fix
		// still delivered returns early in onReceiveLocation.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		bdSchoolIcon.recycle();
		super.onDestroy();
	}
	
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// First fix only: center on it, remember it, and load nearby addresses for it.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				
				// Holds the user's position from the first fix.
				latLng = ll;
				
				getAddressAndNoSign(String.valueOf(ll.latitude), String.valueOf(ll.longitude));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}

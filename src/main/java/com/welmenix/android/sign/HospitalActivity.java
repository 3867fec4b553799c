/*
 * Shows a map of health-check hospitals near the user, using the Baidu map and location SDKs.
 * onCreate turns on the my-location layer, centres the map on a fixed point and starts a location
 * client that reports every 10 seconds. Each fix moves the location dot, but only the first one
 * recentres the map and posts its position to the hospital query. Each returned hospital that has
 * both coordinates becomes a marker carrying its HospitalBean, which the marker click listener
 * reads back to build a popup, and a plain map click hides that popup. onDestroy stops location
 * and frees the map and the icon.
 */
package com.welmenix.android.sign;

import android.app.Activity;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.welmenix.android.user.bean.HospitalBean;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.util.DensityUtil;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

public class HospitalActivity extends BaseActivity {

	MapView mMapView;// 地图控件
	BaiduMap mBaiduMap;// 地图类
	LocationClient mLocClient;// 定位客户端
	/**
	 * Registered on mLocClient in onCreate, before the client is started.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();// 定位监听
	/**
	 * One icon shared by every hospital marker; it is recycled in onDestroy and must not be used
	 * after that.
	 */
	BitmapDescriptor bdHospitalIcon = BitmapDescriptorFactory.fromResource(R.drawable.hospital_icon);
	/**
	 * Cleared by the first fix, so the recentre and the hospital query run once per activity
	 * instance.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mBaiduMap is assigned only in findViews, so the calls below depend on findViews having
		// already run during super.onCreate.
		super.onCreate(savedInstanceState);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 10000 ms, so the listener keeps getting updates while the screen
		// stays open.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		// Fixed starting centre at zoom 15, shown until the first fix animates the map to the
		// user.
		LatLng center = new LatLng(30.663507,104.072204);
		MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(15f).build();  
	    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);  
	    mBaiduMap.setMapStatus(mMapStatusUpdate);
		// Started only after the listener and options are set, so every fix reaches myListener in
		// bd09ll coordinates.
		mLocClient.start();
		// 移除地图上的部分默认控件
		mMapView.removeViewAt(2);
		// Index 2 goes before index 1: removing 1 first would shift the old child 2 down to index
		// 1, and the wrong view would be removed.
		mMapView.removeViewAt(1);
	}

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 设置自定义标题栏
		setContentView(R.layout.signmap);
		setCustomTitleBar(R.drawable.back, "", 0, "成都地区体检医院", 0, "");
		return this;
	}

	/**
	 * 查询定位附近的医院
	 * */
	private void queryHospital(final String latitude, final String longitude) {
		// The coordinates are the first fix's values turned into strings; the result is only drawn
		// as markers and is not kept in a field.
		BaseRequestParams params = new BaseRequestParams("user/queryHospital");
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
					// Parsing sits inside the try, so bad JSON, a null result list or an
					// unparsable coordinate string goes to the exception helper; markers added
					// before such a failure stay on the map.
					DefaultBean<List<HospitalBean>> addBean = YHAUtils.json2Bean(new TypeToken<DefaultBean<List<HospitalBean>>>() {}, result);
					if (addBean.isSuccess()) {
						// 在地图上标注医院
						for (HospitalBean cb : addBean.getResult()) {
							// A hospital missing either coordinate is skipped, not placed at a
							// default point.
							if(cb.getLatitude() !=null && cb.getLongitude() != null){
								LatLng ll = new LatLng(Double.parseDouble(cb.getLatitude()), Double.parseDouble(cb.getLongitude()));
								OverlayOptions oo = new MarkerOptions().position(ll).icon(bdHospitalIcon).zIndex(5);
								Marker m = (Marker) mBaiduMap.addOverlay(oo);
								Bundle b = new Bundle();
								// The whole bean is stored under "address", the same key
								// onMarkerClick reads, so the two must change together.
								b.putSerializable("address", cb);
								m.setExtraInfo(b);
							}
						}
					} else {
						// An unsuccessful response shows the server's message and adds no markers.
						showToastText(addBean.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToastText(msg, Toast.LENGTH_LONG);
				// A network failure is both shown to the user and passed to the exception helper.
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius, and the direction is always 0.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(0).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Later fixes only update the location dot, so the map is not pulled back and
			// hospitals are not queried again or marked twice.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// 设置定位位置
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// 根据定位查询医院
				queryHospital(String.valueOf(ll.latitude), String.valueOf(ll.longitude));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	@Override
	public void onPause() {
		// The MapView is given the activity's pause and resume so its own lifecycle follows the
		// screen.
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
		// 退出时停止定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// With mMapView null, onReceiveLocation ignores any fix that arrives after destruction.
		mMapView = null;
		// The shared icon is freed only after the map view that drew it has been destroyed.
		bdHospitalIcon.recycle();
		super.onDestroy();
	}
	@Override
	protected void findViews() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// mBaiduMap is taken from the view here and is used later by onCreate and initListener.
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void initListener() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// A tap on empty map closes any open hospital popup.
				mBaiduMap.hideInfoWindow();
			}
		});
		// 标记点击选择
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Every marker in the shown code is added by queryHospital with a bean under
				// "address", so this cast holds for them.
				final HospitalBean cb = (HospitalBean) marker.getExtraInfo().getSerializable("address");
				View view = LayoutInflater.from(context).inflate(R.layout.hospital_map_pop, null);
				TextView name = (TextView) view.findViewById(R.id.hos_name);
				TextView address = (TextView) view.findViewById(R.id.hos_address);
				TextView tel = (TextView) view.findViewById(R.id.hos_tel);
				name.setText(cb.getHosname());
				address.setText("地址："+cb.getHosaddress());
				// After the texts are filled in, the popup is anchored at the marker and offset by
				// minus 34 dp converted to pixels, which places it above the icon.
				tel.setText("电话："+cb.getTel());
				// 为弹出的InfoWindow添加点击事件
				InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(), -DensityUtil.dip2px(context, 34f), new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
					}
				});

				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the marker click as handled here.
				return true;
			}
		});
	}

}

/*
 * Shows a Baidu map centred on the device's location and lets the user pick a training point from
 * markers fetched from the server. onCreate turns on the location layer and starts a
 * LocationClient. MyLocationListenner updates the location dot on every fix, and on the first fix
 * it centres the map and calls getAddressAndNoSign with that position. That request adds a marker
 * for each returned address and stores the AddressBean in the marker's extra bundle. initListener
 * reads the bean back when a marker is tapped and shows an info window; tapping that window posts
 * the bean as an event and closes the screen.
 */
package com.welmenix.android.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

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

public class SignMapActivity extends BaseActivity {

	MapView mMapView;
	BaiduMap mBaiduMap;
	
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Shared icon for all address markers; it is recycled in onDestroy, after the map is
	 * destroyed.
	 */
	BitmapDescriptor bdSchoolIcon = BitmapDescriptorFactory.fromResource(R.drawable.index_school_icon);
	

	/**
	 * Cleared by the first location fix, so only that fix recentres the map and fetches addresses.
	 */
	boolean isFirstLoc = true;
	
	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mBaiduMap must already be set by findViews at this point, otherwise this line throws a
		// NullPointerException.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);	// 打开GPS
		option.setCoorType("bd09ll"); 		// 设置坐标类型
		// Requests a new fix every 10000 ms (10 s), and each fix reaches MyLocationListenner.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// 移除地图自带的子控件
		mMapView.removeViewAt(2);
		// The higher index goes first: removing child 1 first would shift the old child 2 down to
		// index 1, so the second call would remove the wrong view.
		mMapView.removeViewAt(1);
	}
	

	@Override
	protected Activity initialize() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.signmap);
		setCustomTitleBar(R.drawable.back,"",0,"选择练车点",0,"");
		return this;
	}
	
	private void getAddressAndNoSign(final String latitude, final String longitude){
		
		// Sends the position as strings; on success, each returned address that has both
		// coordinates becomes a marker.
		BaseRequestParams params = new BaseRequestParams("user/getAddressAndNoSign");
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
			public void onLoading(long total, long current, boolean isUploading) {}
			@Override
			public void onSuccess(String result) {
				try{
					DefaultBean<List<AddressBean>> addBean = YHAUtils.json2Bean(new TypeToken<DefaultBean<List<AddressBean>>>() {}, result);
					if(addBean.isSuccess()){
						List<AddressBean> listAdd = addBean.getResult();
						for(AddressBean cb : listAdd){
							// Entries missing either coordinate get no marker. A non-numeric
							// coordinate makes parseDouble throw, which ends the loop in the catch
							// below; markers already added stay on the map.
							if(cb.getLatitude()!=null&&cb.getLongitude()!=null){
								LatLng ll = new LatLng(Double.parseDouble(cb.getLatitude()),Double.parseDouble(cb.getLongitude()));
								OverlayOptions oo = new MarkerOptions().position(ll).icon(bdSchoolIcon).zIndex(5);
								Marker m = (Marker) mBaiduMap.addOverlay(oo);
								
								Bundle b = new Bundle();
					            // Stored under "address" so that onMarkerClick can read the bean
					            // back from the tapped marker.
					            b.putSerializable("address", cb);        
								m.setExtraInfo(b);
							}
							
						}
					}else{
						showToastText(addBean.getAppmsg(), 1);
					}
				}catch(Exception e){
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
		//点击事件
		mBaiduMap.setOnMapClickListener(new OnMapClickListener(){

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// Tapping an empty part of the map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}
			
		});
		
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker){
				Bundle b = marker.getExtraInfo();
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
	            mBaiduMap.animateMapStatus(u);
	            // Every marker this class adds carries an AddressBean under this key.
	            final AddressBean cb =  (AddressBean) b.getSerializable("address");
	            
	            View view = LayoutInflater.from(context).inflate(R.layout.index_map_pop, null);
				TextView tv = (TextView) view.findViewById(R.id.idx_map_address);
				TextView tvDistance = (TextView) view.findViewById(R.id.idx_map_distance);
				tv.setText(cb.getName());
				tvDistance.setText("当前距离:"+cb.getDistance()+"m");
				
				// The offset of minus 34 dp, converted to pixels, lifts the window above the
				// marker point; tapping the window hands the chosen bean to postEvent and closes
				// this screen.
				InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(), -DensityUtil.dip2px(context, 34), new OnInfoWindowClickListener(){
					@Override
					public void onInfoWindowClick() {
						postEvent(cb);
						finish();
					}
				});
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the click as handled.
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
		// Location updates stop before the map is torn down; mMapView is then nulled so that any
		// late callback is dropped by the check in onReceiveLocation.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		bdSchoolIcon.recycle();
		super.onDestroy();
	}

	
	@Override
	protected void findViews() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// The BaiduMap comes from the map view, so every use of mBaiduMap depends on this lookup
		// having run.
		mBaiduMap = mMapView.getMap();
	}
	

	
	
	/**
	 * 定位监听类
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy is the fix radius, and the direction is always 0.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(0)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	            mBaiduMap.animateMapStatus(u);
	            // The address fetch runs once, with the first fix's coordinates turned into text,
	            // for example 39.9 and 116.4 become "39.9" and "116.4".
	            getAddressAndNoSign(String.valueOf(ll.latitude),String.valueOf(ll.longitude));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {}
	}

}

/*
 * Shows a Baidu map on which a student picks a practice location. Location updates start in
 * onCreate. The first fix centres the map and requests nearby addresses, each of which becomes a
 * marker that carries its AddressBean. Tapping a marker opens an info window, and confirming the
 * dialog posts the chosen id. On success the cached user is updated, an event is posted and the
 * screen closes.
 */
package com.welmenix.android.user;

import android.app.Activity;
import android.app.Dialog;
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
import com.welmenix.android.user.bean.UserBean;
import com.welmenix.android.utils.Common;
import com.welmenix.base.callback.http.RequestCallBack;
import com.welmenix.base.params.BaseRequestParams;
import com.welmenix.base.params.LoadingParams;
import com.welmenix.base.service.HttpService;
import com.google.gson.reflect.TypeToken;
import com.pelronor.android.base.BaseActivity;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.bean.DefaultBean;
import com.pelronor.android.exception.YHExceptionHelper;
import com.pelronor.android.interf.IDialogListener;
import com.pelronor.android.util.DensityUtil;
import com.pelronor.android.util.ViewHelper;
import com.pelronor.android.util.YHAUtils;

import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 类描述：练车点地图
 */
public class UserAddrMapActivity extends BaseActivity {

	/**
	 * Set in findViews. onDestroy nulls it, and that null is what tells the location listener to
	 * stop drawing.
	 */
	MapView mMapView;
	BaiduMap mBaiduMap;

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Shared by every school marker. It is recycled only in onDestroy, so it must not be reused
	 * after that.
	 */
	BitmapDescriptor bdSchoolIcon = BitmapDescriptorFactory.fromResource(R.drawable.index_school_icon);

	/**
	 * Only the first fix moves the camera and loads addresses; later updates just move the
	 * location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mBaiduMap and mMapView are used right below, so they must already be assigned by
		// findViews when super.onCreate returns.
		super.onCreate(savedInstanceState);
		// 初始化地图
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 10000 ms. Because of isFirstLoc, only the first fix triggers
		// the address request.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 控件设置：移除地图上的默认子控件
		mMapView.removeViewAt(2);
		// Index 2 is removed first so that index 1 still names the same child. Removing 1 first
		// would shift the old child 2 down to index 1.
		mMapView.removeViewAt(1);
	}

	@Override
	protected Activity initialize() {

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.signmap);
		setCustomTitleBar(R.drawable.back, "", 0, "选择练车点", 0, "");

		return this;
	}

	private void getAddressAndNoSign(String latitude, String longitude) {
		// Sends the current coordinates and the student id. The reply is expected to be a
		// DefaultBean wrapping a list of AddressBean.
		BaseRequestParams params = new BaseRequestParams("user/getUserSignAddr");
		params.addParamForKey("latitude", latitude);
		params.addParamForKey("longitude", longitude);
		params.addParamForKey("studentid", Common.getUserInfo().getId());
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
							new TypeToken<DefaultBean<List<AddressBean>>>() {
							}, result);

					if (addBean.isSuccess()) {
						for (AddressBean cb : addBean.getResult()) {
							// Entries without coordinates get no marker and are skipped instead of
							// failing the whole list.
							if (cb.getLatitude() == null || cb.getLongitude() == null) {
								continue;
							}
							// A non-numeric coordinate makes parseDouble throw into the catch
							// below. That ends the loop, but markers already added stay on the
							// map.
							LatLng ll = new LatLng(Double.parseDouble(cb.getLatitude()),
									Double.parseDouble(cb.getLongitude()));
							// zIndex 5 places school markers above overlays drawn at lower
							// z-index.
							OverlayOptions oo = new MarkerOptions().position(ll).icon(bdSchoolIcon).zIndex(5);
							Marker m = (Marker) mBaiduMap.addOverlay(oo);
							Bundle b = new Bundle();
							// The bean travels with the marker under the key "address", which is
							// the key onMarkerClick reads back.
							b.putSerializable("address", cb);
							m.setExtraInfo(b);
						}
					} else {
						showToastText(addBean.getAppmsg(), Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					// Parse or rendering errors go to the shared exception helper, not to a toast.
					YHExceptionHelper.getInstance(context).handler(e);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Shows the failure message before the error is handled, so the user sees it even
				// if the handler does nothing visible.
				showToastText(msg, Toast.LENGTH_LONG);
				YHExceptionHelper.getInstance(context).handler(error);
			}
		});
	}

	@Override
	protected void initListener() {
		// 地图点击监听事件
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// 去掉覆盖物点击区
				mBaiduMap.hideInfoWindow();

			}
		});

		// 添加marker覆盖物点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Every marker added in getAddressAndNoSign carries this bundle, so b and its
				// "address" entry are present for those markers.
				Bundle b = marker.getExtraInfo();
				// Pans to the tapped marker so the info window opens in view.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marker.getPosition());
				mBaiduMap.animateMapStatus(u);
				final AddressBean cb = (AddressBean) b.getSerializable("address");

				// The popup layout is inflated with no parent and turned into a bitmap, so its
				// views are never attached to the window.
				View view = LayoutInflater.from(context).inflate(R.layout.index_map_pop, null);
				TextView tv = (TextView) view.findViewById(R.id.idx_map_address);
				TextView tvDistance = (TextView) view.findViewById(R.id.idx_map_distance);
				tv.setText(cb.getName());
				tvDistance.setText("地址:" + cb.getAddress());

				// create an InfoWindow from view
				InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(),
						-1 * DensityUtil.dip2px(context, 34.0F), new InfoWindow.OnInfoWindowClickListener() {

							@Override
							public void onInfoWindowClick() {
								// The dialog warns that lessons can then be booked only with
								// coaches at this location. Cancel just closes it, while OK saves
								// the choice.
								ViewHelper.yhaDialog("提示：\n预约课程时只能预约该练车地点的教练!\n确认修改练车地点吗？", This, new IDialogListener() {

									@Override
									public void dialogOKListener(Dialog dialog, View view) {
										dialog.dismiss();
										saveUserSt009(cb.getId(), cb.getName());
									}

									@Override
									public void dialogCancelListener(Dialog dialog, View view) {
										dialog.dismiss();
									}
								});
							}
						});

				// show InfoWindow

				mBaiduMap.showInfoWindow(mInfoWindow);

				// Returning true consumes the tap, so the map does not apply its own marker-click
				// handling.
				return true;
			}
		});

	}

	/**
	 * st009 is the AddressBean id that is posted to the server. st009text is the display name,
	 * which is only stored locally once the save succeeds.
	 */
	private void saveUserSt009(final String st009, final String st009text) {
		BaseRequestParams params = new BaseRequestParams("user/updateStuInfo");
		params.addParamForKey("id", Common.getUserInfo().getId());
		params.addParamForKey("st009", st009);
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
			public void onSuccess(String result) {
				BaseBean bb = YHAUtils.json2Bean(new TypeToken<BaseBean>() {
				}, result);
				try {

					if (bb.isSuccess()) {
						showToastText("练车地点修改成功!", Toast.LENGTH_SHORT);
						// The cached user is changed, persisted and then posted as an event, so
						// listeners receive the saved copy.
						UserBean ub = Common.getUserInfo();
						ub.setSt009(st009);
						ub.setSt009text(st009text);
						Common.saveUserInfo(ub);
						postEvent(ub);
						// The screen closes only on success. On a server-side rejection it stays
						// open and shows the message.
						finish();
					} else {
						showToastText(bb.getAppmsg(), Toast.LENGTH_LONG);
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
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// The location listener checks for this null, so callbacks arriving after destruction are
		// ignored.
		mMapView = null;
		// Recycled after the map view is destroyed, so no marker still draws with it.
		bdSchoolIcon.recycle();
		super.onDestroy();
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
			// The accuracy radius comes from the fix. Direction is fixed at 0 because this screen
			// has no heading source.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0.0F).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// 定位第一次的跳转
			if (isFirstLoc) {
				// Cleared before the request so that later periodic fixes never resend the address
				// query or re-centre the map.
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// Passes the coordinates as strings, which is how getAddressAndNoSign adds them to
				// the request.
				getAddressAndNoSign(String.valueOf(ll.latitude), String.valueOf(ll.longitude));

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void findViews() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// mBaiduMap belongs to mMapView and is only used while the view exists.
		mBaiduMap = mMapView.getMap();

	}

}

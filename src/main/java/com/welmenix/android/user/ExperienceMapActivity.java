/*
 * Shows a Baidu map on which the user picks a practice location. onCreate sets up a LocationClient
 * and a fixed starting center, and starts location only once the network-change callback reports
 * the network available. The first location fix recenters the map and posts its coordinates to
 * user/getAddressAndNoSign. Each returned AddressBean that has coordinates becomes a marker
 * carrying the bean in its extra info. Tapping a marker opens an info window built from that bean,
 * and tapping the window posts an ExperAddrEvent and closes the screen.
 */
package com.welmenix.android.user;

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
import com.welmenix.android.bean.AddressBean;
import com.welmenix.android.event.ExperAddrEvent;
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

/**
 * 体验练车点
 */
public class ExperienceMapActivity extends BaseActivity {

    // 定位相关
    LocationClient mLocClient;
    /**
     * Receives every fix from mLocClient; it is registered in onCreate, before mLocClient.start()
     * can run from the network callback.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * One icon shared by all school markers; it is recycled in onDestroy, so nothing may use it
     * after that.
     */
    BitmapDescriptor bdSchoolIcon = BitmapDescriptorFactory.fromResource(R.drawable.index_school_icon);
    // MapView 是地图主控件
    MapView mMapView;
    BaiduMap mBaiduMap;
    // 是否首次定位
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lines after this use mBaiduMap and mMapView with no null check, so findViews must
        // have assigned them before this point.
        super.onCreate(savedInstanceState);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
        mLocClient.setLocOption(option);

        // Fixed starting center, shown until the first location fix animates the camera to the
        // user's position.
        LatLng cenpt = new LatLng(30.663507, 104.072204);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // 移除地图控件自带的子视图
        mMapView.removeViewAt(2);
        // Index 2 is removed before index 1 on purpose: had index 1 gone first, the former child 2
        // would slide to index 1 and the second call would take out a different view.
        mMapView.removeViewAt(1);
        // 监听网络变化,网络可用时开始定位
        registerNetworkChangeReceiver(new INetworkChangeReceive() {

            @Override
            public void isAvailable(boolean mode, int status) {
                // When mode is false only a toast is shown; mLocClient is not stopped here, and
                // start is called again whenever this reports true.
                if (mode) {
                    mLocClient.start();
                } else {
                    showToastText("请连接网络", 2);
                }
            }
        });
    }

    @Override
    protected Activity initialize() {
        // The custom title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.experiencemap);
        setCustomTitleBar(R.drawable.back, "", 0, "选择体验练车点", 0, "");
        return this;
    }

    // 定位SDK监听函数
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Builds the location-dot data from every fix, with direction fixed at 0 and the fix
            // radius used as the accuracy circle.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix recenters the camera and loads locations; later fixes, every
            // 10000ms, only move the dot, so markers are requested once per screen.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                // Coordinates go to the server as decimal strings, e.g. a latitude of 30.663507 is
                // sent as "30.663507" via String.valueOf.
                getAddressAndNoSign(String.valueOf(ll.latitude), String.valueOf(ll.longitude));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    /**
     * 体验驾校点
     */
    private void getAddressAndNoSign(String latitude, String longitude) {
        // Posts the coordinates and, on success, adds one marker per returned location; each
        // marker keeps its AddressBean under the key "address" so the marker listener can read it
        // back.
        BaseRequestParams params = new BaseRequestParams("user/getAddressAndNoSign");
        params.addParamForKey("latitude", latitude);
        params.addParamForKey("longitude", longitude);
        HttpService.doPost(params, new RequestCallBack() {

            @Override
            public LoadingParams onStart() {
                LoadingParams load = new LoadingParams(This);
                // Cancelable, so the user can dismiss the loading dialog.
                load.setCancelable(true);
                load.setText("网络加载中...");
                return load;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    DefaultBean<List<AddressBean>> addBean =
                            YHAUtils.json2Bean(new TypeToken<DefaultBean<List<AddressBean>>>() {
                            }, result);
                    if (addBean.isSuccess()) {
                        for (AddressBean cb:addBean.getResult()) {
                            // Entries missing either coordinate are skipped without producing a
                            // marker.
                            if (cb.getLatitude() != null && cb.getLongitude() != null) {
                                // Coordinates arrive as strings; a non-numeric value throws
                                // NumberFormatException, caught below, which stops adding the
                                // remaining markers.
                                LatLng ll = new LatLng(Double.parseDouble(cb.getLatitude()), Double.parseDouble(cb.getLongitude()));
                                OverlayOptions oo = new MarkerOptions()
                                        .position(ll)
                                        .icon(bdSchoolIcon)
                                        .zIndex(5);
                                // 在地图上添加marker，并显示
                                Marker m = (Marker) mBaiduMap.addOverlay(oo);
                                // The key "address" must match the read in onMarkerClick, and the
                                // bean goes into the Bundle as a Serializable.
                                Bundle b = new Bundle();
                                b.putSerializable("address", cb);
                                m.setExtraInfo(b);
                            }
                        }
                    } else {
                        // A non-success response shows the server's appmsg and leaves the map
                        // without markers.
                        showToastText(addBean.getAppmsg(), 1);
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
    protected void findViews() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

    }

    @Override
    protected void initListener() {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps to the map's default handling.
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes any open info window.
                mBaiduMap.hideInfoWindow();
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             */
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Every marker on this map is created in getAddressAndNoSign with this Bundle,
                // which this cast depends on.
                final AddressBean cb = (AddressBean) marker.getExtraInfo().getSerializable("address");
                View view = LayoutInflater.from(context).inflate(R.layout.index_map_pop, null);
                TextView tv = (TextView) view.findViewById(R.id.idx_map_address);
                TextView tvDistance = (TextView) view.findViewById(R.id.idx_map_distance);
                tv.setText(cb.getAddress());
                // Distance is shown as the server sends it with an m suffix, e.g. a distance of
                // 350 shows as 当前距离:350m.
                tvDistance.setText("当前距离:" + cb.getDistance() + "m");
                // The popup view is rendered to a bitmap and placed with a negative y offset of
                // 34dp converted to pixels, so it sits above the marker position.
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(), DensityUtil.dip2px(context, 34.0f) * -1, new InfoWindow.OnInfoWindowClickListener() {

                    @Override
                    public void onInfoWindowClick() {
                        // Hands the chosen id and address to whichever screen subscribes to
                        // ExperAddrEvent, then closes this one.
                        postEvent(new ExperAddrEvent(cb.getId(),cb.getAddress()));
                        finish();
                    }

                });
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        // MapView lifecycle calls are forwarded so the map pauses and resumes with the activity.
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
        // Location is stopped and the layer disabled first, while the map still exists; nulling
        // mMapView afterwards makes onReceiveLocation drop any fix delivered later.
        mMapView.onDestroy();
        mMapView = null;
        bdSchoolIcon.recycle();
        super.onDestroy();
    }
}

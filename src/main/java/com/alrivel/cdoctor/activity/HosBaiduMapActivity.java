/*
 * Shows an institution's position, given as latitude, longitude and title extras, as a marker on a
 * Baidu map. The Baidu location client reports the user's position every 30 seconds to the map's
 * location layer. onCreate reads the extras, then init configures the map, places the marker and
 * starts the location client. The navigation button uses the latest user fix as the start point:
 * when the Baidu Map app is installed, directions open in it through an intent URI built from four
 * string pieces; otherwise BaiduMapRoutePlan opens a transit route. The lifecycle methods forward
 * pause, resume and destroy to the MapView, and onDestroy also stops location updates.
 */
package com.alrivel.cdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.alrivel.cdoctor.R;
import com.alrivel.cdoctor.bases.BaseActionBarActivity;
import com.alrivel.cdoctor.utils.ComUtils;
import com.alrivel.cdoctor.utils.LogCom;

import java.net.URISyntaxException;

/**
 * 机构地址
 *
 */
public class HosBaiduMapActivity extends BaseActionBarActivity implements
        BDLocationListener {

    /**
     * 百度地图名称，用来判断系统是否安装百度地图
     */
    public static final String BAIDUMAP_NAME = "com.baidu.BaiduMap";

    private BaiduMap mBaiduMap = null;
    private MapView mMapView = null;
    private UiSettings mUiSettings = null;
    /**
     * Institution coordinates from the intent; 0 means the extra was missing, and searchPoint then
     * places no marker.
     */
    private double currLat = 0;
    private double currLon = 0;
    private String currTitle = null;

    public final static String LAT_MAP = "lat_map";
    public final static String LON_MAP = "lon_map";
    public final static String BAIDU_MAP_TITLE = "title";
    public static final int ANGLE = 0; // 地图俯视角度
    public static final int ZOOM_RATE = 12; // 地图缩放级别
    /**
     * 30 000 ms between repeated location requests.
     */
    public static final int SCAN_SPAN = 1000 * 30; // 扫描间隔时间
    /**
     * Duration in milliseconds of the initial zoom animation.
     */
    public static final int UPDATE_TIMES = 1000;

    private LocationClient mLocClient = null;
    boolean isFirstLoc = true;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL; // 定位模式

    private BitmapDescriptor mCurrentMarker = null;
    /**
     * Last fix from onReceiveLocation, in bd09ll coordinates; it stays 0 until the first callback
     * and is used as the route start.
     */
    private double latitude_user = 0;
    private double longitude_user = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSelfActionBar(true);
        super.onCreate(savedInstanceState);
        getIntents();
        isRight(false);
        isLeft(View.GONE);
        isImgBack(true);
        setShowNavigation(true);
        setContentView(R.layout.hos_baidu_map);
        init();
        initListener();
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 重新回到前台
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the MapView is destroyed, so no later fix reaches the map
        // after it is gone.
        BaiduMapNavigation.finish(this);
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 取得传入的机构位置和标题
     */
    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            currLat = intent.getDoubleExtra(LAT_MAP, 0);
            currLon = intent.getDoubleExtra(LON_MAP, 0);
            currTitle = intent.getStringExtra(BAIDU_MAP_TITLE);
            // Without a title extra the action bar keeps its default title.
            if (!TextUtils.isEmpty(currTitle)) {
                setActionbarTitle(currTitle);
            }
        }
    }

    @Override
    protected void init() {
        mMapView = (MapView) findViewById(R.id.bmapView_hos);

        // 设置地图属性
        setMapAttribute();
    }

    /**
     * 设置地图属性
     */
    private void setMapAttribute() {
        mBaiduMap = mMapView.getMap();

        mUiSettings = mBaiduMap.getUiSettings();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 打开指南针功能
        mUiSettings.setCompassEnabled(true);
        // Top-down view, with an overlook of 0, at zoom level 12, animated over one second.
        MapStatus ms = new MapStatus.Builder().overlook(ANGLE)
                .zoom(ZOOM_RATE).build();
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newMapStatus(ms);
        mBaiduMap.animateMapStatus(mapUpdate, UPDATE_TIMES);
        // The marker is drawn and the map centered on the institution before location tracking
        // begins.
        searchPoint();
        setLoactionPoint();
    }

    /**
     * 设置定位遮罩点
     */
    private void setLoactionPoint() {
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.my_location);
        // NORMAL mode draws the user's position without moving the map to it, so the view stays on
        // the institution.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Baidu latitude/longitude, the system of the map's LatLng and of the navigation URI.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(SCAN_SPAN);
        option.setPriority(2);
        mLocClient.setLocOption(option);
        // Each fix arrives in onReceiveLocation because this activity was registered as the
        // listener above.
        mLocClient.start();

    }

    /**
     * 直接搜索
     */
    private void searchPoint() {
        if (currLat != 0 && currLon != 0) {
            LatLng ptCenter = new LatLng(currLat, currLon);
            setMarkers(ptCenter);
        }
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogCom.i("zyl", "地图页-->返回键");
                finish();
            }
        });

        linearNavigationMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogCom.i("zyl", "地图页-->导航键");
                startNavi();
            }
        });
    }

    /**
     * 启动百度导航
     */
    private void startNavi() {
        LatLng ptUser = new LatLng(latitude_user, longitude_user);
        LatLng ptHos = new LatLng(currLat, currLon);
        RouteParaOption para = new RouteParaOption().startPoint(ptUser)
                .startName("当前位置").endPoint(ptHos).endName(currTitle)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        // The package check chooses between handing off to the installed app and the SDK route
        // planner.
        boolean isInstalled = ComUtils.isAppInstalled(this,
                BAIDUMAP_NAME);
        LogCom.i("zyl", "isInstalled--->" + isInstalled);
        // Any exception, including a malformed URI from startBaiduMap or a failed launch, shows
        // the navigation-failure toast.
        try {
            if (isInstalled) {
                startBaiduMap();
            } else {
                boolean istartMap = BaiduMapRoutePlan.openBaiduMapTransitRoute(
                        para, this);
                LogCom.i("zyl", "istartMap--->" + istartMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastShow(R.string.map_nav_fail);
        }
    }

    /**
     * 启动百度地图APP
     *
     * @throws URISyntaxException
     */
    private void startBaiduMap() throws URISyntaxException {
        Intent intent = Intent.getIntent(getHeads() + getOrigins()
                + getDestinations() + getOrhers());
        startActivity(intent);
    }

    /**
     * 服务URL
     *
     * @return
     */
    private String getHeads() {
        return "intent://map/direction?";
    }

    /**
     * 其它不变项
     *
     * @return
     */
    private String getOrhers() {
        // Fixed tail: transit mode, plus the intent fragment that sets the bdapp scheme and the
        // Baidu Map package as the target.
        return "&mode=transit&src=exampleapp|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
    }

    /**
     * 起点
     *
     * @return
     */
    private String getOrigins() {
        return "origin=latlng:" + latitude_user + "," + longitude_user
                + "|name:" + "当前位置";
    }

    /**
     * 终点
     *
     * @return
     */
    private String getDestinations() {
        return "&destination=latlng:" + currLat + "," + currLon + "|name:"
                + currTitle;
    }

    /**
     * 设置地图中心点位置区域
     *
     * @param result
     */
    private void setMarkers(final LatLng result) {
        // Clearing first keeps at most one institution marker on the map; the map is then centered
        // on it without animation.
        mBaiduMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(result);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        markerOptions
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_icon));
        mBaiduMap.addOverlay(markerOptions);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result));
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Called for each fix the client delivers; the coordinates are kept for navigation, and
        // the radius becomes the accuracy circle of the location layer.
        latitude_user = location.getLatitude();
        longitude_user = location.getLongitude();
        LogCom.i("zyl", "latitude_user--->" + latitude_user
                + "   longitude_user--->" + longitude_user);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(latitude_user).longitude(longitude_user).build();
        mBaiduMap.setMyLocationData(locData);
    }
}

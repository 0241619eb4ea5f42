/*
 * Shows stores on a Baidu map and in a pull-to-refresh list. Results come from ProductApi a page
 * at a time, either by coordinates or by province, depending on the host StoreListActivity's
 * cityState. onRefresh and onLastItemVisible send each request tagged with its page number as the
 * request code. onResponse rebuilds every marker on page 1 and adds blue ones for later pages. The
 * coops and markers lists stay index-aligned, and selectedIndex points into both. Marker taps,
 * list taps and responses move it and update the red/blue icons, the info panel and the adapter
 * highlight. The route popup then hands the selected store and the host's location to an external
 * navigation app.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.StoreListActivity;
import com.calrilin.shangcheng.adapter.StoreSearchAdapter;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.Coop;
import com.calrilin.shangcheng.utils.OutsideDismissPopup;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Title: StoreMapFragment
 * @Package com.calrilin.shangcheng.activity.fragment
 * @Description: 门店地图(百度地图)
 */
public class StoreMapFragment extends BaseAnalyticFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    // 当前显示的地图Item下标
    private int selectedIndex = 0;
    /**
     * Stores in the order received across all loaded pages; entry k matches markers.get(k) and row
     * k of the list adapter.
     */
    private List<Coop> coops = new ArrayList<>();

    /**
     * Red marks the selected store and blue every other store; both are recycled and nulled in
     * onDestroy, so no marker icon may be set after that.
     */
    private BitmapDescriptor redIcon = BitmapDescriptorFactory.fromResource(R.mipmap.red);
    private BitmapDescriptor blueIcon = BitmapDescriptorFactory.fromResource(R.mipmap.blue);
    /**
     * Used only for the current-location overlay drawn on location broadcasts, never for store
     * markers.
     */
    private BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.store_me_ic);

    /**
     * Store overlays only, in the same order as coops; the location overlay is never added here,
     * so a marker's index here is its store's index in coops.
     */
    private List<Marker> markers = new ArrayList<>();

    private MapView mapView;
    private BaiduMap baiduMap;
    private PullToRefreshListView listView;
    private TextView nameView, addrView, telView, distanceView;
    private StoreSearchAdapter listAdapter;
    private View mapLayout; // 显示地图控件
    private StoreListActivity storeListActivity;

    /**
     * Current page, also sent as the request code so onResponse can tell a first page (1) from an
     * appended one; 0 until the first request.
     */
    private int page; // 页码
    private ProductApi storeRequest;
    /**
     * Created on the first navigation tap and reused afterwards.
     */
    private OutsideDismissPopup routePopup; // 路线popup

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.store_search, container, false);
    }

    @Override
    public void initViews() {
        mapLayout = findViewById(R.id.map_rl);
        // Hidden until the first page of stores arrives, when onResponse makes it visible;
        // INVISIBLE keeps its space in the layout meanwhile.
        findViewById(R.id.bottom_rl).setVisibility(View.INVISIBLE);
        findViewById(R.id.navigation_btn).setOnClickListener(this);
        findViewById(R.id.locate_image).setOnClickListener(this);

        // 初始化地图
        mapView = (MapView) findViewById(R.id.bmapView);
        // 地图版权显示在右下角
        mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        baiduMap = mapView.getMap();

        // 设置地图缩放级别
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14f);
        // Zoom 14 is also the level every later recentring uses, so moving the target never
        // changes the scale.
        baiduMap.setMapStatus(update);

        // 我的位置显示在地图上
        baiduMap.setMyLocationEnabled(true);

        // 初始化列表ListView
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The map is the starting view; showListView and showMapView swap the two.
        listView.setVisibility(View.GONE);
        listAdapter = new StoreSearchAdapter(getActivity());
        listView.setAdapter(listAdapter);

        nameView = (TextView) findViewById(R.id.name_tv);
        addrView = (TextView) findViewById(R.id.addr_tv);
        telView = (TextView) findViewById(R.id.tel_tv); // 电话
        distanceView = (TextView) findViewById(R.id.distance_tv); // 距离
        // navigation_btn and navigation_image open the same route popup in onClick.
        findViewById(R.id.navigation_image).setOnClickListener(this);


        // 地图点击事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             *
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Matching is by identity, because the clicked Marker is the object addOverlay
                // returned; a tap on the location overlay matches nothing and changes no state.
                if (!CollectionUtils.isEmpty(markers)) {
                    for (int k = 0; k < markers.size(); k++) {
                        // 判断哪个Marker被点击
                        if (markers.get(k) == marker) {
                            // 更改选中的图标
                            markers.get(selectedIndex).setIcon(blueIcon);
                            selectedIndex = k;
                            markers.get(selectedIndex).setIcon(redIcon);

                            // 改变地图中心点
                            LatLng target = new LatLng(markers.get(k).getPosition().latitude,
                                    markers.get(k).getPosition().longitude);
                            MapStatus mMapStatus = new MapStatus.Builder().target(target)
                                    .zoom(14).build();
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                    .newMapStatus(mMapStatus);
                            baiduMap.animateMapStatus(mMapStatusUpdate);

                            listAdapter.setSelectedPosition(selectedIndex);
                            // coops.get(selectedIndex) is valid because markers and coops share
                            // indexes.
                            showCoopInfo(coops.get(selectedIndex));
                        }
                    }
                }
                // Returning true reports the tap as handled, even for markers outside the list.
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        // Precondition: the host must be a StoreListActivity, or this cast throws; its cityState,
        // coordinates, province and serviceType drive every request.
        storeListActivity = (StoreListActivity)getActivity();

        // 获取门店信息
        storeRequest = new ProductApi();
        // No request is sent here; the first goes out from onRefresh, and later pages from
        // onLastItemVisible.
        storeRequest.setCallback(this);
    }

    @Override
    public void onResponse(Request request, Response response) {
        // A response can arrive after the fragment is detached; without this check the view and
        // toast calls would run with no activity.
        if (isAdded()) {
            // Ends the pull indicator for success and failure alike.
            listView.onRefreshComplete();

            if (response.hasMessage()) {
                ToastUtils.show(getActivity(), response.message);
            }
            // A failed next page is asked for again at the next scroll to the end.
            if (response.isError() && request.requestCode == page && page > 1) {
                page--;
            }

            // Both success and the expected array type are required; any other payload leaves
            // lists, markers and panel untouched.
            if (response.isSuccess() && response.data instanceof Coop[]) {
                Coop[] coopArray = response.getData(Coop[].class);

                // 首页
                if (request.requestCode == 1) {
                    findViewById(R.id.bottom_rl).setVisibility(View.VISIBLE);
                    selectedIndex = 0;
                    coops.clear();
                    listAdapter.setSelectedPosition(selectedIndex);

                    // 清空地图上的Marker
                    for (Marker marker : markers) {
                        // Removing overlays from the map is separate from clearing the list;
                        // without it old markers would stay visible.
                        marker.remove();
                    }

                    markers.clear();

                    List<Coop> list = Arrays.asList(coopArray);
                    Marker marker = null;
                    Coop coop = null;
                    LatLng latLng = null;
                    MarkerOptions option = null;
                    for (int k = 0; k < list.size(); k++) {
                        coop = list.get(k);
                        latLng = new LatLng(coop.lat, coop.lng);
                        // selectedIndex was just reset to 0, so only the first store is red; an
                        // empty page draws nothing and leaves the camera where it was.
                        if (k == selectedIndex) {
                            // 绘制选中的图标
                            option = new MarkerOptions().position(latLng).icon(redIcon);
                            marker = (Marker) baiduMap.addOverlay(option);

                            // 改变地图中心点
                            MapStatus mMapStatus = new MapStatus.Builder().target(latLng)
                                    .zoom(14).build();
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                    .newMapStatus(mMapStatus);
                            baiduMap.animateMapStatus(mMapStatusUpdate);
                        } else {
                            // 绘制图标
                            option = new MarkerOptions().position(latLng).icon(blueIcon);
                            marker = (Marker) baiduMap.addOverlay(option);
                        }
                        markers.add(marker);
                    }

                    // coops is filled only after the loop, so both lists end with the same count
                    // in the same order.
                    coops.addAll(list);
                } else {
                    // Later pages keep the current selection and only add blue markers; for
                    // example a second page of 20 after a first of 20 fills indexes 20 to 39 in
                    // both lists.
                    List<Coop> list = Arrays.asList(coopArray);
                    MarkerOptions option = null;
                    Marker marker = null;
                    for (Coop coop : list) {
                        LatLng latLng = new LatLng(coop.lat, coop.lng);
                        // 绘制未选中的图标
                        option = new MarkerOptions().position(latLng).icon(blueIcon);
                        marker = (Marker) baiduMap.addOverlay(option);
                        markers.add(marker);
                    }
                    coops.addAll(list);
                }

                // Covers an empty first page: with coops empty and selectedIndex 0 the panel is
                // cleared instead of reading past the end.
                if (coops.size() > selectedIndex) {
                    showCoopInfo(coops.get(selectedIndex));
                } else {
                    showCoopInfo(null);
                }
                listAdapter.setSelectedPosition(selectedIndex);
                listAdapter.setData(coops);
            }
        }
    }

    // 显示列表,隐藏地图
    public void showListView() {
        // The null checks let the host call this before initViews has bound the views.
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }

        if (mapLayout != null) {
            mapLayout.setVisibility(View.GONE);
        }
    }

    // 显示地图,隐藏列表
    public void showMapView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }

        if (mapLayout != null) {
            mapLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLastItemVisible() {
        if (isAdded() && storeListActivity != null) {
            // cityState 1 pages by the host's coordinates and 2 by its chosen province; any other
            // value sends nothing.
            switch (storeListActivity.cityState) {
                case 1:
                    // 定位成功
                    if (storeListActivity.longitude != 0 && storeListActivity.latitude != 0) {
                        // page is raised before sending and used as the request code; if that
                        // request fails, onResponse lowers it again.
                        page++;
                        storeRequest.setRequestCode(page);
                        storeRequest.getNearbyCoops(storeListActivity.longitude,
                                storeListActivity.latitude, page, storeListActivity.serviceType);
                    }
                    break;
                case 2:
                    if (storeListActivity.province != null) {
                        page++;
                        storeRequest.setRequestCode(page);
                        storeRequest.getCoopsByProvince(
                                storeListActivity.province.provid, page, storeListActivity.serviceType);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isAdded() && storeListActivity != null) {
            switch (storeListActivity.cityState) {
                case 1:
                    // Pull to refresh always restarts at page 1, so onResponse rebuilds all
                    // markers.
                    page = 1;
                    storeRequest.setRequestCode(page);
                    storeRequest.getNearbyCoops(storeListActivity.longitude,
                            storeListActivity.latitude, page, storeListActivity.serviceType);
                    break;
                case 2:
                    if (storeListActivity.province != null) {
                        page = 1;
                        storeRequest.setRequestCode(page);
                        storeRequest.getCoopsByProvince(
                                storeListActivity.province.provid, page, storeListActivity.serviceType);
                    }
                    break;
            }
        }
    }

    // 列表item的单击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 显示选中的内容
        Coop coop = (Coop) parent.getItemAtPosition(position);

        // 更改选中的图标
        markers.get(selectedIndex).setIcon(blueIcon);
        // position counts one leading row ahead of the stores, so position 1 selects index 0 in
        // markers and coops.
        selectedIndex = position - 1;
        listAdapter.setSelectedPosition(selectedIndex);
        markers.get(selectedIndex).setIcon(redIcon);

        // 改变地图中心点
        LatLng target = new LatLng(markers.get(selectedIndex).getPosition().latitude,
                markers.get(selectedIndex).getPosition().longitude);
        MapStatus mMapStatus = new MapStatus.Builder().target(target).zoom(14)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mMapStatusUpdate);

        // 切换到地图视图
        showMapView();
        if (storeListActivity != null) {
            storeListActivity.showMapTab();
        }
        showCoopInfo(coop);
    }

    /**
     * 显示门店信息
     *
     * @param bean Coop
     */
    private void showCoopInfo(Coop bean) {
        // null clears all four fields, which happens when the selection points past the loaded
        // stores.
        if (bean == null) {
            nameView.setText(null);
            addrView.setText(null);
            telView.setText(null);
            distanceView.setText(null);
        } else {
            nameView.setText(bean.entDec);
            addrView.setText(String.format("地址: %s",
                    TextUtils.isEmpty(bean.addr) ? "" : bean.addr));
            telView.setText(String.format("电话: %s",
                    TextUtils.isEmpty(bean.tel) ? "" : bean.tel));
            // Under 100 shows "<100m", over 1000 shows kilometres, and anything else shows metres:
            // 2500 gives 2500 / 1000f = 2.5, shown as "2.5km", while exactly 1000 falls to the
            // last branch and stays in metres.
            if (bean.juli < 100) {
                distanceView.setText("<100m");
            } else if (bean.juli > 1000) {
                distanceView.setText(bean.juli / 1000f + "km");
            } else {
                distanceView.setText(bean.juli + "m");
            }
        }
    }

    @Override
    public void onBroadcast(int action, Bundle data) {
        // The base class handles the broadcast first.
        super.onBroadcast(action, data);
        if (isAdded()) {
            switch (action) {
                // All three handled actions reset selectedIndex to 0 and call setRefreshing(false)
                // on the list; only this one also updates the location layer.
                case 279: // 定位成功
                    // The location marker uses myLocationIcon and is kept out of markers. Page 1
                    // reloads therefore never remove it, and tapping it selects no store. Each
                    // location broadcast draws one more.
                    if (getActivity() instanceof StoreListActivity && storeListActivity != null) {
                        // The accuracy circle uses the host's radius; the host's latitude and
                        // longitude must already be set when this broadcast is handled.
                        MyLocationData myLocationData = new MyLocationData.Builder()
                                .accuracy(storeListActivity.radius)
                                // 设置定位数据的方向信息。
                                .direction(100).latitude(storeListActivity.latitude)
                                .longitude(storeListActivity.longitude).build();

                        LatLng latLng = new LatLng(storeListActivity.latitude, storeListActivity.longitude);
                        // 绘制图标
                        MarkerOptions option = new MarkerOptions().position(latLng).icon(myLocationIcon);
                        baiduMap.addOverlay(option);

                        // 设置定位数据
                        selectedIndex = 0;
                        baiduMap.setMyLocationData(myLocationData);
                        listView.setRefreshing(false);
                    }
                    break;
                case 280:
                    if (getActivity() instanceof StoreListActivity) {
                        selectedIndex = 0;
                        listView.setRefreshing(false);
                    }
                    break;
                case 281:
                    if (getActivity() instanceof StoreListActivity) {
                        selectedIndex = 0;
                        listView.setRefreshing(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        // The Baidu MapView has to follow the fragment's lifecycle, so pause, resume and destroy
        // are passed on to it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // With the host reference gone, later paging, refresh and route taps do nothing.
        storeListActivity = null;
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        redIcon.recycle();
        redIcon = null;
        blueIcon.recycle();
        blueIcon = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (isAdded()) {
            switch (v.getId()) {
                case R.id.locate_image:
                    if (getActivity() instanceof StoreListActivity) {
                        // 在界面显示当前位置
                        if (storeListActivity != null &&
                                storeListActivity.longitude != 0 && storeListActivity.latitude != 0) {
                            LatLng target = new LatLng(storeListActivity.latitude, storeListActivity.longitude);
                            MapStatus mMapStatus = new MapStatus.Builder().target(target).zoom(14)
                                    .build();
                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                    .newMapStatus(mMapStatus);
                            baiduMap.animateMapStatus(mMapStatusUpdate);
                        }
                    }
                    break;
                case R.id.cancel_tv:
                    dismissRoutePopup();
                    break;
                case R.id.navigation_btn:
                case R.id.navigation_image: {
                    // 查看地图开车路线
                    if (!CollectionUtils.isEmpty(coops)) {
                        if (routePopup == null) {
                            // 显示popup
                            View contentView = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.route_choose, null);
                            // The popup's rows call back into this same onClick, where the
                            // gaode_rl, baidu_rl and cancel_tv cases handle them.
                            contentView.findViewById(R.id.baidu_rl).setOnClickListener(this);
                            contentView.findViewById(R.id.gaode_rl).setOnClickListener(this);
                            contentView.findViewById(R.id.cancel_tv).setOnClickListener(this);
                            routePopup = new OutsideDismissPopup(getActivity(), contentView);
                        }
                        // Anchored at the bottom centre of root_view; later taps show the same
                        // popup again.
                        routePopup.showAtLocation((View) findViewById(R.id.root_view),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
                case R.id.gaode_rl:
                    // 高德地图
                    if (storeListActivity != null && storeListActivity.latitude != 0 && storeListActivity.longitude != 0) {
                        openGaodeMap();
                        dismissRoutePopup();
                    }
                    break;
                case R.id.baidu_rl:
                    // 百度地图
                    if (storeListActivity != null && storeListActivity.latitude != 0 && storeListActivity.longitude != 0) {
                        openBaiduMap();
                        dismissRoutePopup();
                    }
                    break;
            }
        }
    }

    /**
     * 取消路线popup
     */
    private void dismissRoutePopup() {
        // Does nothing when the popup was never created or is already closed.
        if (routePopup != null && routePopup.isShowing()) {
            routePopup.dismiss();
        }
    }

    // 打开高德地图
    private void openGaodeMap() {
        try {
            // The selection must point at a loaded store; otherwise nothing opens and no message
            // appears.
            if (coops.size() > selectedIndex) {
                Coop coop = coops.get(selectedIndex);
                // The start is the host's current fix, with a fixed label, and the end is the
                // selected store's coordinates and address.
                String uriString = "androidamap://route?sourceApplication=shenghuoli&slat="
                        + storeListActivity.latitude + "&slon=" + storeListActivity.longitude
                        + "&sname=我的位置&dlat=" + coop.lat
                        + "&dlon=" + coop.lng
                        + "&dname=" + coop.addr
                        + "&dev=0&m=0&t=1&showType=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
                // setPackage limits the intent to that one app, which is why it is only started
                // after the install check below.
                intent.setPackage("com.autonavi.minimap");
                if (isAppInstalled("com.autonavi.minimap")) {
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "您没有安装高德地图客户端");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开百度地图
    private void openBaiduMap() {
        try {
            if (coops.size() > selectedIndex) {
                Coop coop = coops.get(selectedIndex);
                // Intent.getIntent parses an intent: URI whose #Intent part supplies the scheme
                // and target package; the region comes from the host's city. It can throw
                // URISyntaxException, which the catch below absorbs.
                Intent intent = Intent
                        .getIntent("intent://map/direction?" +
                                "origin=latlng:" + storeListActivity.latitude + "," + storeListActivity.longitude + "|name:我的位置" +
                                "&destination=latlng:" + coop.lat + "|name=" + coop.addr + "," + coop.lng +
                                "&mode=driving&region=" + storeListActivity.city +
                                "&referer=Autohome|GasStation#Intent;" +
                                "scheme=bdapp;package=com.baidu.BaiduMap;end");
                // 判断百度地图是否安装
                if (isAppInstalled("com.baidu.BaiduMap")) {
                    startActivity(intent);
                } else {
                    ToastUtils.show(getActivity(), "您没有安装百度地图客户端");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     */
    private boolean isAppInstalled(String packageName) {
        // An app counts as installed when the package manager knows its package.
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            getActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

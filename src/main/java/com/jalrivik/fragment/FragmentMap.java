/*
 * Shows the locks of an AuthInfoBean, passed as the "authInfo" argument, as labelled markers on a
 * Baidu map. onStart copies the locks and calls locationDraw. locationDraw renders each lock's
 * name into a bitmap marker and collects the marker options. showAllOverlay then frames the view:
 * a single lock is centred at zoom 20, while several are handed to LiOverlayManager, which fits
 * the camera around them. The MapView receives the fragment's pause, resume and destroy calls as
 * the map component expects.
 */
package com.jalrivik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.jalrivik.activity.R;
import com.jalrivik.base.BaseFragment;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.util.BitmapUtil;
import com.jalrivik.util.LiOverlayManager;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentMap extends BaseFragment {
    private static final String TAG="FragmentMap";

    private Context mContext;

    /**地图控件*/
    private MapView mMapView;

    private BaiduMap mBaiduMap;
    /**
     * 用于设置地图的相关属性
     */
    private UiSettings mUiSettings;

    private ArrayList<LockInfoBean> locks=new ArrayList<LockInfoBean>();

    /**
     * Rebuilt on every locationDraw; showAllOverlay reads it, so it must be filled before that
     * call.
     */
    private List<OverlayOptions> optionsList;

    /**
     * Created in showAllOverlay; the marker click listener set afterwards forwards clicks to it.
     */
    LiOverlayManager overlayManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.client_lock_map,container,false);
        mContext=getActivity();
        initView(view);

        return view;
    }

    private void initView(View view) {
        //获取地图控件引用
        mMapView=(MapView) view.findViewById(R.id.bmapView);

        // Hides the map's built-in zoom buttons by finding the ZoomControls child among the
        // MapView's children.
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        /**实例化BaiduMap*/
        mBaiduMap=mMapView.getMap();
        //关闭建筑物图层
        mBaiduMap.setBuildingsEnabled(false);
        // 获得UiSettings实例
        mUiSettings = mBaiduMap.getUiSettings();
        //禁用指南针图标
        mUiSettings.setCompassEnabled(false);
        // 设置地图不可旋转
        mUiSettings.setRotateGesturesEnabled(false);
        // With rotation also disabled, the map stays flat and north-up.
        mUiSettings.setOverlookingGesturesEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs whenever the fragment becomes visible, so locks is cleared before refilling
        // to avoid duplicate markers.
        Bundle bundle = getArguments();
        if(bundle!=null&&bundle.containsKey("authInfo")){
            AuthInfoBean auth = (AuthInfoBean) bundle.getSerializable("authInfo");
            locks.clear();
            locks.addAll(auth.getLocks());

            // With no locks the map is left untouched.
            if(locks.size()>0)
                locationDraw(locks);
        }
    }

    /**
     * 地图上绘制锁位置
     */
    public void locationDraw(ArrayList<LockInfoBean> locks) {

        try {
            // Removes markers from an earlier draw before adding the new ones.
            mBaiduMap.clear();
            optionsList = new ArrayList<OverlayOptions>();
            for (int i = 0 ; i < locks.size();i++){

                //标注显示的视图
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.show_location, null);

                ((TextView) view.findViewById(R.id.text_address))
                        .setText(locks.get(i).getName());

                LogUtil.i(TAG, locks.get(i).getName());

                //将View添加至marker上
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromBitmap(BitmapUtil.getViewBitmap(view));
                // LatLng takes latitude first, then longitude.
                LatLng point = new LatLng(locks.get(i).getLat(),
                        locks.get(i).getLng());


                System.out.println(locks.get(i).getLat() + "*********" + locks.get(i).getLng());

                // The title holds the lock's index in locks as text, for example "2" for the third
                // lock.
                MarkerOptions option = new MarkerOptions().position(point)
                        .icon(bitmap).zIndex(9).draggable(true).title("" + i);
                Marker marker = (Marker) mBaiduMap.addOverlay(option);

                optionsList.add(option);
            }
            //添加多个overlay
            try {
                // Kept in its own try so a failure while framing the markers still lets the click
                // listener below be set.
                showAllOverlay(locks);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    // Returning true marks the click as handled by this listener.
                    overlayManager.onMarkerClick(marker);

                    return true;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 多个overlay
     */
    private void showAllOverlay(ArrayList<LockInfoBean> locks) {

        overlayManager = new LiOverlayManager(mBaiduMap, mContext,locks);

        if (optionsList.size() == 1) {
            // Zoom level 20, used when only one lock is shown.
            float arg0 = Float.valueOf("20");
            LatLng point = new LatLng(locks.get(0).getLat(),
                    locks.get(0).getLng());
            // With a single marker there is no span to fit, so the camera is animated straight to
            // it.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(point)
                            .zoom(arg0).build());
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        } else {

            // With several markers the manager adds its overlays and fits the camera to their
            // bounds. The fit is repeated in the map-loaded callback so it is applied again once
            // the map has finished loading.
            overlayManager.setData(optionsList);
            overlayManager.addToMap();
            overlayManager.zoomToSpan();
            mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlayManager.zoomToSpan();
                }
            });
        }

    }

    @Override
    public void onPause() {
        // MapView needs the fragment's pause and resume forwarded to it.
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
        // Releases the map; the reference is dropped afterwards.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

}

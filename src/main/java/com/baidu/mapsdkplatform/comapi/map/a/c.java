/*
 * Adds a trace overlay to a map view and forwards engine animation messages to a listener. A
 * constructor attaches a new overlay object to either a surface or a texture map view and records
 * which kind in c_3. a() then creates the callback object and registers handler e for engine
 * messages 65302 and 65303. a(TraceOptions) hands the options' overlay to a background task, and
 * c(TraceOverlay) turns the overlay's style, animation settings and points into a polyline for the
 * overlay object. c() undoes the registration and view attachment, clears the listener and sets
 * the flag that d() reports.
 */
package com.baidu.mapsdkplatform.comapi.map.a;

import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.ag;
import com.baidu.platform.comapi.map.ap;
import com.baidu.platform.comapi.map.ar;
import com.baidu.platform.comapi.util.h;
import com.baidu.platform.comapi.util.i;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.util.ArrayList;
import java.util.List;

public class c {
    
    /** 地图view引用 */
    private MapSurfaceView g;
    /**
     * Only one of g and h is set, matching the constructor used; c_3 records which one so that c()
     * detaches from the right view.
     */
    private MapTextureView h;
    
    /**
     * 1 for a surface view, 2 for a texture view; c() uses it to choose between g and h.
     */
    private int c_3 = 1;
    /** 内核引用 */
    com.baidu.mapsdkplatform.comapi.map.d b;
    /** 轨迹绘制图层 */
    com.baidu.mapsdkplatform.comapi.map.a.a a;
    /** 回调实现处理 */
    private b f;
    /** 消息监听 */
    private a e = new a();
    /** 轨迹动画监听 */
    private TraceAnimationListener d;
    /** 是否已销毁 */
    private volatile boolean i_2 = false;
    
	/**
	 * A null view returns early and leaves a null, so b(), c(TraceOverlay) and a(TraceOverlay) do
	 * nothing through their null checks on a.
	 */
	public c(MapSurfaceView mapView) {
        if (mapView == null) {
            return;
        }
        this.a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.g = mapView;
        this.b = mapView.getBaseMap();
        mapView.addOverlay(a);
        a.SetOverlayShow(true);
        c_3 = 1;
	}

    public c(MapTextureView mapView) {
    	 if (mapView == null) {
             return;
         }
         this.a = new com.baidu.mapsdkplatform.comapi.map.a.a();
         this.h = mapView;
         this.b = mapView.getBaseMap();
         mapView.addOverlay(a);
         a.SetOverlayShow(true);
         c_3 = 2;
    }

    /**
     * 注册消息监听
     */
    public void a() {
        // 绘制处理回调
        f = new d(c.this);
        // 添加消息监听
        com.baidu.platform.comjni.engine.MessageProxy.registerMessageHandler(65302, e);
        // Both message ids go to the same handler e, which tells them apart by msg.what; if a()
        // has not run yet, f is still null when a(TraceOptions) copies it onto the overlay.
        com.baidu.platform.comjni.engine.MessageProxy.registerMessageHandler(65303, e);
    }
    
    /**
     * 根据轨迹点添加轨迹
     * @param options
     *          轨迹参数
     * @return
     *          轨迹覆盖物
     */
    public TraceOverlay a(TraceOptions options) {
        // Null options give null; otherwise the overlay is returned at once, before the task
        // submitted below has run.
        if (options == null) {
            return null;
        }
        // 获取覆盖物
        TraceOverlay overlay = options.getOverlay();
        // 设置监听器
        overlay.mListener = f;
        // 在线程池中异步处理轨迹
        i.b().execute(new e(this, overlay));
        return overlay;
    }
    
    /**
     * 尝试销毁
     */
    private boolean a(TraceOverlay traceOverlay) {
        // Calls c() only when both the overlay and the layer exist, and returns false in every
        // case.
        if (traceOverlay != null && this.a != null) {
            c();
        }
        return false;
    }

    public void b() {
        if (this.a == null) {
            return;
        }
        this.a.clear();
        this.a.a();
    }
    
    /**
     * 轨迹绘制
     * @param overlay
     *          轨迹覆盖物
     */
    final void b(final TraceOverlay overlay) {
        if (overlay == null || this.a == null) {
            return;
        }
        // 清除旧绘制数据
        this.a.clear();
        // 异步处理轨迹
        i.b().execute(new f(this, overlay));
    }
    
    final void c(TraceOverlay overlay) {
        if (this.a == null || overlay == null) {
            return;
        }

        boolean animate = overlay.isAnimate();
        this.a.a(animate,
                overlay.getAnimationTime(),
                overlay.getAnimationDuration(),
                overlay.getAnimationType());

        // The polyline is built from two style objects with fixed numeric settings, then given the
        // converted points, the overlay's color and width, and its track-move flag.
        ag geoPolyline = new ag(new ap().a(-15794282).b(14));
        geoPolyline.a(d(overlay));
        
        geoPolyline.a(new ar().d(1032).a(overlay.getColor()).b(overlay.getWidth()));
        geoPolyline.c = overlay.isTrackMove();
        this.a.a(geoPolyline);
    }
    
    /**
     * Each LatLng is converted with CoordUtil.ll2mc in list order, giving one GeoPoint per input
     * point; a null overlay or null point list yields null, which c(TraceOverlay) passes straight
     * on to geoPolyline.a.
     */
    private List<GeoPoint> d(TraceOverlay overlay) {
        if (overlay == null || overlay.getPoints() == null) {
            return null;
        }
        
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
        // 经纬度坐标转换为墨卡托坐标
        for (LatLng p : overlay.getPoints()) {
            geoPoints.add(CoordUtil.ll2mc(p));
            builder.include(p);
        }
        return geoPoints;
    }

    /**
     * 消息监听
     */
    private class a extends h {
        
        a() {
            super(Looper.getMainLooper());
        }

        @Override
        public void a(Message msg) {
            if (msg.what == 65302) {
                // Progress is reported only for arg1 in 1..1000, with integer division by 10, so
                // 505 reports 50. A finish is reported when arg2 is 1, and it can arrive in the
                // same message as the last progress value.
                if (msg.arg1 > 0 && msg.arg1 <= 1000) {
                    if (c.this.d != null) {
                        c.this.d.onTraceAnimationUpdate(msg.arg1 / 10);
                    }
                }
                if (msg.arg2 == 1  && c.this.d != null) {
                    c.this.d.onTraceAnimationFinish();
                }
            }else if (msg.what == 65303 && c.this.d != null) {
                // arg2 is passed first and arg1 second, each divided by 100 as a float (1234567
                // becomes 12345.67), and the point is converted back with CoordUtil.mc2ll before
                // it is reported.
                LatLng latLng = CoordUtil.mc2ll(new GeoPoint(msg.arg2 / 100f, msg.arg1 / 100f));
                c.this.d.onTraceUpdatePosition(latLng);
            }
        }
    }
    
    /**
     * 销毁资源
     */
    public void c() {
        com.baidu.platform.comjni.engine.MessageProxy.unRegisterMessageHandler(65302, e);
        com.baidu.platform.comjni.engine.MessageProxy.unRegisterMessageHandler(65303, e);
        // The view removed from is chosen by c_3, so only the view this object was built with is
        // touched.
        if(c_3 == 1) {
	        if (g != null) {
	            g.removeOverlay(a);
	        }
        }else if(c_3 == 2){
        	if (h != null) {
	            h.removeOverlay(a);
	        }
        }
        if (d != null) {
            d = null;
        }
        // The flag is volatile, so d() called on another thread sees the change; nothing here ever
        // resets it.
        i_2 = true;
    }
    
    /**
     * 判断是否已销毁
     * @return
     *      是否销毁
     */
    public boolean d() {
        return i_2;
    }
    
    /**
     * Handler e reads this field on every message, so a later call replaces the target; c() sets
     * it back to null.
     */
    public void a(TraceAnimationListener listener) {
        this.d = listener;
    }
}

/*
 * Map cluster item for the Baidu clustering utility. It pairs a position with an ECBean and draws
 * its own marker. Each call to getBitmapDescriptor inflates the location_cluster layout and writes
 * the size of the bean's card list as the count text. It then picks a background from that count
 * and the bean's click state, and turns the view into a bitmap through BitmapUtil.
 */
package com.jalrivik.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.jalrivik.activity.R;
import com.jalrivik.util.BitmapUtil;

public class MyItem implements ClusterItem {

    private Context mContext;
    private LatLng mPosition;
    private ECBean ecBean;

    public MyItem(LatLng latLng, ECBean ecBean,  Context mContext) {
        mPosition = latLng;
        this.ecBean = ecBean;
        this.mContext = mContext;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // Nothing is cached, so the view and bitmap are rebuilt on each call; a change to the
        // bean's click state shows the next time the marker is drawn.
        return setView(ecBean);
    }

    @Override
    public ECBean getECBean() {
        return ecBean;
    }

    /**
     * An empty card list always gets the _n icon, whatever isClick says. A non-empty list gets the
     * _h icon when isClick is true and the plain icon otherwise. For example, three cards that are
     * not clicked give the text "3" with the plain icon.
     */
    private BitmapDescriptor setView(ECBean bean) {
        // Inflating with a null parent means the layout_* attributes on the layout's root are not
        // applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.location_cluster, null);
        ImageView img_cluster = (ImageView) inflate.findViewById(R.id.img_cluster);
        TextView btn_home = (TextView) inflate.findViewById(R.id.text_num);
        btn_home.setText(String.valueOf(bean.getCardBeen().size()));

        if (bean.getCardBeen().size() == 0){
            img_cluster.setBackgroundResource(R.mipmap.fragment_ec_map_location_one_merge_n_icon);
        }else {
            if (bean.isClick()){
                img_cluster.setBackgroundResource(R.mipmap.fragment_ec_map_location_one_merge_h_icon);
            }else {
                img_cluster.setBackgroundResource(R.mipmap.fragment_ec_map_location_one_merge_icon);
            }
        }
        return BitmapDescriptorFactory.fromBitmap(BitmapUtil.getViewBitmap(inflate));
    }

}

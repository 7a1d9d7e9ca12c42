/*
 * Lists captured images or videos. Each row shows a thumbnail sized from the screen width, a
 * media-type icon, a user name, an address or visit count, two status icons and a time label. The
 * recordtime passed at construction picks the time format: -1 shows each file's own time, and any
 * other value shows the offset of each file's parsed time from that reference. Rows are recycled,
 * and their children are looked up with BaseViewHolder.get.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.RecordImgBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class RecordImageAdapter extends BaseAdapter {
    private static final String TAG = "RecordImageAdapter";
    private ArrayList<RecordImgBean> recordImgBeen;
    private Context context;
    private int width;
    /**
     * -1 selects absolute times. Any other value is a reference timestamp that each file's parsed
     * time is compared against.
     */
    private long recordtime;
    public RecordImageAdapter(ArrayList<RecordImgBean> recordImgBeen,long recordtime, Context context) {
        this.recordImgBeen = recordImgBeen;
        this.recordtime=recordtime;
        this.context = context;

        // The screen width is read once, and every thumbnail size is derived from it.
        width = DensityUtil.getWidth(context);
    }

    @Override
    public int getCount() {
        return recordImgBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_recordimage, viewGroup, false);
        }

        try {
            ImageView img_headicon = (ImageView) BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_time = (TextView) BaseViewHolder.get(view, R.id.text_time);
            ImageView ivImgType = (ImageView) BaseViewHolder.get(view, R.id.ivImgtype);
            TextView tvUserName = (TextView) BaseViewHolder.get(view, R.id.tvUserName);
            TextView tvAddress = (TextView) BaseViewHolder.get(view, R.id.tvAddress);
            ImageView tvStranger = (ImageView) BaseViewHolder.get(view, R.id.tvStranger);
            ImageView tvCompare = (ImageView) BaseViewHolder.get(view, R.id.tvCompare);

            ViewGroup.LayoutParams layoutParams = img_headicon.getLayoutParams();
            // Example: a width of 1080 gives a thumbnail 540 wide and 360 high, half the width
            // across and a third of it down.
            layoutParams.height = (width / 3);
            layoutParams.width = (width / 2);
            img_headicon.setLayoutParams(layoutParams);


            RecordImgBean bean = recordImgBeen.get(i);

            // Only imgtype "1" gets the video icon, and every other value, empty included, gets
            // the image icon. If the value is null, calling equals throws, and the catch below
            // handles it.
            if (bean.getImgtype().equals("1")){
                //视频
                ivImgType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_video));
            }else {
                //图片
                ivImgType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_image_phone));
            }
            if (!TextUtils.isEmpty(bean.getUserName())){
               tvUserName.setText(""+bean.getUserName());
            }else {
                tvUserName.setText("");
            }
            // The address is the lock packet name followed directly by the room name, with no
            // separator. It is cleared when the packet name is empty, even if a room name exists.
            if (!TextUtils.isEmpty(bean.getLockpacketName())){
                tvAddress.setText(bean.getLockpacketName()+bean.getRoomName());
            }else {
                tvAddress.setText("");
            }

            // For any value other than "0", the address line is replaced by a visit count when one
            // is present, which overrides the address set above.
            if (bean.getStranger().equals("0")){
                //有人
                tvStranger.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_have_people));
            }else {
                tvStranger.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_no_people));
                String captureCount = bean.getCaptureCount();
                if (!TextUtils.isEmpty(captureCount)){
                    tvAddress.setText("已到访"+captureCount+"次");
                }
            }
            if (bean.getCompare().equals("0")){
                //没有比对
                tvCompare.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_not_fase));
            }else {
                //有比对
                tvCompare.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_hase_face));
            }


            // With -1 the raw filets string is shown first, and a formatted time replaces it only
            // when the string is valid.
            if (recordtime==-1){
                text_time.setText(bean.getFilets());
                if (StringUtils.isValidString(bean.getFilets())){
                    text_time.setText(DateUtil.getTimeToString(DateUtil.parseDateTimeToTimestamp(bean.getFilets())));
                }
            }else {
                // The long reference is cast to int before subtracting. Example: a file time of
                // 1000 with a reference of 990 gives 10 and the first label. A file time of 985
                // gives -5, shown as 5 with the second label. Zero also takes the second label.
                int recordtime2=DateUtil.parseDateTimeToTimestamp(bean.getFilets())-(int) recordtime;
                if (recordtime2>0){
                    text_time.setText("后"+recordtime2+"秒");
                }else {
                    text_time.setText("前"+(Math.abs(recordtime2))+"秒");
                }

            }

            // Clears a background left by an earlier bind before the loader sets the image.
            img_headicon.setBackgroundResource(0);

            ImageDownLoader.showLocationImage(context, bean.getFileurl(), img_headicon, R.mipmap.image_loading);

            LogUtil.e(TAG,"imageuil="+bean.getFileurl());

        } catch (Exception e) {
            // Failures are only printed, and the row is returned as far as it was bound.
            e.printStackTrace();
        }

        return view;
    }
}

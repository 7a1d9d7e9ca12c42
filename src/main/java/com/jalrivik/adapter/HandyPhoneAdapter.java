/*
 * Fills a list of service-directory rows from the caller's list of HandyPhoneBean, one row per
 * bean. For each row, getView clears the head image and loads the bean's picture from the image
 * server. It shows the description only when it holds text, and spreads up to three
 * comma-separated keywords over three fixed labels. A button-click listener can be registered
 * through setOnBtnItemClickListener.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.HandyPhoneBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

//便民电话适配器
public class HandyPhoneAdapter extends BaseAdapter {


    private final String TAG = HandyPhoneAdapter.class.getSimpleName();

    //上下文
    private Context context;

    //ListView复用框状态设置
    private ArrayList<Integer> chooselist;

    //按钮点击监听
    onBtnItemClickListener mListener = null;

    //数据源
    private ArrayList<HandyPhoneBean> handyPhones;


    /**
     * Keeps the caller's lists themselves rather than copies, so rows reflect whatever those lists
     * hold when the list view next asks.
     */
    public HandyPhoneAdapter(ArrayList<HandyPhoneBean> handyPhones,ArrayList<Integer> chooselist, Context context) {
        this.handyPhones = handyPhones;
        this.chooselist = chooselist;
        this.context = context;
    }

    /**
     * Callback that receives the clicked view together with the row position.
     */
    public interface onBtnItemClickListener {
        void onBtnItemClick(View v, int position);
    }


    @Override
    public int getCount() {
        return handyPhones.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the bean, so callers must index handyPhones
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // Inflates a new row only when no recycled view is offered; otherwise every field
            // below is overwritten.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_handyphone, viewGroup, false);
        }

        try{

            RoundImageView headview = BaseViewHolder.get(view, R.id.img_headicon);
            TextView text_name = BaseViewHolder.get(view, R.id.text_name);
            TextView text_keyword1 = BaseViewHolder.get(view, R.id.text_keyword1);
            TextView text_keyword2 = BaseViewHolder.get(view, R.id.text_keyword2);
            TextView text_keyword3 = BaseViewHolder.get(view, R.id.text_keyword3);
            TextView text_details = BaseViewHolder.get(view, R.id.text_details);


            HandyPhoneBean handyPhoneBean = handyPhones.get(i);


            // Clears the background first so a recycled row does not keep the previous item's
            // picture while the new one loads.
            headview.setBackgroundResource(0);

            // The full URL is the server image prefix followed by the bean's picture path with its
            // quotes stripped; auth_people_image_head is passed as the fallback image.
            String url_img = HttpUtil.url_img + StringUtils.stripQuotes(handyPhoneBean.getPicurl());
            ImageDownLoader.showLocationImage(context, url_img,
                    headview, R.mipmap.auth_people_image_head);

            text_name.setText(handyPhoneBean.getCorpname());
            text_details.setText(handyPhoneBean.getDetaildesc());

            if (StringUtils.isValidString(handyPhoneBean.getDetaildesc())){
                text_details.setVisibility(View.VISIBLE);
            }else {
                text_details.setVisibility(View.GONE);
            }

            // split drops trailing empty entries, so "a,b," gives two keywords.
            String[] key_word = handyPhoneBean.getKeyworddesc().split(",");

            //设置关键字
            text_keyword1.setVisibility(View.GONE);
            text_keyword2.setVisibility(View.GONE);
            text_keyword3.setVisibility(View.GONE);

            // Index j maps straight to label j+1, and entries past the third are ignored. An empty
            // entry leaves its label hidden without shifting the rest, so "a,,c" shows labels 1
            // and 3.
            for (int j = 0; j < key_word.length; j++) {
                if (StringUtils.isValidString(key_word[j])){
                    if (j == 0){
                        text_keyword1.setText(key_word[j]);
                        text_keyword1.setVisibility(View.VISIBLE);
                    }
                    else if (j == 1){
                        text_keyword2.setText(key_word[j]);
                        text_keyword2.setVisibility(View.VISIBLE);
                    }
                    else if (j == 2){
                        text_keyword3.setText(key_word[j]);
                        text_keyword3.setVisibility(View.VISIBLE);
                    }
                }
            }

        }catch (Exception e){
            // Any failure is only printed, and the row is returned with whatever was filled before
            // it.
            e.printStackTrace();
        }



        return view;
    }



    /*************************自定义接口**************************/
    /**
     * 设置按钮点击监听
     */
    public void setOnBtnItemClickListener(onBtnItemClickListener listener) {
        // A later call replaces the earlier listener.
        this.mListener = listener;
    }


}

/*
 * Shows a FollowingIdBean job result as a grid of captures and opens a two-image viewer for a
 * tapped cell. start packs the bean and the tab into a Bundle. initData reads them back, flattens
 * every result's capture list into one list, passes it to CaptureBean.arraysList and binds it to
 * FollowingRecordListAdapter. Grid positions index that flattened list, and the click handler
 * picks the picture fields by tab.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.R;
import com.jalrivik.adapter.FollowingRecordListAdapter;
import com.jalrivik.model.FollowingIdBean;
import com.jalrivik.ui.UIActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings(value = { "all" })
public class FollowingRecordListGlideActivity extends UIActivity
implements View.OnClickListener{
    private GridView gv_image;
    // Flat list of captures from all results, in result order; the adapter and the click handler
    // share it, so position N is the Nth capture overall.
    private List<FollowingIdBean.ResultBean.CaptureBean> capture = new ArrayList<>();
    private List<FollowingIdBean.ResultBean> result = new ArrayList<>();
    private FollowingRecordListAdapter adapter;
    private TextView text_title;
    private LinearLayout linear_left;
    private ArrayList<String> imgs = new ArrayList<>();
    private FollowingIdBean datas;
    private int tab;
    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_record_list_glide);
        initView();
        initData();
    }

    // Both extras go into one Bundle; the bean travels as a Serializable under the key datas.
    public static void start(Context context,FollowingIdBean datas, int tab) {
        Intent starter = new Intent(context,FollowingRecordListGlideActivity.class);
        Bundle e= new Bundle();
        e.putSerializable("datas",datas);
        e.putInt("tab",tab);
        starter.putExtras(e);
        context.startActivity(starter);
    }

    private void initView() {
        gv_image = findViewById(R.id.gv_image);
        text_title = findViewById(R.id.text_title);
        linear_left = findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        tvHint = findViewById(R.id.tvHint);
    }
    // An empty result list shows the hint and returns before the title or adapter are set. A null
    // list shows the hint but still sets the title and binds an empty grid. Two results with 3 and
    // 2 captures give a 5-cell grid.
    private void initData() {
        Bundle e = getIntent().getExtras();
        if (e != null && e.containsKey("datas")) {
            datas = (FollowingIdBean) e.getSerializable("datas");
            result = datas.result;
            if(result!=null){
                if(result.size()<=0){
                    tvHint.setVisibility(View.VISIBLE);
                    return;
                }
                tvHint.setVisibility(View.GONE);
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        List<FollowingIdBean.ResultBean.CaptureBean> capture1 = result.get(i).capture;
                        for (int j = 0; j < capture1.size(); j++) {
                            capture.add(capture1.get(j));
                        }
                    }
                }
            }else{
                tvHint.setVisibility(View.VISIBLE);
            }
            try {
                // The capture list goes through arraysList before the adapter sees it; an
                // exception there is only printed, and the list is still shown as it stands.
                FollowingIdBean.ResultBean.CaptureBean.arraysList(capture);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }else{
            tvHint.setVisibility(View.VISIBLE);
            return;
        }
        // tab picks the title, the hint text, the adapter's mode and which picture fields a tap
        // opens.
        if (e != null && e.containsKey("tab")) {
            tab = e.getInt("tab");
        }
        if(tab ==2){
            text_title.setText("尾随人员");
            tvHint.setText("暂无尾随人员");
        }else if(tab ==0){
            text_title.setText("以图搜人");
            tvHint.setText("暂无数据");
        }else if(tab ==1){
            text_title.setText("同行分析");
            tvHint.setText("暂无同行人员");
        }
        // Built only after capture is filled, so the grid shows the flattened captures.
        adapter = new FollowingRecordListAdapter(mContext, capture,tab);
        gv_image.setAdapter(adapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // imgs is reused across taps, so it is cleared first and then holds just this
                // cell's URLs.
                imgs.clear();
                try {
                    // Tab 0 opens face then body, tab 2 facePicture then backgroundPicture; any
                    // other tab has no pictures and opens nothing. The viewer starts at index 0.
                    if(tab==0){
                        imgs.add(capture.get(position).face);
                        imgs.add(capture.get(position).body);
                    }else if(tab==2){
                        imgs.add(capture.get(position).facePicture);
                        imgs.add(capture.get(position).backgroundPicture);
                    }
                    if (imgs.size() > 0) {
                        Intent intent = new Intent(mContext, ImageBigActivity.class);
                        Bundle e = new Bundle();
                        e.putStringArrayList("imageUrls", imgs);
                        e.putInt("position", 0);
                        intent.putExtras(e);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back area is handled; tapping it closes this screen.
        switch (v.getId()){
            case R.id.linear_left:
                finish();
                break;
        }
    }
}

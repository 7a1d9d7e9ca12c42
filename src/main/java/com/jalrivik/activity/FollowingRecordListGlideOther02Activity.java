/*
 * Shows a FollowingIdOther02Bean job result in a grid, one cell per result entry, and opens a
 * two-image viewer for a tapped cell. start packs the bean and the tab into a Bundle. initData
 * reads them back and shows the hint for a missing, null or empty result; otherwise it binds the
 * result list to FollowingRecordListOther02Adapter. Grid positions index listResult directly, with
 * no flattening.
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
import com.jalrivik.adapter.FollowingRecordListOther02Adapter;
import com.jalrivik.model.FollowingIdOther02Bean;
import com.jalrivik.model.net.APIService;
import com.jalrivik.ui.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**尾随分析*/
@SuppressWarnings(value = { "all" })
public class FollowingRecordListGlideOther02Activity extends UIActivity
implements View.OnClickListener{
    private GridView gv_image;
    private FollowingRecordListOther02Adapter adapter;
    private TextView text_title;
    private LinearLayout linear_left;
    private ArrayList<String> imgs = new ArrayList<>();
    private FollowingIdOther02Bean listDatas;
    private int tab;
    private TextView tvHint;
    private List<FollowingIdOther02Bean.ResultBean> listResult = new ArrayList<>();
    private APIService httpObject = retrofitUtil.getService2();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_record_list_glide_other02);
        initView();
        initData();
    }

    // Extras use the keys datas and tab, with the bean stored as a Serializable under datas.
    public static void start(Context context,FollowingIdOther02Bean listDatas, int tab) {
        Intent starter = new Intent(context,FollowingRecordListGlideOther02Activity.class);
        Bundle e= new Bundle();
        e.putSerializable("datas",listDatas);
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
    private void initData() {
        Bundle e = getIntent().getExtras();
        if (e != null && e.containsKey("datas")) {
            listDatas = (FollowingIdOther02Bean) e.getSerializable("datas");
            // A datas extra holding null shows the hint and stops before the title or adapter are
            // set.
            if(listDatas == null){
                tvHint.setVisibility(View.VISIBLE);
                return;
            }
            listResult = listDatas.result;
            if(listResult!=null){
                // An empty list returns early the same way. A null list only shows the hint and
                // falls through, and is replaced by an empty list below.
                if(listResult.size()<=0){
                    tvHint.setVisibility(View.VISIBLE);
                    return;
                }
                tvHint.setVisibility(View.GONE);

            }else{
                tvHint.setVisibility(View.VISIBLE);
            }
        }else{
            tvHint.setVisibility(View.VISIBLE);
            return;
        }
        // tab does not change the title here; it is only passed on to the adapter.
        if (e != null && e.containsKey("tab")) {
            tab = e.getInt("tab");
        }

            // Title and hint text are fixed for this screen, whatever tab holds.
            text_title.setText("尾随分析");
            tvHint.setText("暂无尾随人员");
        // Covers the null-result path above, so the adapter always receives a list.
        if(listResult==null){
            listResult = new ArrayList<>();
        }
        adapter = new FollowingRecordListOther02Adapter(mContext, listResult,tab);
        gv_image.setAdapter(adapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                imgs.clear();
                try {
                    // The tapped entry's facePicture and backgroundPicture go to the viewer in
                    // that order, and the viewer opens at the first. Any exception is only
                    // printed, and nothing opens.
                    imgs.add(listResult.get(position).facePicture);
                    imgs.add(listResult.get(position).backgroundPicture);
                    if (imgs.size() >= 0) {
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

/*
 * Shows a grid of face images for the companion records passed in through the launching intent.
 * start packs a serializable FollowingIdOtherBean and a tab number into the extras. onCreate binds
 * the views, then initData reads the extras: it shows the empty hint when there are no results,
 * and otherwise requests details for the first result and sets up the grid adapter over dataBeans.
 * The network callback appends each returned FollowingImageBean to that same list. Tapping a cell
 * opens ImageBigActivity with that cell's face URL as a one-item list.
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

import com.jalrivik.adapter.FollowingRecordListOtherAdapter;
import com.jalrivik.model.FollowingIdOtherBean;
import com.jalrivik.model.FollowingImageBean;
import com.jalrivik.model.net.APIService;
import com.jalrivik.model.net.CommonCallback02;
import com.jalrivik.model.net.HttpResult02;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowingRecordListGlideOtherActivity extends UIActivity implements View.OnClickListener{

    private LinearLayout linear_left;
    private GridView gv_image;
    private FollowingRecordListOtherAdapter adapter;
    /**
     * Reused for every tap: it is cleared and then filled with the tapped face only, so it holds
     * exactly one URL whenever it is passed on.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private TextView tvHint,text_title;
    private FollowingIdOtherBean listDatas;
    private List<FollowingIdOtherBean.ResultBean> listResult = new ArrayList<>();
    /**
     * Fetched while the instance is being constructed, before onCreate runs, and used only by
     * httpUpdateImage.
     */
    private APIService httpObject = retrofitUtil.getService2();
    /**
     * The adapter is built around this list and grid clicks index into it by position, so the
     * order of this list is the order of the cells.
     */
    private List<FollowingImageBean> dataBeans=new ArrayList<>();
    private int tab;

    /**
     * The keys "datas" and "tab" must match the ones initData reads, and the bean must be
     * Serializable to travel in the Bundle.
     */
    public static void start(Context context, FollowingIdOtherBean datas,int tab) {
        Intent intent = new Intent(context, FollowingRecordListGlideOtherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", datas);
        bundle.putInt("tab", tab);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following_record_list_glide_other);
        // initView has to run first because initData writes to tvHint and text_title.
        initView();
        initData();
    }

    private void initView() {
        gv_image=findViewById(R.id.gv_image);
        text_title=findViewById(R.id.text_title);
        linear_left=findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        tvHint=findViewById(R.id.tvHint);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The branches that return early skip everything below, so the grid gets no adapter and
        // tab stays 0; only the null-result branch falls through to the setup.
        if (bundle != null && bundle.containsKey("datas")) {
            listDatas = (FollowingIdOtherBean) bundle.getSerializable("datas");
            if (listDatas != null) {
                listResult=listDatas.result;
                if (listResult != null) {
                    if (listResult.size() <= 0) {
                        tvHint.setVisibility(View.VISIBLE);
                        return;
                    }else {
                        tvHint.setVisibility(View.GONE);
                        // The detail request starts only when there is at least one result; its
                        // reply is handled in the callbacks of httpUpdateImage.
                        httpUpdateImage();
                    }
                } else {
                    tvHint.setVisibility(View.VISIBLE);
                }
            } else {
                tvHint.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            tvHint.setVisibility(View.VISIBLE);
            return;
        }
        // tab keeps its default of 0 when the key is absent, and that value is what the adapter
        // receives.
        if (bundle != null && bundle.containsKey("tab")){
            tab=bundle.getInt("tab");
        }
        text_title.setText("同行分析");
        tvHint.setText("暂无同行人员");
        adapter=new FollowingRecordListOtherAdapter(mContext,dataBeans,tab);
        gv_image.setAdapter(adapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                imgs.clear();
                try{
                    // A position past the end of dataBeans throws here; the catch below only logs
                    // it, so the tap does nothing.
                    imgs.add(dataBeans.get(i).face);
                    Intent intent;
                    if (imgs.size() >= 0) {
                        intent = new Intent(mContext, ImageBigActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imageUrls", imgs);
                        // Position 0 because the list holds only the tapped face.
                        bundle.putInt("position", 0);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only the first entry of listResult is queried. For example, with three results, one request
     * goes out with the first entry's personId and type, so at most one cell is added per call.
     */
    private void httpUpdateImage(){
        if (listResult.size()<=0){
            return;
        }
        FollowingIdOtherBean.ResultBean resultBean=listResult.get(0);
        Map<String,String> map=new HashMap<>();
        map.put("id",resultBean.personId);
        // The "" concatenation turns the numeric type into the string that the map requires.
        map.put("type",resultBean.type+"");
        httpObject.archiveDetail(map).enqueue(new CommonCallback02<FollowingImageBean>() {
            @Override
            public void onSuccess(HttpResult02<FollowingImageBean> result) {
                FollowingImageBean data=result.getParams();
                // Appends rather than replaces, so each successful reply adds one more cell.
                dataBeans.add(data);
                adapter.setData(dataBeans);
            }

            @Override
            public void onError(HttpResult02<FollowingImageBean> result) {
                super.onError(result);
                ToastUtil.MyToast(mContext, result.getMsg());
            }

            @Override
            public void onFinalFail(int errorCode) {
                super.onFinalFail(errorCode);
                // The failure code is shown in front of a fixed server-failure message.
                ToastUtil.MyToast(mContext, errorCode + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; every other click is ignored.
        switch (view.getId()){
            case R.id.linear_left:
                finish();
                break;
        }
    }
}

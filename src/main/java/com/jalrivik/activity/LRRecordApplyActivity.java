/*
 * Lists CardBindBean entries in a MyListView: initView sets the title and binds an
 * LRRecordApplyAdapter over cardBindBeen, then initData appends ten entries and asks the adapter
 * to redraw.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrivik.adapter.LRRecordApplyAdapter;
import com.jalrivik.model.CardBindBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;

import java.util.ArrayList;

public class LRRecordApplyActivity extends UIActivity{

    private MyListView lv_eclv;

    private LRRecordApplyAdapter adapter;
    private ArrayList<CardBindBean> cardBindBeen = new ArrayList<CardBindBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lrrecord_apply);
        // initView must run before initData, because initData calls notifyDataSetChanged on the
        // adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("登记申请");

        lv_eclv = (MyListView) findViewById(R.id.lv_eclv);
        adapter = new LRRecordApplyAdapter(cardBindBeen,mContext);
        lv_eclv.setAdapter(adapter);

    }

    private void initData(){

        // Each entry i from 0 to 9 gets a name and an org name ending in i, so the fourth row
        // reads 姓名3.
        for (int i=0;i<10;i++){
            CardBindBean cardBindBean = new CardBindBean();
            cardBindBean.setTruename("姓名"+i);
            cardBindBean.setOrgname("广东省茂名市电白县"+i);
            cardBindBeen.add(cardBindBean);
        }

        adapter.notifyDataSetChanged();

    }

}

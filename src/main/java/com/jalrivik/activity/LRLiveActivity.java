/*
 * Shows a resident-query list backed by `LRRecordApplyAdapter` over `cardBindBeen`. It is filled
 * once in `onCreate` with ten locally built entries, each holding only a name and an organization
 * string.
 */
package com.jalrivik.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrivik.adapter.LRRecordApplyAdapter;
import com.jalrivik.model.CardBindBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.views.MyListView;

import java.util.ArrayList;

public class LRLiveActivity extends UIActivity { private LRRecordApplyAdapter adapter;
    private ArrayList<CardBindBean> cardBindBeen = new ArrayList<>();
    private MyListView lv_eclv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lrlive);

        initView();
        initData();
    }

    private void initView() {
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("住户查询");

        lv_eclv = (MyListView) findViewById(R.id.lv_eclv);
        adapter = new LRRecordApplyAdapter(cardBindBeen, mContext);
        lv_eclv.setAdapter(adapter);
    }

    private void initData() {

        // Builds entries 0 to 9, setting only the name and organization, then notifies the adapter
        // once for all ten.
        for (int i = 0; i < 10; i++) {
            CardBindBean cb = new CardBindBean();
            cb.setTruename("姓名"+i);
            cb.setOrgname("广东省茂名市电白县"+i);
            cardBindBeen.add(cb);
        }
        adapter.notifyDataSetChanged();
    }
}

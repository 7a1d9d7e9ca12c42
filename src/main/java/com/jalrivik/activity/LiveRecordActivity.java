/*
 * Shows a four-item grid menu for one organisation and opens the matching screen when an item is
 * tapped. initData reads the CSBean passed under "cs", shows its org name as the title, fills
 * lists and notifies the adapter that initView attached to the GridView. Every item forwards that
 * same CSBean under "cs" to the screen it opens, so the next screens get the organisation this one
 * was started with.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrivik.adapter.CSAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.ListBean;
import com.jalrivik.ui.UIActivity;

import java.util.ArrayList;
import java.util.Map;

public class LiveRecordActivity extends UIActivity implements View.OnClickListener {

    private GridView gv_cs;
    private CSAdapter adapter;

    private TextView text_title;

    private ArrayList<Map> maps = new ArrayList<>();
    /**
     * Grid rows in display order; the tapped grid position indexes this list directly in the item
     * click handler.
     */
    private ArrayList<ListBean> lists = new ArrayList<>();

    /**
     * Stays null when the launching intent carries no "cs" extra; the click handler still puts it,
     * null or not, into each outgoing bundle.
     */
    private CSBean authInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record);
        initView();
        initData();
    }

    private void initView(){
        text_title = (TextView) findViewById(R.id.text_title);

        findViewById(R.id.linear_left).setOnClickListener(this);

        gv_cs = (GridView) findViewById(R.id.gv_cs);
        adapter = new CSAdapter(lists,mContext);
        gv_cs.setAdapter(adapter);
        gv_cs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picks the target by the item's tab value, not by its position; a tab outside 0
                // to 3 matches no case and the tap does nothing.
                switch (lists.get(position).getTab()){
                    case 0://卡口管理
                        Intent cardIntent = new Intent(mContext, LRCardActivity.class);
                        Bundle cardBundle = new Bundle();
                        cardBundle.putSerializable("cs",authInfo);
                        cardIntent.putExtras(cardBundle);
                        startActivity(cardIntent);
                        break;
                    case 1://出入规则设置
                        Intent ruleIntent = new Intent(mContext, LRRuleSetActivity.class);
                        Bundle ruleBundle = new Bundle();
                        ruleBundle.putSerializable("cs",authInfo);
                        ruleIntent.putExtras(ruleBundle);
                        startActivity(ruleIntent);
                        break;
                    case 2://查看登记申请
                        Intent applyIntent = new Intent(mContext, LRRecordApplyActivity.class);
                        Bundle applyBundle = new Bundle();
                        applyBundle.putSerializable("cs",authInfo);
                        applyIntent.putExtras(applyBundle);
                        startActivity(applyIntent);
                        break;
                    case 3://住户查询
                        Intent liveIntent = new Intent(mContext, LRLiveActivity.class);
                        Bundle liveBundle = new Bundle();
                        liveBundle.putSerializable("cs",authInfo);
                        liveIntent.putExtras(liveBundle);
                        startActivity(liveIntent);
                        break;
                }

            }
        });
    }
    /**
     * Must run after initView, since it writes to text_title and notifies adapter, and both are
     * set there.
     */
    private void initData(){
        Bundle b = getIntent().getExtras();
        if (b!=null&&b.containsKey("cs")) {
            authInfo = (CSBean) b.getSerializable("cs");
            text_title.setText(authInfo.getOrgname());
        }
        // The fourth argument runs 0 to 3 in the same order as the cases of the click switch; the
        // last argument is 0 for every item.
        lists.add(new ListBean("卡口管理", "浏览、增删住户权限等", R.mipmap.lock_auth, 0, 0));

        lists.add(new ListBean("出入规则设置", "浏览、增删住户权限等", R.mipmap.lock_group,1,0));

        lists.add(new ListBean("查看登记申请", "浏览、增删住户权限等", R.mipmap.lock_add,2,0));

        lists.add(new ListBean("住户查询", "浏览、增删住户权限等", R.mipmap.lock_record,3,0));

        // Adding to lists alone does not redraw the grid; this call asks the adapter to refresh
        // its rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Lets the user pick one relation to the cardholder from a fixed list, saves it, and opens
 * SetRealActivity. initView builds the list view and its adapter over two shared lists:
 * userRelation holds every option and choose holds the current pick. initDate then fills the
 * options. On submit, the pick and two reset fields go to shared preferences, and SetRealActivity
 * starts with tab 1 while this screen stays open beneath it.
 */
package com.jalrivik.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.adapter.ECRelationAdapter;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;

public class ECRelationActivity extends UIActivity implements View.OnClickListener {

    private static final String TAG = "ECRelationActivity";
    /**
     * Public static reference to the current instance, set in onCreate and set back to null in
     * onDestroy.
     */
    public static ECRelationActivity ins = null;

    private ListView lv_list;

    private ArrayList<String> userRelation = new ArrayList<>();

    /**
     * Holds the selected label; the row click handler keeps it at zero or one entry.
     */
    private ArrayList<String> choose = new ArrayList<>();

    private ECRelationAdapter ecRelationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecrelation);
        ins = this;
        // initView must run first because initDate calls notifyDataSetChanged on the adapter
        // created there.
        initView();
        initDate();
    }

    private void initView(){
        TextView title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("选择你与持卡人的关系");
        findViewById(R.id.linear_left).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);

        ecRelationAdapter = new ECRelationAdapter(userRelation, choose, mContext);
        lv_list.setAdapter(ecRelationAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Tapping the row already chosen does nothing; tapping another replaces the single
                // entry, e.g. tapping position 3 after position 0 leaves choose holding only
                // userRelation.get(3).
                if (!choose.contains(userRelation.get(position))) {
                    choose.clear();
                    choose.add(userRelation.get(position));
                    ecRelationAdapter.notifyDataSetChanged();
                }


            }
        });
    }

    private void initDate(){
        userRelation.add("自己");
        userRelation.add("父母");
        userRelation.add("子女");
        userRelation.add("配偶");
        userRelation.add("亲属");
        userRelation.add("邻居");
        userRelation.add("朋友");
        userRelation.add("同事");
        userRelation.add("其他");
        // The nine options are added after the adapter is attached, so the list view is told the
        // data changed.
        ecRelationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left:
                finish();
                break;
            case R.id.btn_submit:

                // Submitting with nothing chosen only shows a toast and stays on this screen.
                if (choose.size() == 0) {
                    ToastUtil.MyToast(mContext, "请选择你与持卡人的关系！");
                    return;
                }

                SharedPreferences sp = SharedPreUtil.init(mContext);
                SharedPreferences.Editor editor = sp.edit();
                // Stores the chosen label, blanks authUserId and sets isHasCard to false; commit
                // writes synchronously, so the values are saved before the next screen starts.
                editor.putString("userRelation", choose.get(0));
                editor.putString("authUserId", "");
                editor.putBoolean("isHasCard", false);
                editor.commit();
                Intent intent = new Intent(mContext, SetRealActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tab", 1);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ins != null) {
            ins = null;
        }
    }
}

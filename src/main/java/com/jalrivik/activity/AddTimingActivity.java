/*
 * Lets the user pick a lock time slot on four cyclic wheels (start hour, start minute, end hour,
 * end minute), then creates that slot or edits an existing one on the server and copies the result
 * into the local changeTiming table. onCreate seeds the picked values with "00". initView wires
 * the wheels and buttons, and initData fills the wheel arrays, rotating them in edit mode so the
 * stored times come first. onChanged keeps the four string fields in step with the wheels. The
 * confirm button turns those fields into HH:mm:00 strings for insertLockTime or updateLockTime,
 * and each successful request finishes the screen with result 200 after an insert or 300 after an
 * update.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivik.R;
import com.jalrivik.model.LockTimingBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.wheelview.ArrayWheelAdapter;
import com.jalrivik.ui.wheelview.OnWheelChangedListener;
import com.jalrivik.ui.wheelview.WheelView;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.SQLHelper;
import com.jalrivik.util.SignatureUtil;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：添加时段
 */
public class AddTimingActivity extends UIActivity implements View.OnClickListener, OnWheelChangedListener{

    private static final String TAG = "AddTimingActivity";
    Context mContext;

    private TextView title_text;
    private LinearLayout linear_left;
    private TextView text_right;
    private WheelView wv_bhour, wv_bmin, wv_ehour, wv_emin;

    /**
     * Currently picked two-digit values; each is always an entry of the matching array below,
     * because the defaults, the edit-mode seeding and onChanged all take them from there.
     */
    String bhour, bmin, ehour, emin;
    /**
     * Labels shown on the wheels: hours and mins for the start, hours2 and mins2 for the end.
     * Index i of an array is the label at wheel position i, which onChanged relies on.
     */
    private String[] hours, mins, hours2, mins2;

    /**
     * Lock the slot belongs to, read from the "lockId" extra; it stays null when that extra is
     * absent.
     */
    String lockId;
    /**
     * 0 means a new slot, sent through insertLockTime; 1 means editing the slot passed as the
     * "lockTime" extra, sent through updateLockTime.
     */
    private int tab;
    /**
     * Slot being edited; it is set only when tab is 1, and it is read only in that mode.
     */
    LockTimingBean lockTime;

    /**
     * Volley queue created in initData and stopped in onDestroy; both requests go through it.
     */
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timing);

        // These defaults equal index 0 of the unrotated arrays. Confirming in add mode without
        // touching a wheel therefore submits 00:00 to 00:00, which the equality check in onClick
        // rejects.
        bhour = "00";
        bmin = "00";
        ehour = "00";
        emin = "00";

        lockId = null;
        tab = 0;

        // initView must run before initData, because initData sets the title text and the wheel
        // adapters on views that initView looks up.
        mContext = AddTimingActivity.this;
        initView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("添加时段");

        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);

        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        text_right.setText("确定");
        text_right.setVisibility(View.VISIBLE);

        wv_bhour = (WheelView) findViewById(R.id.wv_bhour);
        wv_bmin = (WheelView) findViewById(R.id.wv_bmin);
        wv_ehour = (WheelView) findViewById(R.id.wv_ehour);
        wv_emin = (WheelView) findViewById(R.id.wv_emin);

        wv_bhour.addChangingListener(this);
        wv_bmin.addChangingListener(this);
        wv_ehour.addChangingListener(this);
        wv_emin.addChangingListener(this);

        wv_bhour.setCyclic(true);
        wv_bmin.setCyclic(true);
        wv_emin.setCyclic(true);
        wv_ehour.setCyclic(true);
    }

    /**
     * Reads the extras, builds the label arrays and attaches them to the wheels. In edit mode each
     * array is rotated so the stored value sits at index 0, and the four picked fields are seeded
     * from index 0, so the form starts from the stored slot.
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("lockId")){
            lockId = bundle.getString("lockId");
        }
        // The presence of "lockTime" alone switches to edit mode. The bean must then hold begin
        // and end times with at least an hour and a minute separated by ':', since both parts are
        // parsed as integers below.
        if (bundle != null && bundle.containsKey("lockTime")) {
            lockTime = (LockTimingBean) bundle.getSerializable("lockTime");
            title_text.setText("编辑时段");
            tab = 1;
        }else {
            tab = 0;
        }
        mQueue = Volley.newRequestQueue(mContext);

        // Builds 00 to 23 with a leading zero below 10, so 7 becomes "07".
        hours = new String[24];
        for (int i = 0;i < hours.length;i++){
            if (i < 10){
                hours[i] = "0" + String.valueOf(i);
            }else {
                hours[i] = String.valueOf(i);
            }
        }
        // Same labels for the end wheel, kept as a separate array so that start and end can be
        // rotated independently.
        hours2 = new String[24];
        for (int i = 0;i < hours2.length;i++){
            if (i < 10){
                hours2[i] = "0" + String.valueOf(i);
            }else {
                hours2[i] = String.valueOf(i);
            }
        }
        // Minutes come only in quarter-hour steps.
        mins = new String[]{ "00" ,"15" ,"30" ,"45"};
        mins2 = new String[]{ "00" ,"15" ,"30" ,"45"};

        if (tab == 1) {
            // Splitting on ':' gives hour "08" and minute "30" for both "08:30:00" and "08:30";
            // any further parts are ignored.
            String beg = lockTime.getBeginTime();
            String end = lockTime.getEndTime();
            String bh = beg.split(":")[0];
            String bm = beg.split(":")[1];
            String eh = end.split(":")[0];
            String em = end.split(":")[1];

            LogUtil.i(TAG,"bh = "+bh+",eh = "+eh);
            //判断显示的小时数
            List<Integer> hour1 = new ArrayList<>();
            // Entry i is the start hour plus i, wrapped back by 24 past 23. For bh = "22" this
            // gives 22, 23, 0, 1 … 21, so the stored hour lands at index 0 and the wheel still
            // holds all 24 hours.
            for (int i = 0;i < hours.length;i++){
                int h = Integer.parseInt(bh)+i;
                if (h > 23){
                    h = h - 24;
                    hour1.add(h);
                }else {
                    hour1.add(h);
                }
            }

            // Overwrites the plain labels in place with the rotated hours, using the same
            // leading-zero rule.
            for (int i = 0;i < hours.length;i++){
                if (hour1.get(i) < 10){
                    hours[i] = "0"+hour1.get(i);
                }else {
                    hours[i] = String.valueOf(hour1.get(i));
                }
            }
            LogUtil.i(TAG,"bh = "+hours[0]);

            // Minutes are rotated by choosing one of the fixed orders. A start minute of 0, or any
            // value other than 15, 30 or 45, keeps the 00, 15, 30, 45 order.
            if (Integer.parseInt(bm) == 15){
                mins = new String[]{ "15" ,"30" ,"45" ,"00"};
            }else if (Integer.parseInt(bm) == 30){
                mins = new String[]{ "30" ,"45" ,"00" ,"15"};
            }else if (Integer.parseInt(bm) == 45){
                mins = new String[]{ "45" ,"00" ,"15" ,"30"};
            }

            // Same rotation for the end hour; eh = "06" gives 06, 07 … 23, 00 … 05.
            List<Integer> hour2 = new ArrayList<>();
            for (int i = 0;i < hours2.length;i++){
                int h = Integer.parseInt(eh)+i;
                if (h > 23){
                    h = h - 24;
                    hour2.add(h);
                }else {
                    hour2.add(h);
                }
            }
            for (int i = 0;i < hours2.length;i++){
                if (hour2.get(i) < 10){
                    hours2[i] = "0"+hour2.get(i);
                }else {
                    hours2[i] = String.valueOf(hour2.get(i));
                }
            }

            if (Integer.parseInt(em) == 15){
                mins2 = new String[]{ "15" ,"30" ,"45" ,"00"};
            }else if (Integer.parseInt(em) == 30){
                mins2 = new String[]{ "30" ,"45" ,"00" ,"15"};
            }else if (Integer.parseInt(em) == 45){
                mins2 = new String[]{ "45" ,"00" ,"15" ,"30"};
            }

            // Seeds the picked values from index 0 so they equal the stored slot. Without this
            // step, confirming unchanged wheels would submit the "00" defaults instead of the
            // edited times.
            bhour = hours[0];
            bmin = mins[0];
            ehour = hours2[0];
            emin = mins2[0];
        }

        // Adapters are set only after any rotation, because onChanged looks up labels in these
        // same arrays by wheel index; replacing an array afterwards would make the wheel and the
        // picked values disagree.
        wv_bhour.setViewAdapter(new ArrayWheelAdapter<String>(mContext, hours));
        wv_bmin.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mins));
        wv_ehour.setViewAdapter(new ArrayWheelAdapter<String>(mContext, hours2));
        wv_emin.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mins2));

        wv_bhour.setVisibleItems(7);
        wv_bmin.setVisibleItems(7);
        wv_ehour.setVisibleItems(7);
        wv_emin.setVisibleItems(7);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Back plays the slide animation and finishes without setting a result.
            case R.id.linear_left:
                ((Activity)mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity)mContext).finish();
                break;
            case R.id.text_right:
                LogUtil.i(TAG, bhour + "," + bmin + "," + ehour + "," + emin);
                // The times are compared numerically, and only an identical start and end is
                // rejected. An end earlier than the start, such as 22:00 to 06:00, is passed
                // through.
                if (Integer.parseInt(bhour) == Integer.parseInt(ehour) && Integer.parseInt(emin) == Integer.parseInt(bmin)){
                    ToastUtil.MyToast(mContext,"起止时间不能一致！");
                }else {
                    // The server format adds zero seconds; picks 08, 30, 17, 45 become 08:30:00
                    // and 17:45:00.
                    String bTime = bhour + ":" + bmin + ":00";
                    String eTime = ehour + ":" + emin + ":00";
                    // tab picks the endpoint: 0 inserts a new slot, and any other value updates
                    // lockTime.
                    if (tab == 0){
                        insertLockTime(bTime,eTime);
                    }else {
                        updateLockTime(bTime,eTime);
                    }
                }
                break;
        }

    }

    /**
     * One listener serves all four wheels. It identifies the wheel by reference and maps its
     * current index through that wheel's array, so a rotated array yields the hour or minute
     * actually shown rather than the index.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wv_bhour) {
            int pCurrent = wv_bhour.getCurrentItem();
            bhour = hours[pCurrent];
        }else if (wheel == wv_bmin){
            int pCurrent = wv_bmin.getCurrentItem();
            bmin = mins[pCurrent];
        }else if (wheel == wv_ehour){
            int pCurrent = wv_ehour.getCurrentItem();
            ehour = hours2[pCurrent];
        }else if (wheel == wv_emin){
            int pCurrent = wv_emin.getCurrentItem();
            emin = mins2[pCurrent];
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in initData once the screen is destroyed.
        mQueue.stop();
        super.onDestroy();
    }

    //新增时段
    public void insertLockTime(final String bTime, final String eTime){
        // The map holds the same parameters as the query string. SignatureUtil signs the map with
        // HttpUtil.token, and the sign is appended last to the URL. A new slot is always sent with
        // isPass and valid set to true.
        Map<String,String> map = new HashMap<>();
        map.put("isPass", String.valueOf(true));
        map.put("valid", String.valueOf(true));
        map.put("beginTime", bTime);
        map.put("endTime", eTime);
        map.put("lockId", lockId);
        SignatureUtil signUtil = new SignatureUtil(map, HttpUtil.token);
        String sign = signUtil.doSignature();
        final String url = HttpUtil.url + "/elock/insertLockTime.do?lockId=" + lockId + "&isPass=true&valid=true&beginTime=" + bTime + "&endTime=" +eTime + "&sign=" +sign;
        LogUtil.i(TAG,url);
        // The loading dialog is dismissed in both the success callback and the error callback.
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.i(TAG,jsonObject.toString());
                DialogUtil.dismissDialog();
                try {
                    // On status 200, the server's new locktimeId and versiontime are stored
                    // locally and returned to the caller. Any other status shows the server's
                    // message and keeps the screen open.
                    if (jsonObject.getInt("statusCode") == 200) {
                        String locktimeId = jsonObject.getString("locktimeId");
                        int versiontime = jsonObject.getInt("versiontime");
                        SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, SQLHelper.version);
                        SQLiteDatabase db = sqlHelper.getWritableDatabase();
                        // Nine positional values, in this order: new id, lockId, "0", the two
                        // HH:mm:00 times, "0", the server versiontime, "0" and
                        // MainActivity.userId.
                        String str = "insert into changeTiming values(?,?,?,?,?,?,?,?,?)";
                        db.execSQL(str, new Object[]{String.valueOf(locktimeId), String.valueOf(lockId), "0", bTime, eTime,
                                "0", String.valueOf(versiontime), "0", String.valueOf(MainActivity.userId)});
                        db.close();

                        // Result 200 carries the raw picked hour and minute strings plus
                        // locktimeId, not the HH:mm:00 strings.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("bhour",bhour);
                        bundle.putString("bmin",bmin);
                        bundle.putString("ehour",ehour);
                        bundle.putString("emin",emin);
                        bundle.putString("locktimeId",locktimeId);
                        intent.putExtras(bundle);
                        ((Activity) mContext).setResult(200,intent);
                        ((Activity) mContext).finish();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.MyToast(mContext,message);
                    }
                } catch (JSONException e) {
                    // A missing or mistyped response field lands here after the dialog is already
                    // closed; only the stack trace is printed, and the screen stays open.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext,"服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG,"连接失败：" + volleyError);
            }
        });
        // A 15-second timeout with zero retries means each request is attempted once, and a
        // timeout reaches onErrorResponse.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jsonObjectRequest);
    }

    //修改时段
    public void updateLockTime(final String bTime, final String eTime){
        // Unlike insert, isPass and valid are taken from the edited slot, and locktimeId
        // identifies it. The map still mirrors the query string that the sign is appended to.
        Map<String,String> map = new HashMap<>();
        map.put("isPass", String.valueOf(lockTime.isPass()));
        map.put("valid", String.valueOf(lockTime.isValid()));
        map.put("beginTime", bTime);
        map.put("endTime", eTime);
        map.put("lockId", lockId);
        map.put("locktimeId", lockTime.getId());
        SignatureUtil signUtil = new SignatureUtil(map, HttpUtil.token);
        String sign = signUtil.doSignature();
        final String url = HttpUtil.url + "/elock/updateLockTime.do?lockId=" + lockId + "&isPass=" +lockTime.isPass() + "&valid=" +lockTime.isValid() +
                "&beginTime=" + bTime + "&endTime=" +eTime + "&locktimeId=" +lockTime.getId()+ "&sign=" +sign;
        LogUtil.i(TAG,url);
        DialogUtil.showLoadingDialog(mContext);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtil.i(TAG,jsonObject.toString());
                DialogUtil.dismissDialog();
                try {
                    if (jsonObject.getInt("statusCode") == 200) {
                        int versiontime = jsonObject.getInt("versiontime");
                        int i;
                        // The third column stores 1 when the slot is not valid and 0 otherwise,
                        // whereas an insert always writes "0".
                        if (lockTime.isValid() == false) {
                            i = 1;
                        }else {
                            i = 0;
                        }
                        // The id is quoted with sqlEscapeString because this query is built as
                        // text rather than with bind arguments.
                        String s = "select * from changeTiming where locktimeId = " + DatabaseUtils.sqlEscapeString(String.valueOf(lockTime.getId()));
                        // The local row is replaced only when SQLHelper.checkVersion accepts this
                        // query and the server versiontime. Deleting first leaves one row for this
                        // locktimeId instead of adding a second.
                        if (SQLHelper.checkVersion(s, mContext,versiontime)) {
                            SQLHelper sqlHelper = new SQLHelper(mContext, "jalrivik", null, SQLHelper.version);
                            SQLiteDatabase db = sqlHelper.getWritableDatabase();
                            String str1 = "delete from changeTiming where locktimeId = ?";
                            db.execSQL(str1, new Object[]{String.valueOf(lockTime.getId())});
                            String str = "insert into changeTiming values(?,?,?,?,?,?,?,?,?)";
                            db.execSQL(str, new Object[]{String.valueOf(lockTime.getId()), String.valueOf(lockId),
                                    String.valueOf(i), bTime, eTime, "0", String.valueOf(versiontime), "0",
                                    String.valueOf(MainActivity.userId)});
                            db.close();
                        }

                        // The returned bean is built whether or not the local row was replaced.
                        // Its times are HH:mm, without the seconds sent to the server, and it is
                        // returned under "locktime" with result 300.
                        LockTimingBean bean = new LockTimingBean(lockTime.getId(), lockTime.isPass(), bhour + ":" + bmin, ehour + ":" + emin, lockTime.isValid());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("locktime",bean);
                        intent.putExtras(bundle);
                        ((Activity) mContext).setResult(300,intent);
                        ((Activity) mContext).finish();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtil.MyToast(mContext,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogUtil.dismissDialog();
                ToastUtil.MyToast(mContext,"服务器连接失败，请检查您的网络！");
                LogUtil.i(TAG,"连接失败：" + volleyError);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(jsonObjectRequest);
    }
}

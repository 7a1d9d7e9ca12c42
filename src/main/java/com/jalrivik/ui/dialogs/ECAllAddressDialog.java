/*
 * Lets the user narrow results by lock package, then floor, then one or more rooms, using three
 * lists side by side, and reports the choice through OnAllAddressClickListener. On creation it
 * reads "neworgId" from shared preferences and requests the package list. The package callback
 * fills the first list, tapping a package requests its floors, and tapping a floor fills the room
 * list locally from that floor's rooms. Each level starts with a catch-all entry at index 0 that
 * hides the deeper lists. The selected package, floor and ticked room ids live in fields shared by
 * the click handlers, the network callback and the inner adapter, which reads them to highlight
 * rows.
 */
package com.jalrivik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.ChooseRoomAdapter;
import com.jalrivik.model.FloorBean;
import com.jalrivik.model.LockGroupBean;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.LockGroupsParser;
import com.jalrivik.parser.RoomListParser;
import com.jalrivik.response.ResLockGroupList;
import com.jalrivik.response.ResRoomList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The dialog is its own click listener and its own network callback; onCallBack tells the two
 * requests apart by their path.
 */
public class ECAllAddressDialog extends Dialog implements View.OnClickListener,CallBackListener {
    private Context mContext;
    private LinearLayout linear_pop;
    private ListAdapter listAdapter;
    private ListAdapter listAdapter2;
    private ChooseRoomAdapter chooseRoomAdapter;
    /**
     * Packages behind the first list; once loaded, index 0 is the catch-all entry added in
     * onCallBack and server entries follow.
     */
    private ArrayList<LockGroupBean> lockGroupBeen = new ArrayList<>();
    /**
     * Currently highlighted package, read by ListAdapter when its tab is 0 and by submit.
     */
    private LockGroupBean lockGroupBean;
    /**
     * Floors of the chosen package, with a catch-all entry at index 0 once loaded; reset clears it
     * in place.
     */
    private ArrayList<FloorBean> floors = new ArrayList<>();
    private FloorBean floorBean;
    /**
     * Ids of the ticked rooms; this same instance is handed to ChooseRoomAdapter, so it is only
     * ever cleared or edited, never reassigned.
     */
    private ArrayList<String> choose = new ArrayList<>();
    /**
     * Rooms behind the third list, also shared by reference with ChooseRoomAdapter.
     */
    private ArrayList<RoomBean> roomBeen = new ArrayList<>();
    private RoomBean roomBean;
    private ListView lv_list;
    private ListView lv_list2;
    private ListView lv_list3;

    private OnAllAddressClickListener mListener;

    public interface OnAllAddressClickListener {
        /**
         * Receives the package id, the floor name and comma-separated room ids; an empty string
         * means no filter at that level.
         */
        void getResult(String plac, String floor,String roomid);
    }

    public ECAllAddressDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ECAllAddressDialog(Context context, OnAllAddressClickListener listener, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ec_all_address);
        Window window = getWindow();
        // Stretches the dialog to the screen width with height wrapping its content; it runs after
        // setContentView so the window already has its layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // init must run first, because initData changes list visibility and its request's callback
        // writes into the adapters that init creates.
        init();
        initData();
    }

    public void init() {
        linear_pop = (LinearLayout) findViewById(R.id.linear_pop);
        linear_pop.setOnClickListener(this);

        findViewById(R.id.text_reset).setOnClickListener(this);
        findViewById(R.id.text_submit).setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list2 = (ListView) findViewById(R.id.lv_list2);
        lv_list3 = (ListView) findViewById(R.id.lv_list3);
        listAdapter = new ListAdapter();
        lv_list.setAdapter(listAdapter);
        listAdapter2 = new ListAdapter();
        lv_list2.setAdapter(listAdapter2);
        // The adapter gets roomBeen and choose by reference, so edits to those lists show after
        // notifyDataSetChanged.
        chooseRoomAdapter = new ChooseRoomAdapter(roomBeen, choose, mContext);
        lv_list3.setAdapter(chooseRoomAdapter);


        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                lockGroupBean = lockGroupBeen.get(i);
                choose.clear();
                // Index 0 is the catch-all package: no request is sent, the floor and room lists
                // are hidden and the list is redrawn to move the highlight.
                if(i == 0){
                    floorBean = null;
                    listAdapter.notifyDataSetInvalidated();
                    lv_list2.setVisibility(View.GONE);
                    lv_list3.setVisibility(View.GONE);
                }else{
                    // Any other row fetches that package's floors; the floor list appears only
                    // when the callback arrives.
                    getRoomList(lockGroupBean.getLockpackageId());
                }
            }
        });

        lv_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                floorBean = floors.get(i);
                choose.clear();
                // The catch-all floor keeps its highlight and hides the room list.
                if(i == 0){
                    listAdapter2.notifyDataSetInvalidated();
                    lv_list3.setVisibility(View.GONE);
                }else{
                    listAdapter2.notifyDataSetInvalidated();
                    // Rebuilds the room list with a placeholder with an empty id at index 0,
                    // followed by the chosen floor's rooms.
                    roomBean = new RoomBean();
                    roomBean.setRoom("不限");
                    roomBean.setId("");
                    roomBeen.clear();
                    roomBeen.add(roomBean);
                    roomBeen.addAll(floorBean.getRooms());
                    choose.clear();
                    chooseRoomAdapter.notifyDataSetChanged();
                    lv_list3.setVisibility(View.VISIBLE);
                }
            }
        });

        lv_list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                roomBean = roomBeen.get(i);
                // Tapping the placeholder unticks every room.
                if (i == 0) {
                    choose.clear();
                    chooseRoomAdapter.notifyDataSetChanged();
                }else {
                    // Other rows toggle their id, e.g. choose ["a"], tap "b" gives ["a","b"], tap
                    // "a" again gives ["b"].
                    if (choose.contains(roomBean.getId())) {
                        choose.remove(roomBean.getId());
                    } else {
                        choose.add(roomBean.getId());
                    }
                    // When the last tick is removed, roomBean falls back to the placeholder row.
                    if (choose.size() == 0) {
                        roomBean = roomBeen.get(0);
                    }
                    chooseRoomAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        // Only the package list is visible until floors are fetched.
        lv_list.setVisibility(View.VISIBLE);
        lv_list2.setVisibility(View.GONE);
        lv_list3.setVisibility(View.GONE);
        // Falls back to an empty string when the key is absent, which is still sent as org_id.
        String orgId = SharedPreUtil.init(mContext).getString("neworgId","");
        queryELockPkgPage(orgId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_pop:
                // A tap on the backdrop reports no filter at any level and closes.
                mListener.getResult("","","");
                ECAllAddressDialog.this.dismiss();
                break;
            case R.id.text_reset:
                // Reset highlights the catch-all package, or null if no packages have loaded yet.
                lockGroupBean = lockGroupBeen.isEmpty() ? null : lockGroupBeen.get(0);
                // Lists are shared with the adapters and reused later, so empty them instead of dropping them
                floors.clear();
                floorBean = null;
                roomBeen.clear();
                chooseRoomAdapter.notifyDataSetChanged();
                roomBean = null;
                choose.clear();
                // Rebuilds the first list's labels the same way onCallBack does.
                if (lockGroupBeen != null && lockGroupBeen.size() > 0){
                    ArrayList<String> datas = new ArrayList<>();
                    for (LockGroupBean b : lockGroupBeen) {
                        datas.add(b.getName());
                    }
                    listAdapter.setTab(0);
                    listAdapter.setDatas(datas);
                    lv_list.setVisibility(View.VISIBLE);
                }
                lv_list2.setVisibility(View.GONE);
                lv_list3.setVisibility(View.GONE);
                break;
            case R.id.text_submit:
                String plac = "";
                String floor = "";
                String roomid = "";
                // A package without an id, such as the catch-all, leaves plac empty.
                if (lockGroupBean != null && StringUtils.isNotEmpty(lockGroupBean.getLockpackageId())) {
                    plac = lockGroupBean.getLockpackageId();
                }
                // The floor is sent by name, and the catch-all floor's name is excluded.
                if (floorBean != null && StringUtils.isNotEmpty(floorBean.getName()) && !floorBean.getName().equals("不限")) {
                    floor = floorBean.getName();
                }
                // Ids are joined with commas in tick order: ["7","9","12"] gives "7,9,12".
                if(choose.size() > 0){
                    for (String id : choose){
                        if(StringUtils.isNotEmpty(roomid)){
                            roomid = roomid + "," + id;
                        }else{
                            roomid = id;
                        }
                    }
                }
                mListener.getResult(plac,floor,roomid);
                ECAllAddressDialog.this.dismiss();
                break;
        }
    }

    /**
     * 查询锁包分页信息
     *
     */
    private void queryELockPkgPage(String org_id){
        // The loading dialog is dismissed in onCallBack when this path answers.
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        // Requests page 1 with a page size of 999 so the packages come back in a single response.
        map.put("_pageSize",String.valueOf(999));
        map.put("_pageNo",String.valueOf(1));
        RequestUtil.sendRequest(mContext, map, new LockGroupsParser(), "/elockpackage/queryELockPkgPage.do", this);
    }

    /**
     * 根据lockgroup获取rooms
     *
     */
    private void getRoomList(String lockgroupId){
        DialogUtil.showLoadingDialog(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("lockpackageId", lockgroupId);
        // Fixed filter values sent with every floor query, along with the same single large page.
        map.put("typefilter",String.valueOf(1));
        map.put("showstatefilter",String.valueOf(3));
        map.put("_pageSize",String.valueOf(999));
        map.put("_pageNo",String.valueOf(1));
        RequestUtil.sendRequest(mContext, map, new RoomListParser(), "/elockpackageroom/queryFloorByLockPackageId.do", this);
    }


    @Override
    public void onCallBack(String path, ResponseBase response) {
        // Each branch dismisses the loading dialog first; any status other than 200 shows the
        // server message as a toast and leaves the lists unchanged.
        if(path.equals("/elockpackage/queryELockPkgPage.do")){
            DialogUtil.dismissDialog();
            if(response.statusCode == 200){
                // The new catch-all entry goes first and also becomes the selected package, so it
                // is the row highlighted.
                lockGroupBean = new LockGroupBean();
                lockGroupBean.setName("不限");
                lockGroupBeen.clear();
                lockGroupBeen.add(lockGroupBean);
                // The cast matches the LockGroupsParser passed in queryELockPkgPage for this path.
                ResLockGroupList resLockGroupList = (ResLockGroupList)response;
                lockGroupBeen.addAll(resLockGroupList.getLockGroupBeen());
                if (lockGroupBeen != null && lockGroupBeen.size() > 0){
                    ArrayList<String> datas = new ArrayList<>();
                    for (LockGroupBean b : lockGroupBeen) {
                        datas.add(b.getName());
                    }
                    listAdapter.setTab(0);
                    listAdapter.setDatas(datas);
                    lv_list.setVisibility(View.VISIBLE);
                }
                lv_list2.setVisibility(View.GONE);
                lv_list3.setVisibility(View.GONE);
            }else {
                ToastUtil.MyToast(mContext,response.message);
            }
        }else if(path.equals("/elockpackageroom/queryFloorByLockPackageId.do")){
            DialogUtil.dismissDialog();
            if(response.statusCode == 200){
                // Hides rooms left from an earlier floor; the new catch-all floor becomes the
                // selected floor.
                lv_list3.setVisibility(View.GONE);
                floorBean = new FloorBean();
                floorBean.setName("不限");
                floors.clear();
                floors.add(floorBean);
                ResRoomList resRoomList = (ResRoomList)response;
                floors.addAll(resRoomList.getFloors());
                if (floors != null && floors.size() > 0){
                    ArrayList<String> datas = new ArrayList<>();
                    for (FloorBean b : floors) {
                        datas.add(b.getName());
                    }
                    // Tab 1 makes the adapter compare rows against floorBean.
                    listAdapter2.setTab(1);
                    listAdapter2.setDatas(datas);
                    lv_list2.setVisibility(View.VISIBLE);
                }
            }else {
                ToastUtil.MyToast(mContext,response.message);
            }
        }
    }



    /**
     * Serves both the package and floor lists; tab picks which dialog field decides highlighting
     * (0 package, 1 floor, 2 room), read directly since this is an inner class.
     */
    class ListAdapter extends BaseAdapter {
        private ArrayList<String> datas = new ArrayList<>();
        private int tab = 0;
        /**
         * Callers set the tab before setDatas, because setDatas triggers the redraw that uses it.
         */
        public void setTab(int tab) {
            this.tab = tab;
        }

        public void setDatas(ArrayList<String> datas) {
            // Keeps the caller's list reference, and invalidation makes the list rebuild every
            // row.
            this.datas = datas;
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the label.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Row views are recycled, so color and checkbox visibility are reset below before any
            // highlighting.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ec_all_address_item, viewGroup, false);
            }
            TextView name = (TextView) BaseViewHolder.get(view, R.id.text_name);
            ImageView img_choose = (ImageView) BaseViewHolder.get(view, R.id.img_choose);
            name.setTextColor(Color.parseColor("#FF303233"));
            img_choose.setVisibility(View.GONE);
            // Rows whose data is "@@@@" show a fixed label, while highlighting still compares the
            // raw "@@@@".
            if(datas.get(i).equals("@@@@")) {
                name.setText("其他");
            }else {
                name.setText(datas.get(i));
            }
            // A row is highlighted when its label equals the selected name, so rows with duplicate
            // names are all highlighted.
            if (tab == 0) {
                if (lockGroupBean != null) {
                    if (lockGroupBean.getName().equals(datas.get(i))) {
                        name.setTextColor(Color.parseColor("#0099FF"));
                    }
                }
            } else if (tab == 1) {
                if (floorBean != null) {
                    if (floorBean.getName().equals(datas.get(i))) {
                        name.setTextColor(Color.parseColor("#0099FF"));
                    }
                }
            } else if (tab == 2) {
                if (roomBean.getRoom().equals(datas.get(i))) {
                    name.setTextColor(Color.parseColor("#0099FF"));
                } else {
                    name.setTextColor(Color.parseColor("#FF303233"));
                }
                if (StringUtils.isNotEmpty(roomBean.getId())) {
                    img_choose.setVisibility(View.VISIBLE);
                    System.out.println(choose.size() + "," + roomBean.getId());
                    if (choose.contains(roomBean.getId())) {
                        name.setTextColor(Color.parseColor("#0099FF"));
                        img_choose.setBackgroundResource(R.mipmap.dialog_ec_all_address_choose_icon);
                    } else {
                        img_choose.setBackgroundResource(R.mipmap.dialog_ec_all_address_unchoose_icon);
                    }
                } else {
                    img_choose.setVisibility(View.GONE);
                }

            }
            return view;
        }
    }
}

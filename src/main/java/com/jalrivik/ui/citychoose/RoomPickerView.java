/*
 * A two-tab picker for choosing a floor and then a room. Tab 0 lists the floors in a RecyclerView;
 * tapping one stores it in floor, clears room, labels tab 0 with that floor and selects tab 1.
 * Selecting tab 1 requests that floor's rooms for lockpackageId from the server and shows them as
 * bold text chips in a FlowLayout, or shows a hint when none come back. Tapping a chip stores it
 * in room and reports floorBeen, floor and room through OnRoomPickerSureListener. initData must
 * run before any tab is used, because the tab listener reads floorBeen and floor.
 */
package com.jalrivik.ui.citychoose;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivik.activity.R;
import com.jalrivik.model.FloorBean;
import com.jalrivik.model.RoomBean;
import com.jalrivik.parser.ParserBase;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomPickerView extends RelativeLayout {
    private static final String TAG = "RoomPickerView";

    private Context mContext;

    /**
     * Row colours for the floor list. The row whose name matches floor gets the selected text and
     * background pair, and every other row gets the unselected pair.
     */
    private int defaultSelectedColor = Color.parseColor("#0099FF");
    private int defaultSelectedBgColor = Color.parseColor("#F7F7F7");
    private int defaultUnSelectedColor = Color.parseColor("#303233");
    private int defaultUnSelectedBgColor = Color.parseColor("#ffffff");


    /**
     * Backing list of AddressAdapter. It holds the items of floorBeen while tab 0 is shown and is
     * emptied when tab 1 is selected.
     */
    private List<FloorBean> mRvData;
    private List<FloorBean> floorBeen;
    /**
     * Rooms from the last successful non-empty query; each such query replaces it with a new list.
     */
    private List<RoomBean> rooms = new ArrayList<>();
    /**
     * Current choice. floor is set by initData or a row tap, room by initData or a chip tap, and
     * choosing a new floor clears room.
     */
    private RoomBean room;
    private FloorBean floor;
    private OnRoomPickerSureListener mOnRoomPickerSureListener;
    private AddressAdapter mAdapter;


    private TextView text_title;
    private TabLayout mTabLayout;
    private RecyclerView mRvList;
    private FlowLayout flowLayout;
    private LinearLayout lin_hint;
    private String lockpackageId;
    /**
     * Index of the chosen floor row, used to scroll the list back to it when tab 0 is selected
     * again.
     */
    private int mSelectFloorPosition = 0;
    private int mSelectRoomPosition = 0;
    /**
     * When 1, the room query puts an extra entry with an empty id and an empty floor ahead of the
     * server rooms.
     */
    private int tab = 0;

    public RoomPickerView(Context context) {
        super(context);
        init(context);
    }

    public RoomPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Switches between the two lists. Tab 0 restores the floor rows from floorBeen, and tab 1
     * hides them and loads the rooms for floor. onTabReselected does nothing, so tapping the tab
     * that is already open does not reload it.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int index = tab.getPosition();
            mRvData.clear();
            switch (index) {
                case 0:
                    mRvData.addAll(floorBeen);
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectFloorPosition);
                    text_title.setText("选择楼层");
                    mRvList.setVisibility(VISIBLE);
                    flowLayout.setVisibility(GONE);
                    lin_hint.setVisibility(GONE);
                    break;
                case 1:
                    flowLayout.removeAllViews();
                    mRvList.setVisibility(GONE);
                    // Rooms are fetched on every entry to tab 1, so a changed floor always shows
                    // its own rooms. flowLayout is emptied first so that chips from the previous
                    // floor do not remain.
                    queryByLockPackageIdFloor(lockpackageId, floor.getName());
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Builds the view with only tab 0. Tab 1 is added later, once a floor is known, by initData or
     * by a row tap.
     */
    private void init(Context context) {
        mContext = context;
        mRvData = new ArrayList<>();
        View rootView = inflate(mContext, R.layout.room_picker_view, this);

        text_title = rootView.findViewById(R.id.text_title);
        text_title.setText("选择楼层");
        mTabLayout = rootView.findViewById(R.id.tlTabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));

        mTabLayout.addOnTabSelectedListener(tabSelectedListener);

        mRvList = rootView.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new AddressAdapter();
        mRvList.setAdapter(mAdapter);
        flowLayout = findViewById(R.id.flowLayout);

        lin_hint = findViewById(R.id.lin_hint);

        rootView.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact button opens a phone dialog through DialogUtil and leaves the
                // selection untouched.
                DialogUtil.dialogphone("联系客服", "示例客服", "000000000000", mContext);

            }
        });
    }

    /**
     * Stores tab before delegating, so it is already set when the four-argument overload selects
     * tab 1 and starts the room query.
     */
    public void initData(List<FloorBean> floorBeen, FloorBean floorBean, RoomBean roomBean, String lockpackageId, int tab) {
        this.tab = tab;
        initData(floorBeen, floorBean, roomBean, lockpackageId);
    }


    public void initData(List<FloorBean> floorBeen, FloorBean floorBean, RoomBean roomBean, String lockpackageId) {
        this.floorBeen = floorBeen;
        this.lockpackageId = lockpackageId;
        this.floor = floorBean;
        this.room = roomBean;
        mRvData.clear();
        mRvData.addAll(floorBeen);
        mAdapter.notifyDataSetChanged();
        // With no floor given, the picker stays on the floor list with no row marked.
        if (floorBean == null) return;
        int position = -1;
        // Matches floors by name rather than by identity. The loop has no break, so with duplicate
        // names the last match wins; for example, names 1, 2, 2 give position 2. A name that is
        // absent from the list returns below with tab 0 still shown.
        for (int i = 0; i < floorBeen.size(); i++) {
            if (floorBeen.get(i).getName().equals(floorBean.getName())) {
                position = i;
            }
        }
        if (position == -1) return;
        mSelectFloorPosition = position;
        mRvList.smoothScrollToPosition(position);
        // The floor name @@@@ is shown as 其他 instead of a number with the 层 suffix; the adapter
        // rows and the chip labels handle it the same way.
        if (floorBean.getName().equals("@@@@")) {
            mTabLayout.getTabAt(0).setText("其他");
        } else {
            mTabLayout.getTabAt(0).setText(floorBean.getName() + "层");
        }
        // Adds tab 1 only if it is missing, so repeated initData calls never create a third tab.
        if (mTabLayout.getTabCount() == 1) {
            mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));
        }
        // Selecting tab 1 fires onTabSelected, which sends the room request for floor; if tab 1 is
        // already selected, TabLayout reports a reselect instead and no request is sent.
        mTabLayout.getTabAt(1).select();
        text_title.setText("选择房间号");
        if (roomBean == null) return;
        // Tab 1 shows the floor name followed by the room. For example, floor 3 and room 01 give
        // 301, while a floor named @@@@ shows only the room text.
        if (floorBean.getName().equals("@@@@")) {
            mTabLayout.getTabAt(1).setText(roomBean.getRoom());
        } else {
            mTabLayout.getTabAt(1).setText(floorBean.getName() + roomBean.getRoom());
        }
    }

    /**
     * Reports the floor list, floor and room. With no listener set, the choice is only kept in the
     * fields.
     */
    private void sure() {
        if (mOnRoomPickerSureListener != null) {
            mOnRoomPickerSureListener.onSureClick(floorBeen, floor, room);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Renders mRvData as floor rows. Every row is first bound with the unselected colours, because
     * a recycled holder may still carry the highlight of another floor.
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate
                    (R.layout.item_address_text, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // Read at bind time. Both the highlight and the click handler act only if tab 0 was
            // selected when the row was bound.
            int tabSelectPosition = mTabLayout.getSelectedTabPosition();
            if (mRvData.get(position).getName().equals("@@@@")) {
                holder.mTitle.setText("其他");
            } else {
                holder.mTitle.setText(mRvData.get(position).getName() + "层");
            }

            holder.mTitle.setTextColor(defaultUnSelectedColor);
            holder.mTitle.setBackgroundColor(defaultUnSelectedBgColor);
            holder.img_choose.setVisibility(GONE);
            switch (tabSelectPosition) {
                case 0:
                    if (mRvData.get(position) != null) {
                        if (floor != null) {
                            if (mRvData.get(position).getName().equals(floor.getName())) {
                                holder.mTitle.setTextColor(defaultSelectedColor);
                                holder.mTitle.setBackgroundColor(defaultSelectedBgColor);
                                holder.img_choose.setVisibility(VISIBLE);
                            }
                        }
                    }
                    break;
            }
            holder.mTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tap records the floor, clears room, adds tab 1 or resets its text to
                    // the placeholder, and then selects tab 1, which triggers the room query.
                    switch (tabSelectPosition) {
                        case 0:
                            mSelectFloorPosition = position;
                            floor = null;
                            // Reads from floorBeen rather than mRvData; while tab 0 is shown, both
                            // hold the same items at the same positions.
                            floor = floorBeen.get(position);
                            room = null;
                            mSelectRoomPosition = 0;
                            if (mTabLayout.getTabCount() == 1){
                                mTabLayout.addTab(mTabLayout.newTab().setText("请选择"));
                            }else {
                                mTabLayout.getTabAt(1).setText("请选择");
                            }
                            if (floor.getName().equals("@@@@")) {
                                mTabLayout.getTabAt(0).setText("其他");
                            } else {
                                mTabLayout.getTabAt(0).setText(floor.getName() + "层");
                            }
                            mTabLayout.getTabAt(1).select();
                            text_title.setText("选择房间号");
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRvData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle;
            ImageView img_choose;

            ViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.itemTvTitle);
                img_choose = itemView.findViewById(R.id.img_choose);
            }
        }
    }

    /**
     * Adds one chip per room to flowLayout. It only appends, so flowLayout must be emptied first,
     * which happens when tab 1 is selected. The layout gets 10 dp padding on all sides, and each
     * chip gets 20 dp horizontal and 10 dp vertical padding.
     */
    private void initDataFlowLayout(Context context, List<RoomBean> room_code_list) {
        lin_hint.setVisibility(GONE);
        flowLayout.setVisibility(VISIBLE);
        int allMargin = flowLayout.dip2px(10);// 设置四个边距一样，所以其中dp一个就行了
        int itemMargin = flowLayout.dip2px(20);
        flowLayout.setPadding(allMargin, allMargin, allMargin, allMargin);
        for (int i = 0; i < room_code_list.size(); i++) {
            final RoomBean roomBean = room_code_list.get(i);
            String room = roomBean.getRoom();
            // Chip text is the floor followed by the room; for example, floor 5 and room 02 show
            // 502. Rooms whose floor is @@@@ show only the room.
            if (!roomBean.getFloor().equals("@@@@")) {
                room = roomBean.getFloor() + roomBean.getRoom();
            }
            TextView localTextView = new TextView(context);
            localTextView.setText(room);
            localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            localTextView.setPadding(itemMargin, allMargin, itemMargin, allMargin);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setTypeface(Typeface.DEFAULT_BOLD);
            // Highlights the chip whose id equals the current room's id, so a room passed into
            // initData appears marked when its floor's chips load.
            if (RoomPickerView.this.room != null && RoomPickerView.this.room.getId().equals(roomBean.getId())) {
                localTextView.setBackgroundResource(R.drawable.room_picker_view_item_text_shape_h);
                localTextView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                localTextView.setBackgroundResource(R.drawable.room_picker_view_item_text_shape);
                localTextView.setTextColor(Color.parseColor("#303233"));
            }

            flowLayout.addView(localTextView);

            localTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip tap confirms the choice at once; there is no separate submit step for
                    // the room.
                    RoomPickerView.this.room = roomBean;
                    sure();
                }
            });

        }
    }

    public void setOnRoomPickerSure(OnRoomPickerSureListener onCareaPickerSure) {
        mOnRoomPickerSureListener = onCareaPickerSure;
    }

    /**
     * Sends one request for page 1 of up to 999 rooms on the given floor and shows a loading
     * dialog until the callback runs. The floor parameter shadows the field, so inside the
     * callback the field is reached as RoomPickerView.this.floor.
     */
    public void queryByLockPackageIdFloor(String lockPackageId, final String floor) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("lockpackageId", lockPackageId);
        paramMap.put("typefilter", String.valueOf(1));
        paramMap.put("showstatefilter", String.valueOf(3));
        paramMap.put("floor", floor);
        paramMap.put("_pageSize", String.valueOf(999));
        paramMap.put("_pageNo", String.valueOf(1));
        DialogUtil.showLoadingDialog(mContext);
        RequestUtil.sendRequest(mContext, paramMap,
                new ParserBase(), "/elockpackageroom/queryByLockPackageIdFloor.do", new CallBackListener() {
                    @Override
                    public void onCallBack(String tag, ResponseBase result) {
                        // The loading dialog is dismissed before the status check, so it also
                        // closes on error responses.
                        DialogUtil.dismissDialog();
                        if (result.statusCode == 200) {
                            try {
                                JSONObject obj = result.jsonObject.getJSONObject("roomlist");
                                JSONArray array = obj.getJSONArray("content");
                                // An empty result shows lin_hint instead of chips and leaves rooms
                                // and the floor's room list as they were.
                                if (array.length() > 0) {
                                    rooms = new ArrayList<>();
                                    if (tab == 1) {
                                        RoomBean roomBean = new RoomBean();
                                        roomBean.setId("");
                                        roomBean.setRoom("不清楚");
                                        roomBean.setFloor("");
                                        rooms.add(roomBean);
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String id = object.getString("id");
                                        String room = object.getString("room");
                                        String floor = object.getString("floor");
                                        RoomBean roomBean = new RoomBean();
                                        roomBean.setId(id);
                                        roomBean.setRoom(room);
                                        roomBean.setFloor(floor);
                                        rooms.add(roomBean);
                                    }
                                    // Stores the list on the chosen floor bean, so the floor
                                    // passed to the listener carries its rooms.
                                    RoomPickerView.this.floor.setRooms(rooms);
                                    initDataFlowLayout(mContext, rooms);
                                } else {
                                    lin_hint.setVisibility(VISIBLE);
                                    flowLayout.setVisibility(GONE);
                                }
                            } catch (Exception e) {
                                // A missing key or malformed entry is only logged, and no chips
                                // are added, leaving the emptied flowLayout as it is.
                                e.printStackTrace();
                            }
                        } else {
                            // A non-200 response shows the server message as a toast, and no chips
                            // are added.
                            ToastUtil.MyToast(mContext, result.message);
                        }
                    }
                });
    }


    /**
     * Receives the floor list, the chosen floor and the chosen room each time a room chip is
     * tapped.
     */
    public interface OnRoomPickerSureListener {
        void onSureClick(List<FloorBean> floorBeen, FloorBean floorBean, RoomBean roomBean);


    }
}

/*
 * Shows a header with a title built from the incoming AuthInfoBean and up to five tabs, each
 * backed by a fragment declared in the layout, with an ImageView cursor that slides under the
 * chosen tab. onCreate runs initView, initData, initFragment and InitImageView in that order. The
 * face and far flags read in initData decide which tabs are visible, which fragment each tab index
 * maps to, and mTitleCount, and that count must be set before InitImageView positions the cursor.
 * Tab taps move the cursor, show one fragment and toggle the right header button, which opens
 * AddAuthActivity when the authorisation is not locked.
 */
package com.jalrivik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

public class ClientActivity extends UIActivity implements View.OnClickListener {

    private final String TAG = "ClientActivity";
    /**
     * Static handle to the most recently created instance, assigned in onCreate; nothing in this
     * class clears it.
     */
    public static ClientActivity ins;
    private Context mContext;
    private ImageView img_cursor;// 动画图片
    private TextView text_auth, text_record, text_cardgroup, text_location, text_net; // 选项名称
    private LinearLayout linear_left, linear_right;
    private TextView title_text;
    /**
     * Index of the tab the cursor currently sits under; it starts at 0 to match setShowFragment(0)
     * and is the start point of the next slide.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Width of one tab in pixels, read lazily on the first tab tap because views have no width
     * before layout; 0 means not yet measured.
     */
    private int textViewW = 0;
    private Fragment[] mFragments;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment fragement_record;
    private AuthInfoBean authInfo = null;
    /**
     * Face and far flags kept as strings; both default to "1", so without authInfo the three-tab
     * layout is chosen.
     */
    private String faceFlag = "1";
    private String farFlag = "1";
    /**
     * Number of visible tabs, used to centre the cursor; initFragment lowers it to 3 or 4 when
     * tabs are hidden.
     */
    private int mTitleCount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);

        mContext = this;
        ins = this;
        // Order matters: initData must fill the flags before initFragment picks a layout, and
        // initFragment sets mTitleCount before InitImageView uses it.
        initView();
        initData();
        initFragment();
        InitImageView();
    }

    private void initData() {
        // Reads the optional serializable authInfo extra; when it is absent, authInfo stays null
        // and both flags keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("authInfo")) {
            authInfo = (AuthInfoBean) bundle.getSerializable("authInfo");
            try {
                // The flags are turned into strings by concatenation so that later checks can
                // compare them against "0".
                faceFlag = authInfo.getFaceFlag() + "";
                farFlag = authInfo.getFarFlag() + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Description: 初始化UI
     */
    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        linear_right.setOnClickListener(this);
        // The right header button starts visible because the first tab is the one shown first.
        linear_right.setVisibility(View.VISIBLE);

        img_cursor = (ImageView) findViewById(R.id.img_cursor);
        text_cardgroup = (TextView) findViewById(R.id.text_cardgroup);
        text_auth = (TextView) findViewById(R.id.text_auth);
        text_record = (TextView) findViewById(R.id.text_record);
        text_location = (TextView) findViewById(R.id.text_location);
        text_net = (TextView) findViewById(R.id.text_net);
    }

    /**
     * @Description: 初始化动画
     */
    private void InitImageView() {
        // Places the cursor's centre under the centre of the first tab: half a tab width minus
        // half the line image width. With a 1080 px screen, five tabs and a 60 px image, 1080 / 10
        // - 30 = 78 px.
        int offset = DensityUtil.getWidth(mContext) / (mTitleCount * 2)
                - DensityUtil.getImageWidth(mContext, R.mipmap.client_tab_line)
                / 2;
        TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);
        // A 1 ms animation with fill-after puts the cursor in place at once and keeps it there,
        // since the view itself is not moved.
        animation.setFillAfter(true);
        animation.setDuration(1);
        img_cursor.startAnimation(animation);
    }

    /**
     * @Description: 初始化Fragment
     */
    private void initFragment() {
        if(null != authInfo){
            // The title is the package name and the room name joined by a space; without authInfo
            // the layout's own title text stays.
            String title = authInfo.getLockpackagename() + " " + authInfo.getRoomname();
            title_text.setText(title);
        }

        Bundle bundle = new Bundle();
        // The same bundle, holding authInfo or null, is given to every fragment below.
        bundle.putSerializable("authInfo", authInfo);

        fragmentManager = this.getSupportFragmentManager();

        // The four flag combinations pick which fragment each tab index maps to. When both flags
        // are "0", all five tabs are shown in the order auth, record, card, map, net.
        if (faceFlag.equals("0") & farFlag.equals("0")) {
            mFragments = new Fragment[5];
            mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_auth);
            mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_record);
            mFragments[2] = fragmentManager.findFragmentById(R.id.fragement_card);
            mFragments[3] = fragmentManager.findFragmentById(R.id.fragement_map);
            mFragments[4] = fragmentManager.findFragmentById(R.id.fragement_net);
            text_auth.setOnClickListener(new MyOnClickListener(0));
            text_record.setOnClickListener(new MyOnClickListener(1));
            text_cardgroup.setOnClickListener(new MyOnClickListener(2));
            text_location.setOnClickListener(new MyOnClickListener(3));
            text_net.setOnClickListener(new MyOnClickListener(4));
        }else if(!faceFlag.equals("0") & !farFlag.equals("0")){
            mFragments = new Fragment[5];
            mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_auth);
            mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_record);
            mFragments[2] = fragmentManager.findFragmentById(R.id.fragement_map);
            mFragments[3] = fragmentManager.findFragmentById(R.id.fragement_card);
            mFragments[4] = fragmentManager.findFragmentById(R.id.fragement_net);
            text_auth.setOnClickListener(new MyOnClickListener(0));
            text_record.setOnClickListener(new MyOnClickListener(1));
            text_location.setOnClickListener(new MyOnClickListener(2));
            text_cardgroup.setOnClickListener(new MyOnClickListener(3));
            text_net.setOnClickListener(new MyOnClickListener(4));
            text_net.setVisibility(View.GONE);
            text_cardgroup.setVisibility(View.GONE);
            mTitleCount = 3;
        }else if (farFlag.equals("0") & !faceFlag.equals("0")) {
            mFragments = new Fragment[5];
            mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_auth);
            mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_record);
            mFragments[2] = fragmentManager.findFragmentById(R.id.fragement_map);
            mFragments[3] = fragmentManager.findFragmentById(R.id.fragement_net);
            mFragments[4] = fragmentManager.findFragmentById(R.id.fragement_card);
            text_auth.setOnClickListener(new MyOnClickListener(0));
            text_record.setOnClickListener(new MyOnClickListener(1));
            text_location.setOnClickListener(new MyOnClickListener(2));
            text_net.setOnClickListener(new MyOnClickListener(3));
            text_cardgroup.setOnClickListener(new MyOnClickListener(4));
            text_cardgroup.setVisibility(View.GONE);
            mTitleCount = 4;
        } else if (faceFlag.equals("0") & !farFlag.equals("0")) {
            mFragments = new Fragment[5];
            mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_auth);
            mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_record);
            mFragments[2] = fragmentManager.findFragmentById(R.id.fragement_card);
            mFragments[3] = fragmentManager.findFragmentById(R.id.fragement_map);
            mFragments[4] = fragmentManager.findFragmentById(R.id.fragement_net);
            text_auth.setOnClickListener(new MyOnClickListener(0));
            text_record.setOnClickListener(new MyOnClickListener(1));
            text_cardgroup.setOnClickListener(new MyOnClickListener(2));
            text_location.setOnClickListener(new MyOnClickListener(3));
            text_net.setOnClickListener(new MyOnClickListener(4));
            text_net.setVisibility(View.GONE);
            mTitleCount = 4;
        }

        // Every branch fills all five slots, so this loop and the fixed hides in setShowFragment
        // always reach five fragments.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i].setArguments(bundle);
        }

        setShowFragment(0);
    }

    /**
     * 切换到某个Fragment 并隐藏其他Fragment
     *
     * @Title: setShowFragment
     * @param index
     */
    private void setShowFragment(int index) {
        // Hides all five fragments in one transaction and then shows the chosen one, so exactly
        // one is visible after the commit. The commit happens only when index is within the array;
        // otherwise nothing is committed and visibility stays as it was.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(mFragments[0]);
        fragmentTransaction.hide(mFragments[1]);
        fragmentTransaction.hide(mFragments[2]);
        fragmentTransaction.hide(mFragments[3]);
        fragmentTransaction.hide(mFragments[4]);
        if(mFragments.length > index) {
            fragmentTransaction.show(mFragments[index]);
            fragmentTransaction.commit();
        }
    }

    /**
     * @ClassName: MyOnClickListener
     * @Description: 头标点击监听
     *
     */
    private class MyOnClickListener implements View.OnClickListener {

        /**
         * Position passed to setShowFragment and used to place the cursor at index times the tab
         * width.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The first tab's width stands for every tab's width. It is read here rather than in
            // onCreate because it is 0 until layout.
            if (textViewW == 0) {
                textViewW = text_auth.getWidth();
            }
            // The add button on the right of the header is shown only on the first tab.
            if (index == 0) {
                linear_right.setVisibility(View.VISIBLE);
            } else {
                linear_right.setVisibility(View.GONE);
            }
            // Slides from the current tab to the tapped one; with 216 px tabs, going from tab 1 to
            // tab 3 animates x from 216 to 648.
            Animation animation = new TranslateAnimation(textViewW * currIndex,
                    textViewW * index, 0, 0);
            currIndex = index;
            animation.setFillAfter(true);// True:图片移动后停留在最后一个位置
            animation.setDuration(300);
            img_cursor.startAnimation(animation);
            // Stretches the cursor to one tab width, so from the first tap on it spans the whole
            // tab instead of the image's own width.
            setImageViewWidth(textViewW);
            setShowFragment(index);
        }
    }

    private void setImageViewWidth(int w) {
        // Layout params are reset only when the width differs, which avoids a relayout on every
        // tap.
        if (w != img_cursor.getWidth()) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img_cursor.getLayoutParams(); // 取得ImageView当前的布局参数
            linearParams.width = w;// 当前图片的宽度
            img_cursor.setLayoutParams(linearParams); // 使设置好的布局参数应用到ImageView
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                // The left header area closes the screen.
                finish();
                break;
            case R.id.linear_right:
                // Adding is refused while the lock status is non-zero or a lock time is set;
                // without authInfo the tap does nothing.
                if(authInfo == null){
                    break;
                }
                if(authInfo.getLockstatus() != 0 || StringUtils.isValidString(authInfo.getLocktime())){
                    ToastUtil.MyToast(mContext, "锁定状态，无权添加……");
                }else{
                    // Passes the lock package id, the room id, the card type as "authtype" and the
                    // roomuser value to the add screen.
                    Intent intent = new Intent(mContext, AddAuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lockpackageId", authInfo.getLockpackageId());
                    bundle.putString("roomid", authInfo.getRoomid());
                    bundle.putInt("authtype", authInfo.getCardtype());
                    bundle.putInt("roomuser", authInfo.getRoomuser());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
}

/*
 * Shows a paged grid of face records for the CSBean passed in under "cs", with three tabs and a
 * photo-number search box that set the query filters. Tab clicks, text changes, scrolling to the
 * end and an OK result from a detail screen all end in queryClueAndData, which sends the current
 * filter fields and page number. Only the reply to the latest request reaches onCallBack, which
 * replaces the list on page 1 and appends on later pages. The finish flag and countPage together
 * keep scroll paging from asking for a new page before the previous reply arrives.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.adapter.CSFaceCheckAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.FaceBean;
import com.jalrivik.parser.FaceListParser;
import com.jalrivik.response.ResFaceList;
import com.jalrivik.response.ResponseBase;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.util.DensityUtil;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.SharedPreUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.request.CallBackListener;
import com.jalrivik.util.request.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 获得CS里面的人脸识别
 */
public class CSFaceCheckActivity extends UIActivity implements View.OnClickListener, CallBackListener {

    private final static String TAG = "CSFaceCheckActivity";
    /**
     * Either request code returning RESULT_OK reloads the list from page 1 in onActivityResult.
     */
    private final int REQUEST_CODE_ADD_FACE_CLUE = 1000;
    private final int REQUEST_CODE_FACE_CHECK = 2000; // 查看

    /**
     * Tab index 0, 1 or 2; multiplied by textViewW it gives the cursor's start offset for the next
     * tab animation.
     */
    private int currIndex = 0;// 记录当前页默认为0
    private int textViewW = 0;// 记录一个TextView的宽度
    /**
     * Set false whenever a request is sent and true once its reply is handled; scroll paging only
     * fires while it is true.
     */
    private boolean finish = true;// 是否查询完毕
    /**
     * 1-based page sent as _pageNo; raised by scrolling, reset to 1 by any reload, and stepped
     * back by one when a request fails.
     */
    private int countPage = 1;// 请求的页数
    private int pageSize = 20;// 每页数据量
    private CSBean authInfo = null;

    private TextView title_text, text_eclist, text_eclist2, text_ecmap;
    private LinearLayout linear_left;
    private View img_cursor;// 当前选中线条
    private LinearLayout lin_tab_head;
    private EditText edit_search;
    private GridView gv_image;

    private CSFaceCheckAdapter csFaceAdapter;
    private ArrayList<FaceBean> faceBeen = new ArrayList<FaceBean>();


    //------上传接口相关的参数------------
    private int findtppe = 1;//找人类型 1人/2车/3静态图
    /**
     * Kept in step with the selected tab; its value also decides whether a detail screen is opened
     * with tab 1.
     */
    private int confirmstatus = 0;// 核实0为未核实 1为核实
    private int isgiveclue = 0; // 是否发送线索，0未发送。1为 发送成功，2为全部
    private int photo_type = 1; // 相机1、手机2、记录0
    private String orderby = "ga_create_time";
    private int keytype = 2;
    private int iskey = 2;
    private String photo_no = "";//按照照片编号查询
    private String beforeText = null;// 搜索框修改前的内容
    /**
     * Raised once per request in queryClueAndData; a reply whose captured number no longer matches
     * is dropped.
     */
    private int requestSeq = 0;// 最近一次列表请求的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csface_check);

        // Order matters: initView binds the views that InitImageView sizes and that initData fills
        // and queries.
        initView();
        InitImageView();
        initData();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.text_title);
        title_text.setText("照片库列表");
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_left.setOnClickListener(this);
        
        img_cursor = findViewById(R.id.img_cursor);
        lin_tab_head = (LinearLayout) findViewById(R.id.lin_tab_head);
        text_eclist = (TextView) findViewById(R.id.text_eclist);
        text_eclist2 = (TextView) findViewById(R.id.text_eclist2);
        text_ecmap = (TextView) findViewById(R.id.text_ecmap);
        text_eclist.setOnClickListener(new MyOnClickListener(0));
        text_eclist2.setOnClickListener(new MyOnClickListener(1));
        text_ecmap.setOnClickListener(new MyOnClickListener(2));

        edit_search = (EditText) findViewById(R.id.edit_search);

        gv_image = (GridView) findViewById(R.id.gv_image);
        gv_image.setOnScrollListener(new MyOnScrollListener());
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes faceBeen directly because the adapter is built on the same
                // list.
                FaceBean bean = faceBeen.get(position);
                // Photo type 2 opens the leave-check screen, any other type the normal check
                // screen; both receive the bean and authInfo, and both reloads come back through
                // REQUEST_CODE_FACE_CHECK.
                if (bean.getPhototype() == 2) {
                    Intent intent = new Intent(mContext, FaceCheckLeaveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("faceBean", bean);
                    bundle.putSerializable("cs", authInfo);
                    if (confirmstatus == 1) {
                        bundle.putInt("tab", 1);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_FACE_CHECK);
                } else {
                    Intent intent = new Intent(mContext, FaceCheckActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("faceBean", bean);
                    bundle.putSerializable("cs", authInfo);
                    if (confirmstatus == 1) {
                        bundle.putInt("tab", 1);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_FACE_CHECK);
                }
            }
        });
        
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Comparing with the text captured in beforeTextChanged skips a query when an edit
                // leaves the text unchanged.
                if (!s.toString().equals(beforeText)) {
                    photo_no = s.toString();
                    // A new search always starts again at page 1, so the reply replaces the grid
                    // instead of appending.
                    countPage = 1;
                    finish = false;
                    queryClueAndData(authInfo.getLockgrantId());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置下划线的宽度
     */
    private void InitImageView() {
        int screenW = DensityUtil.getWidth(mContext);
        // Sets the tab head to a third of the screen width; before layout getWidth returns 0, so
        // the width is always applied here.
        setImageViewWidth(screenW / 3);
        setTextViewColor(0);
    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("cs")) {
                authInfo = (CSBean) bundle.getSerializable("cs");
            }
        }

        // authInfo must have been supplied under "cs"; its findtppe is fixed for the life of the
        // screen and also given to the adapter.
        findtppe = authInfo.getFindtppe();//1人脸，2车
        text_eclist.setText("疑似住户");
        text_eclist2.setText("疑似搬离");
        text_eclist2.setVisibility(View.VISIBLE);
        text_ecmap.setText("已核实");

        // These are the same filter values the first tab sets, so the first load matches the tab
        // highlighted by InitImageView.
        photo_type = 1;//相机1、手机2、记录0
        keytype = 2;//1泛类特征码 2驾驶员特征码 3副驾驶员特征码
        confirmstatus = 0;//0未确认 1已确认
        isgiveclue = 2;//0未发送 1已发送 2全部
        iskey = 2;//0车 1人 2查找全部 3已归档
        orderby = "ga_create_time";

        csFaceAdapter = new CSFaceCheckAdapter(faceBeen, findtppe, mContext);
        gv_image.setAdapter(csFaceAdapter);

        DialogUtil.showLoadingDialog(mContext);
        queryClueAndData(authInfo.getLockgrantId());
    }

    /**
     * Shared reload path: back to page 1 with paging blocked until the reply arrives, with a
     * loading dialog shown.
     */
    private void getData() {
        countPage = 1;
        finish = false;
        DialogUtil.showLoadingDialog(mContext);
        queryClueAndData(authInfo.getLockgrantId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left: {//返回
                ((Activity) mContext).overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_in);
                ((Activity) mContext).finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_FACE_CLUE) {
                getData();
            } else if (requestCode == REQUEST_CODE_FACE_CHECK) {
                getData();
            }
        }
    }

    /**
     * 设置标签头的宽度
     */
    private void setImageViewWidth(int bmpW) {
        // Only rewrites the layout params when the width actually differs, avoiding a needless
        // relayout.
        int width = lin_tab_head.getWidth();
        if (bmpW != width) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lin_tab_head.getLayoutParams();
            lp.width = bmpW;
            lin_tab_head.setLayoutParams(lp);
        }
    }

    /**
     * 设置TextView的颜色
     */
    private void setTextViewColor(int position) {
        // All three tabs are first reset to the unselected color and normal weight, then the
        // chosen one is highlighted.
        text_eclist.setTextColor(Color.parseColor("#FFA3A5A6"));
        text_eclist2.setTextColor(Color.parseColor("#FFA3A5A6"));
        text_ecmap.setTextColor(Color.parseColor("#FFA3A5A6"));
        text_eclist.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_eclist2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_ecmap.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        if (position == 0) {
            text_eclist.setTextColor(Color.parseColor("#FF0099FF"));
            text_eclist.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            confirmstatus = 0;
        }
        if (position == 1) {
            text_eclist2.setTextColor(Color.parseColor("#FF0099FF"));
            text_eclist2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            confirmstatus = 0;
        }
        if (position == 2) {
            text_ecmap.setTextColor(Color.parseColor("#FF0099FF"));
            text_ecmap.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The tab listener sets its own confirmstatus right after this call, so for clicks
            // those values are what finally hold.
            if (findtppe == 2) confirmstatus = 1;
        }
    }

    /**
     * 头部点击事件，设置下划线移动
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Read lazily on the first click, when layout has given the tab text a real width.
            if (textViewW == 0) {
                //获取组件宽度度
                textViewW = text_eclist.getWidth();
            }
            //偏移宽度
            TranslateAnimation animation = new TranslateAnimation(textViewW * currIndex, textViewW * index, 0, 0);
            currIndex = index;
            // Without fill-after the head would jump back to its start position when the animation
            // ends.
            animation.setFillAfter(true); // 动画完成后，保留结果
            animation.setDuration(300); // 动画时间
            lin_tab_head.startAnimation(animation);

            setImageViewWidth(textViewW);

            //textview颜色设置
            setTextViewColor(index);

            if (index == 0) {//疑似住户
                photo_type = 1;//相机1、手机2、记录0
                keytype = 2;//1泛类特征码 2驾驶员特征码 3副驾驶员特征码
                confirmstatus = 0;//0未确认 1已确认
                isgiveclue = 2;//0未发送 1已发送 2全部
                iskey = 2;//0车 1人 2查找全部 3已归档
                orderby = "ga_create_time";
            }
            if (index == 1) {//疑似搬离
                photo_type = 2;//相机1、手机2、记录0
                keytype = 2;//1泛类特征码 2驾驶员特征码 3副驾驶员特征码
                confirmstatus = 0;//0未确认 1已确认
                isgiveclue = 2;//0未发送 1已发送 2全部
                iskey = 2;//0车 1人 2查找全部 3已归档
                orderby = "ga_create_time";
            }
            if (index == 2) {//已核实
                // The verified tab sorts by confirm time and sends photo type 0 with confirm
                // status 1, unlike the two other tabs.
                orderby = "confirm_time";
                photo_type = 0;//相机1、手机2、记录0
                keytype = 2;//1泛类特征码 2驾驶员特征码 3副驾驶员特征码
                confirmstatus = 1;//0未确认 1已确认
                isgiveclue = 2;//0未发送 1已发送 2全部
                iskey = 2;//0车 1人 2查找全部 3已归档
            }

            getData();
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With pageSize 20, countPage 1 and 20 items loaded, firstVisibleItem 8 plus 12
            // visible gives lastItem 20, equal to the total, and page 1 is not above countPage, so
            // page 2 is requested.
            int lastItem = firstVisibleItem + visibleItemCount;
            //滚动加载下一页
            int page = lastItem / pageSize;
            if (lastItem == totalItemCount && page <= countPage) {
                // If the last page held fewer than countPage * pageSize items in total, for
                // example 15 of 20, no further page is requested.
                if (finish && faceBeen.size() >= countPage * pageSize) {
                    finish = false;
                    countPage += 1;
                    DialogUtil.showLoadingDialog(mContext);
                    queryClueAndData(authInfo.getLockgrantId());
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    // --------------------------------网络请求相关函数---------------------------------------------
    private void queryClueAndData(String lockgrantId) {
        // Missing user id in shared preferences is sent as an empty string.
        String user_id = SharedPreUtil.init(mContext).getString("userId", "");
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        param.put("lockgrant_id", lockgrantId);
        param.put("orderby", orderby);
        param.put("sortway", "desc");
        param.put("confirm_status", String.valueOf(confirmstatus));
        param.put("isgiveclue", String.valueOf(isgiveclue));
        param.put("photo_type", String.valueOf(photo_type));
        param.put("keytype", String.valueOf(keytype));
        param.put("iskey", String.valueOf(iskey));
        param.put("photo_no", photo_no);
        param.put("_pageSize", String.valueOf(pageSize));
        param.put("_pageNo", String.valueOf(countPage));
        // The number is captured at send time so the callback can tell whether a newer request has
        // since been made.
        final int seq = ++requestSeq;
        RequestUtil.sendRequest(mContext, param, new FaceListParser(), "/facefind/data/queryClueAndData.do", new CallBackListener() {
            @Override
            public void onCallBack(String tag, ResponseBase model) {
                // Only the latest list request updates the list.
                if (seq == requestSeq) {
                    CSFaceCheckActivity.this.onCallBack(tag, model);
                }
            }
        });
    }

    @Override
    public void onCallBack(String tag, ResponseBase model) {
        if (tag.equals("/facefind/data/queryClueAndData.do")) {
            DialogUtil.dismissDialog();
            // Reopens scroll paging whether the request succeeded or not.
            finish = true;
            if (model.statusCode == 200) {
                // Page 1 replaces the current rows; higher pages append to them.
                if (countPage == 1) {
                    if (faceBeen.size() > 0) {
                        faceBeen.clear();
                    }
                }
                ResFaceList resFaceList = (ResFaceList) model;
                List<FaceBean> list = resFaceList.getContent();
                faceBeen.addAll(list);
                csFaceAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.MyToast(mContext, model.message);
                // Steps back so the next scroll retries the same page; a failed page 3 leaves
                // countPage at 2.
                countPage -= 1;
            }
        }
    }
}

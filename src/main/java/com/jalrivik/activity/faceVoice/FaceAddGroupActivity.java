/*
 * Shows an organisation's capture devices (locks the server marks with bindvdev equal to 1) as a
 * checklist. The user selects them by tapping or dragging, can filter them by name, and names the
 * group in a title field. Confirming ensures the overlay permission and the floating window
 * service first, then nextStep sends one video-id request per selected lock. The vuuids from those
 * responses are joined into a comma-separated lock_list that is passed to FaceImageActivity. The
 * shared counters selectNumber and httpNumber, plus httpFailed, track that batch, so a tap while
 * requests are pending only shows a wait message.
 */
package com.jalrivik.activity.faceVoice;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalrivik.activity.R;
import com.jalrivik.adapter.faceAdapter.AddGroupRecyclerAdapter;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.FaceVideoBean;
import com.jalrivik.model.LockBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.model.net.BaseModel;
import com.jalrivik.model.net.CommonCallback;
import com.jalrivik.model.net.HttpResult;
import com.jalrivik.service.WindowFloatService;
import com.jalrivik.ui.ChooseRecyclerView;
import com.jalrivik.ui.UIActivity;
import com.jalrivik.ui.dialogs.MyDialogPermission;
import com.jalrivik.util.DialogUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;
import com.jalrivik.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for its own clicks: loadData registers mContext as the listener for the back area and
 * the confirm text, which relies on mContext being this activity.
 */
public class FaceAddGroupActivity extends UIActivity implements View.OnClickListener{
    private static final String TAG = "FaceAddGroupActivity";
    private LinearLayout linear_left;

    private String orgId;
    private String orgname;
    private ArrayList<LockInfoBean> lockInfos;
    private List<LockInfoBean> lockInfoBeanList = new ArrayList<>();
    private TextView text_title,text_right;
    private TextView title_text;
    private EditText title_edit;
    private RelativeLayout title_edit_rlative;
    private ChooseRecyclerView rv_choose;
    private EditText edit_searchlock;
    private CSBean cs;
    /**
     * Text of the search field just before an edit; onTextChanged compares against it so that an
     * edit leaving the text unchanged does not re-filter.
     */
    private String beforeText = null;
    /**
     * Accumulates the vuuids of the current batch, separated by commas; it is reset to null only
     * when nextStep starts a new batch.
     */
    private String lock_list = null;
    private int tab = 0;
    private int position = 0;
    final int finalPosition = position;

    private String lockpackageId = null;
    private int countPage = 1;
    private int pageSize = 999;
    /**
     * List the adapter displays; queryFuzzy clears and refills this same instance, so it holds the
     * selected items plus the current search matches.
     */
    private List<LockBean.DataBean.ContentBean> content = new ArrayList<>();

    /**
     * Every device kept from the server response, never filtered; queryFuzzy rebuilds the visible
     * list from it.
     */
    private List<LockBean.DataBean.ContentBean> contentList = new ArrayList<>();
    private int selectNumber = 0; // 选择钥匙数量 总共有多少条
    private int httpNumber = 0;  // 已完成查询 lock_list 的请求次数
    /**
     * Set by any failed video-id request and read once the whole batch has finished.
     */
    private boolean httpFailed = false;

    private AddGroupRecyclerAdapter addGroupRecyclerAdapter;

    private LockBean lockDatas = null;
    private FaceVideoBean faceVideoBean;
    /**
     * Checked items gathered when a batch starts; its size becomes selectNumber.
     */
    private List<LockBean.DataBean.ContentBean> selectDatas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_face);
        initViews();
        loadData();
        // Asks for the draw-over-other-apps permission on first open under request code 10, but
        // onActivityResult reacts only to code 0, so returning from this screen triggers nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any single grant is denied, a dialog with the phone-permission hint is shown and the
        // loop stops; an empty result array shows the dialog with an empty message instead.
        if (requestCode == 109) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        MyDialogPermission permissionDialog = new MyDialogPermission(this, getString(R.string.permission_phone_hint));
                        permissionDialog.show();
                        LogUtil.e("AuthFastCHeckActivity", "not permission is" + permissions[i]);
                        return;
                    }
                }
                ToastUtil.MyToast(mContext,"有权限");
            } else {
                MyDialogPermission permissionDialog = new MyDialogPermission(this, "");
                permissionDialog.show();
            }
        }
    }

    protected void initViews(){
        title_edit = (EditText) this.getView(R.id.title_edit);
        rv_choose = (ChooseRecyclerView) this.getView(R.id.rv_choose);
        edit_searchlock = (EditText) this.getView(R.id.edit_searchlock);
        text_right = (TextView) findViewById(R.id.text_right);
        linear_left = (LinearLayout) this.getView(R.id.linear_left);
        text_title = (TextView) this.getView(R.id.text_title);
        // The adapter is built on the same content list that later code mutates, so changes to
        // content must be followed by a notify or setData call.
        addGroupRecyclerAdapter = new AddGroupRecyclerAdapter(content,mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv_choose.setLayoutManager(layoutManager);
        rv_choose.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        rv_choose.setAdapter(addGroupRecyclerAdapter);

    }
    // 添加按住拖动的功能
    protected void loadData(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("cs")) {
                cs = (CSBean) extras.getSerializable("cs");
                orgId = cs.getOrgId();
                orgname = cs.getOrgname();
            }
        }
        text_title.setVisibility(View.VISIBLE);
        text_title.setText(orgname);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("确定");
        setOnClickListener((View.OnClickListener) mContext, R.id.linear_left,R.id.text_right);
        // 加载钥匙列表数据
        httpLockValue();

        // checkArray maps adapter positions to their new checked state after a drag. Each entry is
        // copied into content and redrawn, and the title is filled from the first key's item when
        // empty. The view's stored positions are then cleared so the next drag starts from
        // scratch.
        rv_choose.setOnMoveCheckListener(new ChooseRecyclerView.OnMoveCheckListener() {
            @Override
            public void OnMoveCheckListener(SparseArray<Boolean> checkArray) {
                LogUtil.d("OnMoveCheckListener");
                for (int i = 0; i < checkArray.size(); i++) {
                    content.get(checkArray.keyAt(i)).isvaild = checkArray.get(checkArray.keyAt(i));
                    addGroupRecyclerAdapter.notifyItemChanged(checkArray.keyAt(i));
                    LogUtil.d(String.valueOf(checkArray.keyAt(i)));
                }
                // 标题为空时用第一个选中项的名称填充
                if (StringUtils.isEmpty(title_edit.getText().toString()) && checkArray.size() > 0) {
                    title_edit.setText(content.get(checkArray.keyAt(0)).name);
                }
                rv_choose.clecrCheckPositions();
            }
        });
        // A single tap updates one item. The title is only filled when empty, so it keeps the
        // first name chosen even if more items are checked later.
        addGroupRecyclerAdapter.setOnCheckListener(new AddGroupRecyclerAdapter.OnCheckListener() {
            @Override
            public void OnCheckListener(int position,boolean isCheck){
                content.get(position).isvaild = isCheck;
                addGroupRecyclerAdapter.notifyItemChanged(position);
                // 标题为空时用选中项的名称填充
                if (StringUtils.isEmpty(title_edit.getText().toString())) {
                    title_edit.setText(content.get(position).name);
                }
            }
        });
        edit_searchlock.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                // Every real change to the search text re-filters right away; an empty string
                // brings back all unselected devices.
                if (!s.toString().equals(beforeText)) {
                    String str = s.toString();
                    queryFuzzy(str);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {// 改变前
                beforeText = s.toString();
            }

            public void afterTextChanged(Editable editable) {// 改变后
            }
        });

    }

    /**
     * Fetches the first page with a page size of 999, so effectively a single request for the
     * whole organisation. The loading dialog shown here is dismissed in onFinal whether the call
     * succeeds or fails.
     */
    private void httpLockValue() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", orgId);
        map.put("_pageSize", String.valueOf(pageSize));
        map.put("_pageNo", String.valueOf(1));
        DialogUtil.showLoadingDialog(mContext);
        BaseModel.sendRequest(map, 0);
        retrofitUtil.getService().queryElockPage(map).enqueue(new CommonCallback<LockBean>() {
            @Override
            public void onSuccess(HttpResult<LockBean> data) {
                LockBean lockBean = data.getParams();
                lockDatas = lockBean;
                if (lockDatas != null && lockDatas.data != null) {
                    List<LockBean.DataBean.ContentBean> lock_content = lockDatas.data.content;
                    if (lock_content == null) {
                        ToastUtil.MyToast(mContext, "暂无数据");
                        return;
                    }
                    if (lock_content.size() > 0) {
                        for (int i = 0; i < lock_content.size(); i++) {
                            // Only devices with bindvdev equal to 1 are kept, added to both the
                            // full list and the displayed list; a response with devices but none
                            // qualifying ends with the same "zero devices" toast.
                            if(lock_content.get(i).bindvdev==1) {
                                contentList.add(lock_content.get(i));
                                content.add(lock_content.get(i));
                            }
                        }
                        if(contentList.size()<=0){
                            ToastUtil.MyToast(mContext, "抓拍机数量为0");
                        }
                        addGroupRecyclerAdapter.setData(content);
                    } else {
                        ToastUtil.MyToast(mContext, "抓拍机数量为0");
                    }
                }
            }

            @Override
            public void onError(HttpResult<LockBean> data) {
                super.onError(data);
                ToastUtil.MyToast(mContext,data.getMsg());
            }

            @Override
            public void onFinalFail(int errorCode) {
                super.onFinalFail(errorCode);
                ToastUtil.MyToast(mContext, errorCode + "：服务器请求失败！");
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, including back from FaceImageActivity, zeroes the counters so
        // the next confirm starts a fresh batch.
        clearValue();
    }


    /**
     * Resets only the two counters; lock_list and httpFailed stay until nextStep's collection
     * branch resets them.
     */
    private void clearValue() {
        selectNumber = 0; // 选择钥匙数量 总共有多少条
        httpNumber = 0;  // 已完成查询 lock_list 的请求次数

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_left:
                finish();
                break;
            case R.id.text_right:
                // 跳转下一页
                startFloatingService();
                break;
            default:
                break;
        }
    }

    /**
     * One tap has three outcomes, based on the counters. If selectNumber is non-zero and equals
     * httpNumber, a finished batch is waiting, so the next page opens. If they differ, requests
     * are still running. If both are zero, a new batch starts.
     */
    private void nextStep() {
        if (content != null) {
            if (content.size() > 0) {
                // Bitwise AND of two 0/1 flags, true only when selectNumber is non-zero and equals
                // httpNumber; for example, 3 and 3 opens the next page, while 3 and 1 falls
                // through to the wait message.
                if (((selectNumber==0?0:1) & (selectNumber == httpNumber?1:0)) != 0 ) {
                    // 跳转到下一页
                    startNextActivity();
                } else if (selectNumber != httpNumber) {
                    ToastUtil.MyToast(mContext, "数据加载中！请稍后再试");
                } else {
                    // Starts a batch: the previous vuuids and failure flag are cleared, then every
                    // checked item in content is collected. Items hidden by the search are not in
                    // content, but queryFuzzy always keeps checked items visible.
                    lock_list = null;
                    httpFailed = false;
                    selectDatas.clear();
                    for (int i = 0; i < content.size(); i++) {
                        if (content.get(i).isvaild) {
                            selectDatas.add(content.get(i));
                        }
                    }
                    if (selectDatas != null) {
                        if (selectDatas.size() > 0) {
                            // 获取钥匙个数
                            selectNumber = selectDatas.size();
                            LogUtil.i(TAG, " selectNumber=" + selectNumber);
                            // Fires every request at once without waiting; with 3 locks selected,
                            // selectNumber is 3 and the third onFinal brings httpNumber to 3,
                            // which completes the batch.
                            for (int i = 0; i < selectDatas.size(); i++) {
                                httpGetVideoId(selectDatas.get(i).lockId);
                            }
                        }else {
                            ToastUtil.MyToast(mContext,"请选择钥匙");
                        }
                    }else {
                        ToastUtil.MyToast(mContext,"请选择钥匙");
                    }
                }

            } else {
                ToastUtil.MyToast(mContext, "请重新加载数据！");
            }
        } else {
            ToastUtil.MyToast(mContext, "请重新加载数据！");
        }
    }
    /**
     * An empty lock_list means no selected lock returned a vuuid, so the counters are reset and
     * the next tap fetches again instead of reopening with nothing.
     */
    private void startNextActivity(){
        if(TextUtils.isEmpty(lock_list)){
            clearValue();
            ToastUtil.MyToast(mContext, "获取数据为空，请稍后再试");
        }else {
            Intent intent = new Intent(mContext, FaceImageActivity.class);
            intent.putExtra("lock_list", lock_list);
            startActivityForResult(intent, 200);
            LogUtil.i(TAG, " lock_list=" + lock_list);
        }
    }

    /**
     * Each callback runs for one lock of the current batch and adds to the shared lock_list and
     * counters; the order in which responses arrive changes only the order of vuuids in the
     * string.
     */
    private void httpGetVideoId(String lockId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("lockid", lockId);
        BaseModel.sendRequest(map, 0);
        retrofitUtil.getService().queryByLockidNew(map).enqueue(new CommonCallback<FaceVideoBean>() {
            @Override
            public void onSuccess(HttpResult<FaceVideoBean> data) {
                faceVideoBean = data.getParams();
                List<FaceVideoBean.DatasBean> dates = faceVideoBean.datas;
                // The first vuuid starts the string. A later one is appended after a comma only if
                // the current string does not already contain it, so a vuuid shared by two locks
                // appears once.
                for(int i=0;i<dates.size();i++){
                    if(StringUtils.isEmpty(lock_list)){
                        lock_list = dates.get(i).vuuid;
                    }else {
                        if(!lock_list.contains(dates.get(i).vuuid)){
                            lock_list = lock_list+","+dates.get(i).vuuid;
                        }
                    }
                }
            }

            @Override
            public void onError(HttpResult<FaceVideoBean> data) {
                super.onError(data);
                ToastUtil.MyToast(mContext,data.getMsg());
                // Marking the batch as failed resets the counters once every request has
                // finished, so the next tap collects the selection again.
                httpFailed = true;
            }

            @Override
            public void onFinalFail(int errorCode) {
                super.onFinalFail(errorCode);
                ToastUtil.MyToast(mContext, errorCode + "：服务器请求失败！");
                httpFailed = true;
            }

            @Override
            public void onFinal() {
                super.onFinal();
                DialogUtil.dismissDialog();
                // Counts finished requests, whether they succeeded or failed. When the count
                // reaches selectNumber the whole batch is done and the next page opens, or the
                // counters are reset when a request in the batch failed.
                httpNumber++;
                if (selectNumber == httpNumber) {
                    if (httpFailed) {
                        clearValue();
                    } else {
                        startNextActivity();
                    }
                }
                LogUtil.i(TAG, " httpNumber=" + httpNumber);
            }
        });
    }

    // 名称模糊查询，已选中的项排在前面
    private void queryFuzzy(String str) {
        // Rebuilds the visible list: checked items come first and stay whether or not they match.
        // Unchecked devices from contentList whose name contains str follow, in server order. For
        // example, with A checked and B, C unchecked, searching "B" gives [A, B].
        List<LockBean.DataBean.ContentBean> selectDataslist = new ArrayList<>();
        List<LockBean.DataBean.ContentBean> sdcardlist = new ArrayList<>();
        List<String> listString = new ArrayList<>();
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i).isvaild) {
                    selectDataslist.add(content.get(i));
                    listString.add(content.get(i).lockId);
                }
            }
        for (int i = 0; i < contentList.size(); i++) {
                LockBean.DataBean.ContentBean info = contentList.get(i);
                // listString holds the lockIds of the checked items, so a checked device is not
                // added a second time from contentList.
                if ((info.name.contains(str)||StringUtils.isEmpty(str)) && !listString.contains(contentList.get(i).lockId)) {
                    sdcardlist.add(contentList.get(i));
            }
        }
        // content is cleared in place, not replaced, because the adapter and the listeners index
        // into this same instance.
        if (content != null && content.size() > 0) {
            content.clear();
        }
        content.addAll(selectDataslist);
        content.addAll(sdcardlist);
        addGroupRecyclerAdapter.setData(content);
    }

    /**
     * When the floating service already runs, the batch logic starts at once. Otherwise the
     * service is started first, on Android 6.0 and later only if the overlay permission is
     * granted.
     */
    public void startFloatingService() {
        if(WindowFloatService.isStarted) {
            nextStep();
            return;
        }
        // Without the permission, the settings screen opens under request code 0, and
        // onActivityResult continues the flow once the user comes back.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            if(!Settings.canDrawOverlays(this)){
                Intent intent=new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName()));
                startActivityForResult(intent,0);
            }else {
                startService(new Intent(FaceAddGroupActivity.this, WindowFloatService.class));
                nextStep();
            }
        }else{
            //SDK在23以下，不用管.
            startService(new Intent(FaceAddGroupActivity.this, WindowFloatService.class));
            nextStep();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the settings screen opened in startFloatingService. The service
        // is started and nextStep runs only if the permission is now granted; otherwise a failure
        // toast is shown and the confirm tap must be repeated.
        if (requestCode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    //Settings.ACTION_MANAGE_OVERLAY_PERMISSION 用于Android请求用户为某个应用授予在其他应用上方绘制的权限
                    //SYSTEM_ALERT_WINDOW 帮助程序创建应用程序窗口。仅允许应该在系统最上层窗口显示的应用程序使用此权限
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();

                } else {
                    //授权成功之后，逻辑
                    Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                    startService(new Intent(FaceAddGroupActivity.this, WindowFloatService.class));
                    nextStep();

                }
            } else {
                //SDK在23以下，不用管.
                startService(new Intent(FaceAddGroupActivity.this, WindowFloatService.class));
                nextStep();
            }
        }
    }
}

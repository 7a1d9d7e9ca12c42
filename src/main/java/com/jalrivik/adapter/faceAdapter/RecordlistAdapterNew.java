/*
 * A list adapter that draws one row per user record and shows the photo, the name and a face-door
 * status that decides which action button and text appear. setData swaps in the list and the
 * action listener and refreshes the list; getView then rebinds rows, reusing recycled rows through
 * a ViewHolder kept in the view tag. Taps on the state button, the more icon, the popup items and
 * the BLE text all go to that listener with the row position. The adapter makes no requests of its
 * own, so the listener must index the same list that was passed to setData.
 */
package com.jalrivik.adapter.faceAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.LockForUserBean;
import com.jalrivik.model.listener.AllListener;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtil;
import com.jalrivik.util.ppwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordlistAdapterNew extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setData is called; setData replaces it by
     * reference rather than filling it.
     */
    private List<LockForUserBean.DataBean> datas = new ArrayList<>();
    private Activity mContext;
    /**
     * Holds the popup most recently opened from any row's more icon; the identity item's handler
     * dismisses it through this shared field.
     */
    private PopupWindowUtil popupWindow;
    private int[] images;
    /**
     * Null until setData runs; every row action is forwarded here with its position.
     */
    private AllListener.PaceOpenTheDoor mylistener;

    public RecordlistAdapterNew(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Views are inflated and looked up only for a new row; the holder is stored with setTag so
        // a recycled row skips the findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_recordlist_new, null);
            vh.image = (ImageView) convertView.findViewById(R.id.image);
            vh.more = (ImageView) convertView.findViewById(R.id.more);
            vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            vh.tvState = (TextView) convertView.findViewById(R.id.tvState);
            vh.llFaceClick = convertView.findViewById(R.id.llFaceClick);
            vh.llStateClick = (LinearLayout) convertView.findViewById(R.id.llStateClick);
            vh.tvBLE = (TextView) convertView.findViewById(R.id.tvBLE);
            vh.tvStyle = (TextView) convertView.findViewById(R.id.tvStyle);
            convertView.setTag(vh);
        } else {
            //获取缓存
            vh = (RecordlistAdapterNew.ViewHolder) convertView.getTag();
        }
        //设置数据

        String url = HttpUtil.url_img + datas.get(position).facePhoto;
        ImageLoader.loadCommodityImage(mContext, R.mipmap.icon_photo_open_face, url, vh.image);
        vh.tvName.setText(datas.get(position).trueName + "");

        //用户身份
        String faceStatus = datas.get(position).faceStatus;//0未开启开门，1开启，2开启申请中，3申请失败
        int certStatus = datas.get(position).certStatus;
        String failReason = datas.get(position).failReason;
        int userType = datas.get(position).userType;
        // 进入口
        vh.llFaceClick.setVisibility(View.GONE);
        //激活状态
        vh.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.blue_button));
        // faceStatus is dereferenced with equals, so each record needs a non-null faceStatus or
        // binding throws NullPointerException.
        if (faceStatus.equals("0")) {//显示激活
            vh.llStateClick.setVisibility(View.VISIBLE);
            vh.tvState.setText("激活");
            vh.tvContent.setVisibility(View.INVISIBLE);
            vh.tvStyle.setVisibility(View.INVISIBLE);
        } else if (faceStatus.equals("1")) {//激活成功
            // For status "1" the state button stays hidden unless certStatus is 2, in which case
            // it is shown again as the change-face action.
            vh.llStateClick.setVisibility(View.GONE);
            vh.tvContent.setVisibility(View.VISIBLE);
            vh.tvContent.setText("激活成功");
            if (certStatus == 2) {//实名认证成功
                vh.llStateClick.setVisibility(View.VISIBLE);
                vh.tvState.setText("更换人脸");
                vh.tvStyle.setVisibility(View.VISIBLE);
                vh.tvStyle.setText("人脸开门已开启");
            } else {
                vh.tvStyle.setVisibility(View.INVISIBLE);
            }
        } else if (faceStatus.equals("2")) {//激活中
            // For status "2" the button turns grey and acts as cancel; the state click handler
            // below maps this case to cancelUserApply when certStatus is 2.
            vh.tvContent.setVisibility(View.VISIBLE);
            vh.tvContent.setText("审核中···");
            vh.llStateClick.setVisibility(View.VISIBLE);
            vh.tvState.setBackground(mContext.getResources().getDrawable(R.drawable.grey_button));
            vh.tvState.setText("取消");
            vh.tvStyle.setVisibility(View.INVISIBLE);

        } else if (faceStatus.equals("3")) {//激活失败
            vh.tvContent.setVisibility(View.VISIBLE);
            vh.tvContent.setText("失败原因：" + failReason);
            vh.llStateClick.setVisibility(View.VISIBLE);
            vh.tvStyle.setVisibility(View.INVISIBLE);
            vh.tvState.setText("更换人脸");

        } else {
            // Any other status value is shown like status "3", and tvState is also forced visible
            // here.
            vh.tvContent.setVisibility(View.VISIBLE);
            vh.tvContent.setText("失败原因：" + failReason);
            vh.tvState.setVisibility(View.VISIBLE);
            vh.llStateClick.setVisibility(View.VISIBLE);
            vh.tvStyle.setVisibility(View.INVISIBLE);
            vh.tvState.setText("更换人脸");
        }

        //点击更多
        boolean isNotManager = userType != 2;
        // The more icon is hidden only when the status is not "1" and userType is not 2, and &
        // evaluates both sides. For example, status "2" with userType 2 shows it, while status "0"
        // with userType 1 hides it.
        if (!faceStatus.equals("1") & isNotManager) {
            vh.more.setVisibility(View.GONE);
        } else {
            vh.more.setVisibility(View.VISIBLE);
        }

        // An effectively final copy of the holder, so the click handler can anchor the popup on
        // this row's more icon.
        ViewHolder finalVh = vh;
        vh.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View viewPop = View.inflate(mContext, R.layout.item_pop_dialog_delete_user, null);
                TextView deleteUserView = (TextView) viewPop.findViewById(R.id.tvDeleteUser);
                TextView deleteUserFaseView = (TextView) viewPop.findViewById(R.id.tvDeleteUserFase);
                deleteUserView.setText("注销身份");
                deleteUserFaseView.setText("注销人脸开门");
                // The fields are read again at click time from the current datas, so the popup
                // follows the list as it is now and not as it was when the row was bound.
                int certStatus = datas.get(position).certStatus;
                String faceStatus = datas.get(position).faceStatus;//0未开启开门，1开启，2开启申请中，3申请失败
                int userType = datas.get(position).userType;
                LogUtil.i("okhttp", "userId=" + datas.get(position).userId + " certStatus=" + certStatus +
                        "  faceStatus=" + faceStatus + "  userType=" + userType + "position=" + position);
                // The face-cancel item is offered only when certStatus is 2 and faceStatus is "1".
                // The identity item is offered only when userType is 2.
                if (certStatus == 2 & faceStatus.equals("1")) {
                    deleteUserFaseView.setVisibility(View.VISIBLE);
                } else {
                    deleteUserFaseView.setVisibility(View.GONE);
                }
                if (userType == 2) {
                    deleteUserView.setVisibility(View.VISIBLE);
                } else {
                    deleteUserView.setVisibility(View.GONE);
                }
                // When both items are hidden, a toast is shown and no popup opens.
                if (deleteUserView.getVisibility() == View.GONE & deleteUserFaseView.getVisibility() == View.GONE) {
                    ToastUtil.showToast("没有更多选项了");
                    return;
                }
                deleteUserFaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mylistener != null) {
                            mylistener.cancelGrantForFace(position);
                        }

                    }
                });
                deleteUserView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mylistener != null) {
                            // The popup is dismissed before ecDelManage is called. The face-cancel
                            // item above leaves the popup open.
                            popupWindow.dismiss();
                            mylistener.ecDelManage(position);
                        }
                    }
                });
                //弹出居下方 pop窗口
                popupWindow = PopupWindowUtil.getViewButonPopupRight(viewPop, mContext, mContext.getResources().getDisplayMetrics().widthPixels * 1 / 2, ViewGroup.LayoutParams.WRAP_CONTENT, finalVh.more);
            }
        });

        vh.llStateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch rules: certStatus 1 calls sureNameUnder; certStatus 2 with faceStatus
                // "2" calls cancelUserApply; certStatus 2 with any other status calls sureName;
                // every other certStatus calls unSureName. Each call is skipped when no listener
                // is set.
                int certStatus = datas.get(position).certStatus;
                String faceStatus = datas.get(position).faceStatus;//0未开启开门，1开启，2开启申请中，3申请失败
                LogUtil.i("okhttp", "userId=" + datas.get(position).userId + " certStatus=" + certStatus +
                        "  faceStatus=" + faceStatus + " position=" + position);
                if (certStatus == 1) {//不需要实名认证
                    if (mylistener != null) {
                        mylistener.sureNameUnder(position);
                    }
                } else if (certStatus == 2) {
                    if (faceStatus.equals("2")) {
                        if (mylistener != null) {
                            mylistener.cancelUserApply(position);
                        }
                    } else {
                        if (mylistener != null) {
                            mylistener.sureName(position);
                        }
                    }
                } else {//需要实名认证
                    if (mylistener != null) {
                        mylistener.unSureName(position);

                    }
                }

            }
        });

        vh.tvBLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler calls the listener directly, so setData must have supplied a
                // listener before the BLE text is tapped.
                mylistener.sendBLE(position);
            }
        });


        return convertView;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<LockForUserBean.DataBean> datas, AllListener.PaceOpenTheDoor addListener) {
        // The caller's list is kept by reference; notifyDataSetChanged then makes the list view
        // rebind its rows from it.
        this.datas = datas;
        this.mylistener = addListener;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so recycled rows skip the view lookups.
     */
    class ViewHolder {
        private ImageView image;
        private ImageView more;
        private TextView tvName, tvFace, tvContent, tvState, tvBLE, tvStyle;
        private LinearLayout llInto;
        private LinearLayout llStateClick, llFaceClick;
    }
}

/*
 * Shows ECBeans as expandable groups, with each bean's AuthInfoBean list as its children. A group
 * row shows the name and an arrow that changes with the expanded state. A child row shows the
 * address, a card-type label from setCard, and a status sentence chosen by the ifmjkgrant code.
 * Codes 2, 5 and 6 also show an action label (bind, unlock, renew); the others hide it.
 * isChildSelectable returns true, so the hosting ExpandableListView delivers child clicks and acts
 * on them. Both getChildrenCount and getChild expect getAuthInfoBeen() to be non-null for every
 * group.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.ui.views.BaseViewHolder;

import java.util.ArrayList;

public class ECAuthUnuseAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "ECAuthUnuseAdapter";
    private ArrayList<ECBean> ecBeen;
    private Context context;

    public ECAuthUnuseAdapter(ArrayList<ECBean> ecBeen, Context context) {
        this.ecBeen = ecBeen;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ecBeen.get(groupPosition).getAuthInfoBeen().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.adapter_ec_auth_unuse_child, parent, false) : convertView;
        TextView address = BaseViewHolder.get(convertView, R.id.text_address);
        TextView cardType = BaseViewHolder.get(convertView, R.id.text_cardtype);
        final TextView actStatus = BaseViewHolder.get(convertView, R.id.text_actstatus);
        final TextView act = BaseViewHolder.get(convertView, R.id.text_act);
        final AuthInfoBean authInfoBean = ecBeen.get(groupPosition).getAuthInfoBeen().get(childPosition);
        // Name and room are joined with one space, e.g. "Block A 101".
        address.setText(authInfoBean.getLockpackagename() + " " + authInfoBean.getRoomname());
        setCard(authInfoBean, cardType);
        // Only codes 1 to 6 are handled. Any other code leaves actStatus and act as the recycled
        // view last had them.
        if (authInfoBean.getIfmjkgrant() == 1) {
            //已经绑定
            actStatus.setText("授权状态：该授权已经绑定。");
            act.setVisibility(View.GONE);
        } else if (authInfoBean.getIfmjkgrant() == 3) {
            //待审核
            actStatus.setText("授权状态：该授权状态为待审核。");
            act.setVisibility(View.GONE);
        } else if (authInfoBean.getIfmjkgrant() == 4) {
            //冲突
            actStatus.setText("授权状态：该授权房间内有冲突授权。");
            act.setVisibility(View.GONE);
        } else if (authInfoBean.getIfmjkgrant() == 5) {
            //被锁定
            actStatus.setText("授权状态：该授权被锁定。");
            act.setText("解除锁定");
            act.setVisibility(View.VISIBLE);
        } else if (authInfoBean.getIfmjkgrant() == 6) {
            //未交费
            actStatus.setText("授权状态：该授权未交费。");
            act.setText("续费");
            act.setVisibility(View.VISIBLE);
        } else if (authInfoBean.getIfmjkgrant() == 2) {
            //可以绑定
            actStatus.setText("授权状态：该授权可以绑定。");
            act.setText("绑定");
            act.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ecBeen.get(groupPosition).getAuthInfoBeen().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ecBeen.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return ecBeen.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so they change whenever the list changes and cannot be reported as
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.adapter_ec_auth_unuse_group, parent, false) : convertView;
        // If binding fails, the exception is printed and the view is still returned, possibly only
        // partly filled.
        try {
            TextView name = BaseViewHolder.get(convertView, R.id.text_ecname);
            name.setText(ecBeen.get(groupPosition).getEcname());
            ImageView imageView = BaseViewHolder.get(convertView, R.id.img_imagelog);
            // me_next3 marks an expanded group and me_next4 a collapsed one. Both are set each
            // time because group views are recycled.
            if (isExpanded) {
                imageView.setBackgroundResource(R.mipmap.me_next3);
            } else {
                imageView.setBackgroundResource(R.mipmap.me_next4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Maps the numeric card type to a label: 3 uses a string resource, 4 to 9 use fixed names, -1
     * means pending review, and anything else gives an empty label. After that, a status of 0
     * replaces whatever label was chosen. For example, type 4 with status 0 shows the pending
     * label, not the owner-card label.
     */
    private void setCard(AuthInfoBean authInfo, TextView cardType) {
        if (authInfo.getCardtype() == 3) {
            cardType.setText(context.getString(R.string.card3));
        } else if (authInfo.getCardtype() == 4) {  // 业主卡
            cardType.setText("业主卡");
        } else if (authInfo.getCardtype() == 5) {  // 租客卡
            cardType.setText("租客卡");
        } else if (authInfo.getCardtype() == 6) {  // 短期卡
            cardType.setText("短期卡");
        } else if (authInfo.getCardtype() == 7) {  // 临时卡
            cardType.setText("临时卡");
        } else if (authInfo.getCardtype() == 8) {  // 单次卡
            cardType.setText("单次卡");
        } else if (authInfo.getCardtype() == 9) {  // 频次卡
            cardType.setText("频次卡");
        } else if (authInfo.getCardtype() == -1) {
            cardType.setText("待审核");
        } else {
            cardType.setText("");
        }
        // This check must come after the type mapping so that it can override it.
        if (authInfo.getStatus() == 0) {  // 待审核
            cardType.setText("待审核");
        }
    }
}

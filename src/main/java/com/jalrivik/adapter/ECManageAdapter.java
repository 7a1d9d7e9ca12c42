/*
 * Feeds a list view with one row per ECManageBean, showing the person's name, mobile, verification
 * status and the card bound to them. getView reuses or inflates a row, fetches child views through
 * BaseViewHolder, and resets each piece it changes conditionally, so a recycled row does not keep
 * another person's state. For rows with a bound card, it loads the card image and calls
 * setECCardNum. That method checks the card slot against the organisation's EC list from
 * ECBindDataUtil to fill two counts.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivik.activity.R;
import com.jalrivik.model.CardBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.ECBindDataUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.PhoneUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class ECManageAdapter extends BaseAdapter {

    /**
     * The adapter holds the caller's list by reference, and getCount follows its size, so edits
     * made by the caller appear once the list view refreshes.
     */
    private ArrayList<ECManageBean> ecManageBeen;
    private Context context;

    public ECManageAdapter(ArrayList<ECManageBean> ecManageBeen, Context context) {
        this.ecManageBeen = ecManageBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ecManageBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the bean, so callers that need the bean look it up
        // in the list by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ec_manage, parent, false);

        LinearLayout lin_card_type = (LinearLayout) BaseViewHolder.get(convertView, R.id.lin_card_type);
        LinearLayout lin_card_msg = (LinearLayout) BaseViewHolder.get(convertView, R.id.lin_card_msg);
        ImageView img_add_ec = (ImageView) BaseViewHolder.get(convertView, R.id.img_add_ec);
        RoundImageView img_userhead = (RoundImageView) BaseViewHolder.get(convertView, R.id.img_userhead);
        TextView text_card_type = (TextView) BaseViewHolder.get(convertView, R.id.text_card_type);
        TextView text_start_time = (TextView) BaseViewHolder.get(convertView, R.id.text_start_time);
        TextView text_username = (TextView) BaseViewHolder.get(convertView, R.id.text_username);
        TextView text_real_status = (TextView) BaseViewHolder.get(convertView, R.id.text_real_status);
        TextView text_phone = (TextView) BaseViewHolder.get(convertView, R.id.text_phone);

        TextView text_ec_num = (TextView) BaseViewHolder.get(convertView, R.id.text_ec_num);
        TextView text_open_num = (TextView) BaseViewHolder.get(convertView, R.id.text_open_num);

        ECManageBean ecManageBean = ecManageBeen.get(position);
        text_username.setText(ecManageBean.getTruename());
        text_phone.setText(PhoneUtil.goneMobile(ecManageBean.getMobile()));

        // Both counts are blanked first. Only rows with a bound card reach setECCardNum, and even
        // there it may return before writing, so a recycled row would otherwise keep the previous
        // row's numbers.
        text_ec_num.setText("");
        text_open_num.setText("");

        // Status 0 and status 4 both show as unverified, and only status 2 gets the true
        // background. A value outside 0 to 4 matches no branch, so the label and background keep
        // whatever the reused view last showed.
        if (ecManageBean.getCertstatus() == 0 || ecManageBean.getCertstatus() == 4) {
            text_real_status.setText("未认证");
            text_real_status.setBackgroundResource(R.mipmap.adapter_ec_manage_item_realstatus_false);
        } else if (ecManageBean.getCertstatus() == 1) {
            text_real_status.setText("待审核");
            text_real_status.setBackgroundResource(R.mipmap.adapter_ec_manage_item_realstatus_false);
        } else if (ecManageBean.getCertstatus() == 2) {
            text_real_status.setText("已认证");
            text_real_status.setBackgroundResource(R.mipmap.adapter_ec_manage_item_realstatus_true);
        } else if (ecManageBean.getCertstatus() == 3) {
            text_real_status.setText("认证失败");
            text_real_status.setBackgroundResource(R.mipmap.adapter_ec_manage_item_realstatus_false);
        }

        CardBean cardBean = ecManageBean.getCardBean();
        // A card without a valid uuid counts as no card bound: the row shows the add icon and
        // hides the image, the type label and the card details.
        if (!StringUtils.isValidString(cardBean.getUuid())) {
            lin_card_type.setBackgroundResource(R.mipmap.adapter_ec_manage_item_null_bg);
            img_add_ec.setVisibility(View.VISIBLE);
            img_userhead.setVisibility(View.GONE);
            text_card_type.setVisibility(View.GONE);
            lin_card_msg.setVisibility(View.GONE);
        } else {
            // Every visibility is set again here, because a recycled row may come from the unbound
            // branch above.
            img_add_ec.setVisibility(View.GONE);
            img_userhead.setVisibility(View.VISIBLE);
            text_card_type.setVisibility(View.VISIBLE);
            lin_card_msg.setVisibility(View.VISIBLE);

            text_start_time.setText(DateUtil.formatDotDate(cardBean.getBindtime()));
            String cardtype = cardBean.getCardtype();
            // Card type codes are "2" for IC, "1" for ID and "3" for an identity card. Any other
            // code shows the upgrade message, hides the details panel and uses the unknown
            // background.
            if (cardtype.equals("2")) {
                lin_card_type.setBackgroundResource(R.mipmap.adapter_ec_manage_item_ic_bg);
                text_card_type.setText("IC卡");
            } else if (cardtype.equals("1")) {
                lin_card_type.setBackgroundResource(R.mipmap.adapter_ec_manage_item_id_bg);
                text_card_type.setText("ID卡");
            } else if (cardtype.equals("3")) {
                lin_card_type.setBackgroundResource(R.mipmap.adapter_ec_manage_item_sfz_bg);
                text_card_type.setText("身份证");
            } else {
                text_card_type.setText("无法识别此卡，请升级软件版本重试");
                lin_card_msg.setVisibility(View.GONE);
                lin_card_type.setBackgroundResource(R.mipmap.adapter_ec_manage_item_unknown_bg);
            }

            // A valid card name replaces the type label, except for identity cards. For example,
            // type "1" with the name "Office" shows "Office" on the ID background. The
            // unknown-type message can also be replaced this way.
            if (StringUtils.isValidString(ecManageBeen.get(position).getCardBean().getCardname())) {
                if (!cardtype.equals("3")) text_card_type.setText(ecManageBeen.get(position).getCardBean().getCardname());
            }

            // Clears any background left by a previous row before the image loader fills the view,
            // with the default head image as the fallback.
            img_userhead.setBackgroundResource(0);
            String url = HttpUtil.url_img + StringUtils.stripQuotes(ecManageBeen.get(position).getCardBean().getCardimg());
            ImageDownLoader.showLocationImage(context, url, img_userhead, R.mipmap.auth_people_image_head);

            //设置卡关联门禁数、被授权门禁数
            setECCardNum(ecManageBean, text_ec_num, text_open_num);
        }

        return convertView;
    }

    //设置卡关联门禁数、被授权门禁数
    private void setECCardNum(ECManageBean ecManageBean, TextView text_ec_num, TextView text_open_num) {
        // Nothing is written when the organisation list is empty, which leaves the blanks set in
        // getView.
        ArrayList<ECBean> orgECBeenList = ECBindDataUtil.getOrgECList(context);
        if (orgECBeenList.size() == 0) {
            return;
        }

        ArrayList<String> cardslotLockgrantIdS = ECBindDataUtil.getCardslotLockgrantIds(context, ecManageBean.getCardBean().getCardslot_id());
        ArrayList<ECBean> localECBeenList = new ArrayList<>();
        // An EC is linked to the card when any of its lockgrant ids appears in the slot's
        // lockgrant ids; the ids are stored as one id or as a comma-separated list. For example,
        // an EC with "7,9" checked against slot ids ["9"] is linked. Matching is exact string
        // equality, and the break means each EC is added at most once.
        for (int i = 0; i < orgECBeenList.size(); i++) {
            String ecLockgrantId = orgECBeenList.get(i).getLockgrantId();
            if (ecLockgrantId.contains(",")) {
                String[] ecLockgrantIds = ecLockgrantId.split(",");
                boolean isBind = false;
                for (int j = 0; j < ecLockgrantIds.length; j++) {
                    if (cardslotLockgrantIdS.contains(ecLockgrantIds[j])) {
                        isBind = true;
                        break;
                    }
                }
                if (isBind)
                    localECBeenList.add(orgECBeenList.get(i));
            } else {
                if (cardslotLockgrantIdS.contains(ecLockgrantId)) {
                    localECBeenList.add(orgECBeenList.get(i));
                }
            }
        }
        // The first count is the number of organisation ECs linked to this card slot.
        text_ec_num.setText(localECBeenList.size() + "");

        ArrayList<String> cardslotECIds = ECBindDataUtil.getCardslotECs(context, ecManageBean.getCardBean().getCardslot_id());

        // The second count is the number of linked ECs whose id is absent from the slot's EC list.
        // With 3 linked ECs, of which 1 is listed, text_open_num shows 2.
        int noCardNum = 0;
        for (int i = 0; i < localECBeenList.size(); i++) {
            if (!cardslotECIds.contains(localECBeenList.get(i).getId())) {
                noCardNum++;
            }
        }
        text_open_num.setText(noCardNum + "");

    }

}

/*
 * Opens a detail screen for a tapped FragmentLife row. Row 0 does nothing, and any other row maps
 * to groupList index position - 1. A CsInfo entry opens CSActivity. An AuthInfo entry opens
 * ClientActivity or AuthingActivity depending on its auth state and card type, or shows a toast
 * when neither case fits. Each started screen gets the entry as a Serializable extra and uses the
 * slide-in transition.
 */
package com.jalrivik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrivik.activity.AuthingActivity;
import com.jalrivik.activity.CSActivity;
import com.jalrivik.activity.ClientActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.CsInfo;
import com.jalrivik.util.ToastUtils;

class LifeItemOpenListener implements AdapterView.OnItemClickListener
{
    final FragmentLife life;

    LifeItemOpenListener(FragmentLife fragmentlife)
    {
        life = fragmentlife;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // 不做处理
        } else {
            // Lines list rows up with groupList; for example, tapping list row 3 opens groupList
            // entry 2.
            int pos = position - 1;
            Object e = this.life.groupList.get(pos);
            Intent intent = null;
            if(e instanceof CsInfo)
            {
                intent = new Intent(this.life.context,CSActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cs", (CsInfo)this.life.groupList.get( pos));

                intent.putExtras(bundle);
                this.life.startActivity(intent);
                ((Activity)this.life.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

            }
            else if(e instanceof AuthInfo)
            {
                AuthInfo authInfo = (AuthInfo)this.life.groupList.get(pos);
                // Auth state 1 opens the client screen only for card types 3, 4 and 5; an entry
                // with state 1 and card type 2, for example, falls through to the toast.
                if(authInfo.getAuthState() == 1 && (authInfo.getCardType() == 3 || authInfo.getCardType() == 4 || authInfo.getCardType() == 5)){
                    intent = new Intent(this.life.context, ClientActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("authInfo", authInfo);
                    intent.putExtras(bundle);
                    this.life.startActivity(intent);
                    ((Activity)this.life.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }else if(authInfo.getAuthState() == 0){
                    // This is tested only after the first branch fails, so an entry with state 0
                    // and any card type opens AuthingActivity.
                    intent = new Intent(this.life.context, AuthingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("authInfo",authInfo);
                    intent.putExtras(bundle);
                    this.life.startActivity(intent);
                    ((Activity)this.life.context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }else{
                    ToastUtils.showToast(this.life.context,"您的卡类型不支持查看详情！");
                }

            }
        }
    }
}

/*
 * Supplies the rows of an expandable list: each group row is bound from one AuthPepBean in
 * authGroup, and its children come from the list at the same index in authChild. Both binders
 * reuse recycled views through BaseViewHolder and hide optional icons first. They then choose name
 * and type colours, a lock icon, a real-name icon and a head image from bean fields and
 * MainActivity.userId. Group rows with status 0 that are not the current user's show two buttons,
 * and their clicks go to the listener with which set to 0 or 1.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.MainActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.AuthPepBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

public class LockAuthAdapter extends BaseExpandableListAdapter{
	Context context;
	ArrayList<AuthPepBean> authGroup;
	/**
	 * Parallel to authGroup: entry i holds the children of group i, so it needs at least as many
	 * entries as authGroup, or getChildrenCount and getChildView throw IndexOutOfBoundsException.
	 */
	ArrayList<ArrayList<AuthPepBean>> authChild;
	/**
	 * Stays null until setOnBtnItemClickListener is called; the button handlers read it at click
	 * time, so a listener set after binding still receives clicks.
	 */
	onBtnItemClickListener mListener = null;//监听item中的button
	private final static String TAG="LockAuthAdapter";

	public LockAuthAdapter(ArrayList<AuthPepBean> authGroup,ArrayList<ArrayList<AuthPepBean>> authChild, Context context) {
		this.authGroup = authGroup;
		this.authChild = authChild;
		this.context = context;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return authChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions, so children at the same index in different groups share an id.
		return childPosition;
	}

	/**
	 * Binds one child row; unlike group rows it wires no accept or ignore buttons, and its time
	 * text is shown only for card type 7.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_authchild,
					parent, false);
		}
		// Any exception while binding is printed and the partly
		// bound row is still returned instead of breaking the list.
		try{
			TextView nameStr = BaseViewHolder.get(convertView, R.id.text_authname);
			TextView phoneStr = BaseViewHolder.get(convertView, R.id.text_authphone);
			TextView timeStr = BaseViewHolder.get(convertView, R.id.text_authtime);
			RoundImageView headImage = BaseViewHolder.get(convertView, R.id.img_authhead);
			TextView typeTest = BaseViewHolder.get(convertView, R.id.text_authtype);
			TextView statFlag = BaseViewHolder.get(convertView, R.id.text_authstatic);
			ImageView lockFlag = BaseViewHolder.get(convertView, R.id.img_authlock);
			ImageView locking2 = BaseViewHolder.get(convertView, R.id.img_locking2);
			ImageView img_jh = BaseViewHolder.get(convertView, R.id.img_jh);
			ImageView img_real = BaseViewHolder.get(convertView,R.id.img_realname);
			// A name that StringUtils.isEmpty rejects falls back to the username.
			String name = authChild.get(groupPosition).get(childPosition).getTruename();
			if(StringUtils.isEmpty(name))
				name = authChild.get(groupPosition).get(childPosition).getUsername();
			nameStr.setText(name);
			phoneStr.setText(authChild.get(groupPosition).get(childPosition).getGrantTime());
			// Recycled rows may still show views made visible for an earlier item, so each bind
			// hides them first and the branches below re-show only what applies.
			timeStr.setVisibility(View.GONE);
			statFlag.setVisibility(View.GONE);
			lockFlag.setVisibility(View.GONE);
			locking2.setVisibility(View.GONE);
			img_jh.setVisibility(View.GONE);

			nameStr.setTextColor(Color.parseColor("#333333"));

			// Cert status 2 selects realname_true; every other value selects realname_false.
			if(authChild.get(groupPosition).get(childPosition).getCertstatus()==2)
				img_real.setBackgroundResource(R.mipmap.realname_true);
			else
				img_real.setBackgroundResource(R.mipmap.realname_false);

			// Lockstatus 1 always gives locked2; otherwise a valid locktime gives locked3 while it
			// lies in the future (compared in whole seconds) and locked2 once the difference
			// reaches 0 or below; with neither, the icon stays hidden.
			if(authChild.get(groupPosition).get(childPosition).getLockstatus()==1){
				locking2.setVisibility(View.VISIBLE);
				locking2.setBackgroundResource(R.mipmap.lock_authlist_locked2);
			}else if(StringUtils.isValidString(authChild.get(groupPosition).get(childPosition).getLocktime())){
				locking2.setVisibility(View.VISIBLE);
				if(DateUtil.parseDateTimeToTimestamp(authChild.get(groupPosition).get(childPosition).getLocktime())-(int)(System.currentTimeMillis()/1000)>0)
					locking2.setBackgroundResource(R.mipmap.lock_authlist_locked3);
				else
					locking2.setBackgroundResource(R.mipmap.lock_authlist_locked2);
			}


			// Only card types 6 to 10 set a label here; other values leave the text as it was.
			if(authChild.get(groupPosition).get(childPosition).getCardtype()==6)
			{
				typeTest.setText("短期卡");
			}
			else if(authChild.get(groupPosition).get(childPosition).getCardtype()==7)
			{
				timeStr.setText("");
				// For card type 7 the text starts empty and gets a remaining-time suffix only when
				// a valid time string is present; the view is made visible either way.
				if(StringUtils.isValidString(authChild.get(groupPosition).get(childPosition).getVaildTime())){
					int lastTime=DateUtil.parseDateTimeToTimestamp(authChild.get(groupPosition).get(childPosition).getVaildTime())- (int)(System.currentTimeMillis()/1000);
					if(lastTime>0){
						long m=lastTime/60;
						long h=lastTime/3600;
						// Hours are used only above one hour: 7200 seconds left gives h=2 and
						// "(2h)", while 5400 seconds gives h=1, so it shows "(90m)".
						if(h>1){
							timeStr.setText("("+(lastTime/3600)+"h)");
						}else{
							timeStr.setText("("+(m)+"m)");
						}
					}else{
						timeStr.setText("(失效)");
					}
				}
				timeStr.setVisibility(View.VISIBLE);
				typeTest.setText("临时卡");
			}
			else if(authChild.get(groupPosition).get(childPosition).getCardtype()==8)
			{
				typeTest.setText("单次卡");
			}
			else if(authChild.get(groupPosition).get(childPosition).getCardtype()==9)
			{
				typeTest.setText("频次卡");
			}
			else if(authChild.get(groupPosition).get(childPosition).getCardtype()==10)
			{
				typeTest.setText("钥匙扣");
			}

			if(authChild.get(groupPosition).get(childPosition).getStatus()==99){
				nameStr.setTextColor(Color.parseColor("#a6a6a6"));
				img_jh.setVisibility(View.GONE);
			}


			// A null MainActivity.userId throws here, and the catch below leaves the rest of the
			// row unbound.
			if(MainActivity.userId.equals(authChild.get(groupPosition).get(childPosition).getMasteruserId()))
				typeTest.setTextColor(Color.parseColor("#ff7f00"));
			else
				typeTest.setTextColor(Color.parseColor("#a6a6a6"));

			// The URL is HttpUtil.url_img followed by the head icon after StringUtils.stripQuotes,
			// passed with the auth_people_image_head resource.
			String url = HttpUtil.url_img + StringUtils.stripQuotes(authChild.get(groupPosition).get(childPosition).getHeadIcon());
			LogUtil.i(TAG, url);
			ImageDownLoader.showLocationImage(context,url, headImage,
					R.mipmap.auth_people_image_head);

			// The handler captures positions, not the bean, so it looks up whichever child sits at
			// that index when tapped.
			headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HeadInfoUtil.getInstance(context).showUserInfo(
							authChild.get(groupPosition).get(childPosition).getUserId(),0);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return authChild.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return authGroup.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return authGroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Binds one group row; beyond the child logic it handles card types 3 to 5, the two buttons
	 * and a name-colour rule that singles out the current user.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lock_auth, parent,
					false);
		}
		try{
			TextView nameStr = BaseViewHolder.get(convertView, R.id.text_authname);
			TextView phoneStr = BaseViewHolder.get(convertView, R.id.text_authphone);
			RoundImageView headImage = BaseViewHolder.get(convertView, R.id.img_authhead);
			TextView typeTest = BaseViewHolder.get(convertView, R.id.text_authtype);
			TextView statFlag = BaseViewHolder.get(convertView, R.id.text_authstatic);
			ImageView lockFlag = BaseViewHolder.get(convertView, R.id.img_authlock);
			ImageView locking2 = BaseViewHolder.get(convertView, R.id.img_locking2);
			ImageView img_jh = BaseViewHolder.get(convertView, R.id.img_jh);
			RelativeLayout relativeNot = BaseViewHolder.get(convertView, R.id.relative_unauth);
			TextView textNot = BaseViewHolder.get(convertView, R.id.btn_not);
			TextView textYes = BaseViewHolder.get(convertView, R.id.btn_yes);
			ImageView img_real = BaseViewHolder.get(convertView,R.id.img_realname);
			statFlag.setVisibility(View.GONE);
			lockFlag.setVisibility(View.GONE);
			locking2.setVisibility(View.GONE);
			img_jh.setVisibility(View.GONE);
			String name = authGroup.get(groupPosition).getTruename();
			if(StringUtils.isEmpty(name))
				name = authGroup.get(groupPosition).getUsername();
			nameStr.setText(name);
			phoneStr.setText(authGroup.get(groupPosition).getGrantTime());

			if(authGroup.get(groupPosition).getCertstatus()==2)
				img_real.setBackgroundResource(R.mipmap.realname_true);
			else
				img_real.setBackgroundResource(R.mipmap.realname_false);

			if(authGroup.get(groupPosition).getLockstatus()==1){
				locking2.setVisibility(View.VISIBLE);
				locking2.setBackgroundResource(R.mipmap.lock_authlist_locked2);
			}else if(StringUtils.isValidString(authGroup.get(groupPosition).getLocktime())){
				locking2.setVisibility(View.VISIBLE);
				if(DateUtil.parseDateTimeToTimestamp(authGroup.get(groupPosition).getLocktime())-(int)(System.currentTimeMillis()/1000)>0)
					locking2.setBackgroundResource(R.mipmap.lock_authlist_locked3);
				else
					locking2.setBackgroundResource(R.mipmap.lock_authlist_locked2);
			}

			// Card type 3 takes its label from the card3 string resource; 4 and 5 use fixed text;
			// other values leave the label unchanged.
			if(authGroup.get(groupPosition).getCardtype()==3)
			{
				typeTest.setText(context.getString(R.string.card3));
			}
			else if(authGroup.get(groupPosition).getCardtype()==4)
			{
				typeTest.setText("业主卡");
			}
			else if(authGroup.get(groupPosition).getCardtype()==5)
			{
				typeTest.setText("租客卡");
			}
			// Defaults are buttons hidden and type shown, so only the status-0 branch below swaps
			// them.
			relativeNot.setVisibility(View.GONE);
			typeTest.setVisibility(View.VISIBLE);
			// Name colour by priority: the current user's own row is blue whatever its status;
			// otherwise status 0 turns it red and replaces the type label with the buttons;
			// anything else is dark grey.
			if(MainActivity.userId.equals(authGroup.get(groupPosition).getUserId()))
				nameStr.setTextColor(Color.parseColor("#00b3ff"));
			else if(authGroup.get(groupPosition).getStatus()==0){
				nameStr.setTextColor(Color.RED);
				typeTest.setVisibility(View.GONE);
				relativeNot.setVisibility(View.VISIBLE);
			}
			else
				nameStr.setTextColor(Color.parseColor("#333333"));

			// Checked after the chain above, so status 99 greys the name even on the current
			// user's row.
			if(authGroup.get(groupPosition).getStatus()==99){
				nameStr.setTextColor(Color.parseColor("#a6a6a6"));
				img_jh.setVisibility(View.GONE);
			}


			// Orange only when the current user is the row's master user but not its own user, so
			// the master's own row stays grey.
			if(!MainActivity.userId.equals(authGroup.get(groupPosition).getUserId())&&MainActivity.userId.equals(authGroup.get(groupPosition).getMasteruserId()))
				typeTest.setTextColor(Color.parseColor("#ff7f00"));
			else
				typeTest.setTextColor(Color.parseColor("#a6a6a6"));

			String url = HttpUtil.url_img + StringUtils.stripQuotes(authGroup.get(groupPosition).getHeadIcon());
			LogUtil.i(TAG, url);
			ImageDownLoader.showLocationImage(context,url, headImage,
					R.mipmap.auth_people_image_head);

			headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HeadInfoUtil.getInstance(context).showUserInfo(authGroup.get(groupPosition).getUserId(),0);
				}
			});

			textNot.setOnClickListener(new View.OnClickListener() {// 忽略

				@Override
				public void onClick(View view) {
					if(mListener!=null)  
						mListener.onBtnItemClick(view,groupPosition, 0) ;
				}		
			});

			textYes.setOnClickListener(new View.OnClickListener() {// 通过

				@Override
				public void onClick(View view) {
					if(mListener!=null)  
						mListener.onBtnItemClick(view,groupPosition, 1) ;
				}		
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Callback for the group-row buttons: index is the group position, and which is 0 for textNot
	 * and 1 for textYes.
	 */
	public interface onBtnItemClickListener{  
        /** 
         * 当图标被点击时触发 
         * @param v 
         * @param index  item所在位置
         * @param which  按钮哪一个按钮被点了
         */  
        void onBtnItemClick(View v, int index , int which );  
    } 
	/**
	 * Replaces any earlier listener; passing null stops button clicks from being forwarded.
	 */
	public void setOnBtnItemClickListener(onBtnItemClickListener listener){  
		this.mListener = listener ;  
    }  
}

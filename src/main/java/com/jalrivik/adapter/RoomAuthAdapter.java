/*
 * Renders an expandable list whose groups are labels from the group list and whose children are
 * RoomBean rows from the parallel child list, where child.get(g) holds the rooms of group g. Each
 * child row shows the room label, four counters, up to four avatar photos with lock badges, an
 * overflow marker and a grid of every photo in the room. Avatar photos, user ids and lock flags
 * are read by the same index, so the three lists on a RoomBean must line up. Grid tile clicks read
 * the static permission number and grant id held by AuthListActivity at click time and pass them
 * to HeadInfoUtil.
 */
package com.jalrivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrivik.activity.AuthListActivity;
import com.jalrivik.activity.R;
import com.jalrivik.model.RoomBean;
import com.jalrivik.ui.views.BaseViewHolder;
import com.jalrivik.ui.views.RoundImageView;
import com.jalrivik.util.AuthUtil;
import com.jalrivik.util.HeadInfoUtil;
import com.jalrivik.util.HttpUtil;
import com.jalrivik.util.ImageDownLoader;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;

/**
 * An ExpandableListView asks this adapter for the group and child counts and builds each row's
 * view through it.
 */
public class RoomAuthAdapter extends BaseExpandableListAdapter{
	private static final String TAG = "RoomAuthAdapter";

	/**
	 * Used for layout inflation, image loading and the info popup opened from grid taps.
	 */
	Context context;
	private ArrayList<String> group;
	/**
	 * Parallel to group: entry g holds the rooms under group g, so both lists must have the same
	 * length.
	 */
	private ArrayList<ArrayList<RoomBean>> child;
	private RoomAuthChildAdapter roomChildAdapter;
	
	public RoomAuthAdapter(ArrayList<String> group, ArrayList<ArrayList<RoomBean>> child, Context context) {
		this.group = group;
		this.child = child;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws IndexOutOfBoundsException if either index lies past the lists given to the
		// constructor.
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its group, so it is unique only inside one group.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row keeps the previous room's visibility and listener settings, so each
		// branch below must set every view it touches.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_roomauth_child, parent, false);
		}
		TextView txt_roomnum = BaseViewHolder.get(convertView, R.id.text_roomnum);
		TextView txt_recordnum = BaseViewHolder.get(convertView, R.id.text_recordnum);
		TextView txt_subgrantnum = BaseViewHolder.get(convertView, R.id.text_subgrantnum);
		TextView txt_follow = BaseViewHolder.get(convertView, R.id.text_follow);
		TextView txt_log = BaseViewHolder.get(convertView, R.id.text_log);
		ImageView img_follow = BaseViewHolder.get(convertView, R.id.img_follow);
		ImageView img_log = BaseViewHolder.get(convertView, R.id.img_log);
		RelativeLayout rel_hint = BaseViewHolder.get(convertView, R.id.rel_hint);
		
		RoundImageView headIcon1 = BaseViewHolder.get(convertView, R.id.img_headicon1);
		RoundImageView headIcon2 = BaseViewHolder.get(convertView, R.id.img_headicon2);
		RoundImageView headIcon3 = BaseViewHolder.get(convertView, R.id.img_headicon3);
		RoundImageView headIcon4 = BaseViewHolder.get(convertView, R.id.img_headicon4);
		ImageView headIcon5 = BaseViewHolder.get(convertView, R.id.img_headicon5);
		
		ImageView authLock1 = BaseViewHolder.get(convertView, R.id.img_authlock1);
		ImageView authLock2 = BaseViewHolder.get(convertView, R.id.img_authlock2);
		ImageView authLock3 = BaseViewHolder.get(convertView, R.id.img_authlock3);
		ImageView authLock4 = BaseViewHolder.get(convertView, R.id.img_authlock4);
		
		GridView gv_mygv = BaseViewHolder.get(convertView, R.id.gv_mygv);

		// Declared final so the click listeners created below capture the room bound in this call.
		final RoomBean roomBean = child.get(groupPosition).get(childPosition);
		
		// A floor equal to this marker shows the room alone; otherwise floor and room are joined,
		// e.g. floor "3" and room "02" give "302".
		if (roomBean.getFloor().equals("@@@@")) {
			txt_roomnum.setText(roomBean.getRoom());
		}else{
			txt_roomnum.setText(roomBean.getFloor()+roomBean.getRoom());
		}
		txt_recordnum.setText(String.valueOf(roomBean.getRecordnum()));
		txt_subgrantnum.setText(String.valueOf(roomBean.getGrantnum()));
		txt_follow.setText(String.valueOf(roomBean.getFollownum()));
		txt_log.setText(String.valueOf(roomBean.getSignnum()));
		
		// Reset before the switch because a recycled row may still show the hint from an empty
		// room; only case 0 turns it back on.
		rel_hint.setVisibility(View.GONE);
		// Caps the avatar strip at four, e.g. 6 photos give size 4 and 2 photos give size 2; the
		// grid below still receives the full list.
		int size = roomBean.getPhotostrs().size()>4?4:roomBean.getPhotostrs().size();
		
		// Hidden by default; only the four-avatar case shows it, and then only when there are more
		// than four photos.
		headIcon5.setVisibility(View.GONE);
		// Each case shows avatars 1 to size and hides the rest, loads photo i into avatar i, wires
		// avatar i to user id i, and shows lock badge i when lock flag i equals 1.
		switch (size) {
		case 0:
			headIcon1.setVisibility(View.GONE);
			headIcon2.setVisibility(View.GONE);
			headIcon3.setVisibility(View.GONE);
			headIcon4.setVisibility(View.GONE);
			authLock1.setVisibility(View.GONE);
			authLock2.setVisibility(View.GONE);
			authLock3.setVisibility(View.GONE);
			authLock4.setVisibility(View.GONE);
			rel_hint.setVisibility(View.VISIBLE);
			break;
		case 1:
			// Clearing the background leaves only the downloaded image or the placeholder resource
			// visible.
			headIcon1.setBackgroundResource(0);
			// Quotes are stripped from the stored photo string before it is appended to the image
			// base URL.
			String steheadurl = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(0));
			ImageDownLoader.showLocationImage(context,steheadurl, headIcon1,R.mipmap.auth_people_image_head);
			headIcon1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onHeadInfo(roomBean.getUseridstrs().get(0),roomBean.getHzgrantid());
					}
				});
			headIcon1.setVisibility(View.VISIBLE);
			headIcon2.setVisibility(View.GONE);
			headIcon3.setVisibility(View.GONE);
			headIcon4.setVisibility(View.GONE);
			// The lock-status list must have at least as many entries as the photos shown here, or
			// get throws.
			if (roomBean.getLockstatus().get(0) == 1) {
				authLock1.setVisibility(View.VISIBLE);
			}else{
				authLock1.setVisibility(View.GONE);
			}
			authLock2.setVisibility(View.GONE);
			authLock3.setVisibility(View.GONE);
			authLock4.setVisibility(View.GONE);
			break;
		case 2:
			headIcon1.setBackgroundResource(0);
			String fst10 = StringUtils.stripQuotes(roomBean.getPhotostrs().get(0));
			String fstUrl = HttpUtil.url_img + fst10;
			ImageDownLoader.showLocationImage(context,fstUrl, headIcon1,R.mipmap.auth_people_image_head);
			headIcon1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(0),roomBean.getHzgrantid());
				}
			});
			
			headIcon2.setBackgroundResource(0);
			String secUrl = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(1));
			ImageDownLoader.showLocationImage(context,secUrl, headIcon2,R.mipmap.auth_people_image_head);
			headIcon2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(1),roomBean.getHzgrantid());
				}
			});
			
			headIcon1.setVisibility(View.VISIBLE);
			headIcon2.setVisibility(View.VISIBLE);
			headIcon3.setVisibility(View.GONE);
			headIcon4.setVisibility(View.GONE);
			if (roomBean.getLockstatus().get(0) == 1) {
				authLock1.setVisibility(View.VISIBLE);
			}else{
				authLock1.setVisibility(View.GONE);
			}
			if (roomBean.getLockstatus().get(1) == 1) {
				authLock2.setVisibility(View.VISIBLE);
			}else{
				authLock2.setVisibility(View.GONE);
			}
			authLock3.setVisibility(View.GONE);
			authLock4.setVisibility(View.GONE);
			break;
		case 3:
			headIcon1.setBackgroundResource(0);
			String steUrl = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(0));
			ImageDownLoader.showLocationImage(context,steUrl, headIcon1,R.mipmap.auth_people_image_head);
			headIcon1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(0),roomBean.getHzgrantid());
				}
			});
			
			headIcon2.setBackgroundResource(0);
			String secUrl2 = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(1));
			ImageDownLoader.showLocationImage(context,secUrl2, headIcon2,R.mipmap.auth_people_image_head);
			headIcon2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(1),roomBean.getHzgrantid());
				}
			});
			
			headIcon3.setBackgroundResource(0);
			String thidUrl = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(2));
			ImageDownLoader.showLocationImage(context,thidUrl, headIcon3,R.mipmap.auth_people_image_head);
			headIcon3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(2),roomBean.getHzgrantid());
				}
			});

			headIcon1.setVisibility(View.VISIBLE);
			headIcon2.setVisibility(View.VISIBLE);
			headIcon3.setVisibility(View.VISIBLE);
			headIcon4.setVisibility(View.GONE);
			if (roomBean.getLockstatus().get(0) == 1) {
				authLock1.setVisibility(View.VISIBLE);
			}else{
				authLock1.setVisibility(View.GONE);
			}
			if (roomBean.getLockstatus().get(1) == 1) {
				authLock2.setVisibility(View.VISIBLE);
			}else{
				authLock2.setVisibility(View.GONE);
			}
			if (roomBean.getLockstatus().get(2) == 1) {
				authLock3.setVisibility(View.VISIBLE);
			}else{
				authLock3.setVisibility(View.GONE);
			}
			authLock4.setVisibility(View.GONE);
			break;
		case 4:
			headIcon1.setBackgroundResource(0);
			String fstUrl2 = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(0));
			ImageDownLoader.showLocationImage(context,fstUrl2, headIcon1,R.mipmap.auth_people_image_head);
			headIcon1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(0),roomBean.getHzgrantid());
				}
			});
			
			headIcon2.setBackgroundResource(0);
			String secUrl3 = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(1));
			ImageDownLoader.showLocationImage(context,secUrl3, headIcon2,R.mipmap.auth_people_image_head);
			headIcon2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(1),roomBean.getHzgrantid());
				}
			});
			
			headIcon3.setBackgroundResource(0);
			String thidUrl2 = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(2));
			ImageDownLoader.showLocationImage(context,thidUrl2, headIcon3,R.mipmap.auth_people_image_head);
			headIcon3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(2),roomBean.getHzgrantid());
				}
			});
			
			headIcon4.setBackgroundResource(0);
			String fouUrl = HttpUtil.url_img + StringUtils.stripQuotes(roomBean.getPhotostrs().get(3));
			ImageDownLoader.showLocationImage(context,fouUrl, headIcon4,R.mipmap.auth_people_image_head);
			headIcon4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadInfo(roomBean.getUseridstrs().get(3),roomBean.getHzgrantid());
				}
			});
			
			headIcon1.setVisibility(View.VISIBLE);
			headIcon2.setVisibility(View.VISIBLE);
			headIcon3.setVisibility(View.VISIBLE);
			headIcon4.setVisibility(View.VISIBLE);
			if (roomBean.getLockstatus().get(0) == 1) {
				authLock1.setVisibility(View.VISIBLE);
			}else{
				authLock1.setVisibility(View.GONE);
			}
			if (roomBean.getLockstatus().get(1) == 1) {
				authLock2.setVisibility(View.VISIBLE);
			}else{
				authLock2.setVisibility(View.GONE);
			}
			if (roomBean.getLockstatus().get(2) == 1) {
				authLock3.setVisibility(View.VISIBLE);
			}else{
				authLock3.setVisibility(View.GONE);
			}
			if (roomBean.getLockstatus().get(3) == 1) {
				authLock4.setVisibility(View.VISIBLE);
			}else{
				authLock4.setVisibility(View.GONE);
			}
			
			// Checks the uncapped photo count, e.g. 5 photos show four avatars plus this marker,
			// while exactly 4 show no marker.
			if (roomBean.getPhotostrs().size()>4) {
				headIcon5.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		// A new grid adapter is built on every bind, because the recycled row may have belonged to
		// another room.
		gv_mygv.setAdapter(roomChildAdapter = new RoomAuthChildAdapter(roomBean.getPhotostrs(), context));
		gv_mygv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int do_item_position, long id) {
				// Worked cases: no permission gives 0, real-name or change-grant alone gives 1,
				// follow alone gives 2, and both kinds give 3.
				int click_type = 0;
				boolean have = false;
				have = AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.REAL_NAME);
				// Either of the two permissions sets have; the ternary keeps a true result from
				// the real-name check.
				have = AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.CHANGE_GRANT) ? true : have;
				if (have) {
					click_type = 1;
				} else {
					click_type = 0;
				}
				// have is reused for the follow permission, so the earlier result now lives only
				// in click_type.
				have = AuthUtil.isHave(AuthListActivity.authNum, AuthUtil.GRANT_FOLLOW);
				if (click_type == 0 && have) {
					click_type = 2;  
				}else if (click_type == 1 && have) {
					click_type = 3;
				}
				// Uses the grant id held by AuthListActivity, while avatar clicks above pass the
				// room's hzgrantid; the tile position indexes the user-id list, which must be as
				// long as the photo list.
				HeadInfoUtil.showInfo(roomBean.getUseridstrs().get(do_item_position),
						AuthListActivity.lockgrantId, click_type, context);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if groupPosition lies past the child list.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the list attaches the returned view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_room_group, parent, false);
		}
		// Any exception while binding the label or arrow is printed and the view is still
		// returned, so the list keeps drawing.
		try {
			TextView txt_floor = BaseViewHolder.get(convertView, R.id.text_floor);
			txt_floor.setText(group.get(groupPosition));
			ImageView img_imagelog = BaseViewHolder.get(convertView, R.id.img_imagelog);
			// Expanded groups show one arrow image and collapsed groups the other, so the icon
			// follows isExpanded on every rebind.
			if (isExpanded) {
				img_imagelog.setBackgroundResource(R.mipmap.me_next3);
			}else{
				img_imagelog.setBackgroundResource(R.mipmap.me_next4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	void onHeadInfo(String userId, String hzgrantId) {
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Returning true lets child rows receive click and selection events from the list.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Turns incoming chat messages into one status-bar notification plus an optional vibration and
 * ringtone. onNewMsg and onNewMesg filter messages first (for a single message, a "type" attribute
 * of 0 becomes a broadcast instead; silent messages are dropped; the settings provider must allow
 * notifying), then call a sendNotification overload and vibrateAndPlayTone. The single-message
 * path resolves a display name and fills a reusable ChatActivity intent from ext attributes such
 * as "type", "from", "to", "owner", "member" and "groupname". The list path counts messages and
 * distinct senders in fields that reset clears. init must run first, since every path uses the
 * context, manager and strings it sets.
 */
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.chat.ui.ChatActivity;
import com.jalrivik.util.LogUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.EasyUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * new message notifyer class
 * 
 * this class is subject to be inherited and implement the relative APIs
 *
 */
public class EaseNotifier {
	private static final String TAG = "notify";

	/**
	 * Indexes 0 to 5 line up with the TXT, IMAGE, VOICE, LOCATION, VIDEO and FILE cases in
	 * sendNotification, and index 6 is the summary template whose %1 and %2 take the sender and
	 * message counts. Both arrays must keep this order and seven entries.
	 */
	protected static final String[] msg_eng = {"sent a message", "sent a picture", "sent a voice", "sent location message", "sent a video", "sent a file", "%1 contacts sent %2 messages"};
	protected static final String[] msg_ch = {"发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息"};

	/**
	 * Used as the PendingIntent request code; because it never changes and FLAG_UPDATE_CURRENT is
	 * passed, each new notification rewrites the extras of the same PendingIntent.
	 */
	protected static int notifyID = 341; // start notification id
	/**
	 * Every notification is posted and cancelled under this one id, so a new notification replaces
	 * the one already shown.
	 */
	protected static int foregroundNotifyID = 365;
	
    protected Context appContext;
    protected String[] msgs;
    /**
     * Millisecond time of the last vibrate/tone attempt; it starts at 0, so the first call always
     * passes the one-second throttle.
     */
    protected long lastNotifiyTime;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    protected EaseNotificationInfoProvider notificationInfoProvider;
    protected NotificationManager notificationManager = null;
    
    /**
     * Sender ids and message count grow only on the background list path or when numIncrease is
     * true, and stay until resetNotificationCount clears them.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();
    protected int notificationNum = 0;
    /**
     * Created once and reused for every message; startToChatActivity overwrites its extras each
     * time, and keys the current path does not write keep their earlier values.
     */
    protected Intent chatIntent = null;
    
    protected String packageName;
    /**
     * Cached after the first successful lookup and read by the stop thread in vibrateAndPlayTone.
     */
    Ringtone ringtone = null;

    /**
     * this function can be override
     * @param context
     * @return
     */
    public EaseNotifier init(Context context){
        appContext = context;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;
        // The language is checked only here, so the message strings follow the locale at init
        // time; any language other than "zh" gets the English array.
        if(Locale.getDefault().getLanguage().equals("zh")){
            msgs = msg_ch;
        }else{
            msgs = msg_eng;
        }
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        
        return this;
    }
    
    /**
     * this function can be override
     */
    public void reset(){
        // Counters are cleared before the visible notification is cancelled, so the next
        // background message starts counting from zero.
        resetNotificationCount();
        cancelNotificaton();
    }
    
    /**
     * this function can be override
     */
    void resetNotificationCount(){
        notificationNum = 0;
        fromUsers.clear();
    }
    
    /**
     * this function can be override
     */
    void cancelNotificaton(){
        // The null check lets reset run before init without throwing.
        if (notificationManager != null)
            notificationManager.cancel(foregroundNotifyID);
    }
    
    /**
     * handle the new message
     * actually if you only use the easeui it will handle the message automatically
     * this function can be override
     * @param message
     */
    public synchronized void onNewMsg(final EMMessage message){
	    try {
		    // If the "type" attribute cannot be read, the exception is caught and the message
		    // falls through to the normal silent-check and notification path.
		    int type = message.getIntAttribute("type");
		    if (type==0){ //更新消息
			    // Type 0 only sends this broadcast with an empty "notice" extra; no notification,
			    // vibration or tone follows.
			    Intent intent = new Intent();
			    intent.setAction("action.update_cl");
			    Bundle bundle = new Bundle();
			    bundle.putString("notice", "");
			    intent.putExtras(bundle);
			    appContext.sendBroadcast(intent);
			    return;
		    }
	    } catch (HyphenateException e) {
		    e.printStackTrace();
	    }
		if(EMClient.getInstance().chatManager().isSilentMessage(message)){
			return ;
		}
		if(EaseUI.getInstance().getSettingsProvider().isMsgNotifyAllowed(message)){
			if(EasyUtils.isAppRunningForeground(appContext)){
				sendNotification(message, true);
			}else{
				EMLog.d(TAG, "app is running in backgroud");
				sendNotification(message, false);
			}
			// Vibration and sound run after posting and apply their own silent, throttle and
			// settings checks.
			vibrateAndPlayTone(message);
		}
    }

    /**
     * handle the new messages
     * Actually, if you only use the easeui it mostly needn't handle the message
     * but you can handle message by yourself.
     * @param messages
     */
    public synchronized void onNewMesg(final List<EMMessage> messages){
    	// Only the last message decides whether the whole batch is silent; the list must be
    	// non-empty or get throws IndexOutOfBoundsException.
    	if (EMClient.getInstance().chatManager().isSilentMessage(messages.get(messages.size() - 1))) {
    		return;
    	}
        // null is passed because the batch has no single message, so the provider decides without
        // one.
        if(EaseUI.getInstance().getSettingsProvider().isMsgNotifyAllowed(null)){
            if(!EasyUtils.isAppRunningForeground(appContext)){
                EMLog.d(TAG, "app is running in backgroud");
    			sendNotification(messages, false);
            }else{
                sendNotification(messages, true);

            }
			vibrateAndPlayTone(messages.get(messages.size() - 1));
        }
    }

    /**
     * send notification
     * @param messages
     * @param isForeground
     */
    protected void sendNotification(List<EMMessage> messages, boolean isForeground) {
    	// Messages are counted only in the background; three background messages from two new
    	// senders add 3 to notificationNum and 2 to fromUsers.
    	for(EMMessage message : messages){
    		if(!isForeground){
        		notificationNum++;	
        		fromUsers.add(message.getFrom());
    		}    		
    	}
    	EMMessage message = messages.get(messages.size() - 1);
    	// numIncrease is false because the loop above has already counted every message, including
    	// the last one.
    	sendNotification(message, isForeground, false);
    }
    
    /**
     * Delegates to the one-argument overload, which resolves names and fills the ChatActivity
     * intent.
     */
    protected void sendNotification(EMMessage message, boolean isForeground) {
    	sendNotification(message);
    }
    
    /**
     * Text is the sender id plus the phrase for the message type; an unlisted type leaves just the
     * id and a trailing space.
     */
    protected void sendNotification(EMMessage message, boolean isForeground, boolean numIncrease) {
    	String username = message.getFrom();
    	try {
            String notifyText = username + " ";
			switch (message.getType()) {
			case TXT:
				notifyText += msgs[0];
				break;
			case IMAGE:
				notifyText += msgs[1];
				break;
			case VOICE:
				notifyText += msgs[2];
				break;
			case LOCATION:
				notifyText += msgs[3];
				break;
			case VIDEO:
				notifyText += msgs[4];
				break;
			case FILE:
				notifyText += msgs[5];
				break;
			default:
				break;
			}
            String appName = (String) appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo());
                    
            String contentTitle = appName;
            // Non-null provider values replace the default text and the app-name title; null
            // values keep the defaults.
            if(notificationInfoProvider != null){
                 String customNotifyText = notificationInfoProvider.getDisplayedText(message);
                 String customCotentTitle = notificationInfoProvider.getTitle(message);
                 if(customNotifyText != null){
                    notifyText = customNotifyText;
                 }
                 if(customCotentTitle != null){
                    contentTitle = customCotentTitle;
                 }
            }
            
            Intent defaultIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            Intent intent = notificationInfoProvider != null ? notificationInfoProvider.getLaunchIntent(message) : defaultIntent;
            
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            // Counting happens here only when the caller has not already counted and the app is in
            // the background.
            if(numIncrease && !isForeground){
                notificationNum++;
                fromUsers.add(message.getFrom());
            }
            int fromUsersNum = fromUsers.size();
            String summary = msgs[6].replaceFirst("%1", Integer.toString(fromUsersNum)).replaceFirst("%2", Integer.toString(notificationNum));
            // create and send notificaiton
            Notification.Builder builder = new Notification.Builder(appContext)
                    .setSmallIcon(R.mipmap.jalrivik_icon_x)
                    .setWhen(System.currentTimeMillis())
            .setAutoCancel(true);

            builder.setContentTitle(contentTitle);
            builder.setTicker(notifyText);
            builder.setContentText(notifyText);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // number starts from the builder's default, so each posted notification carries 1
            // rather than a running total.
            notification.number += 1;

            if(isForeground){
                notificationManager.notify(foregroundNotifyID, notification);
            }else{
                notificationManager.notify(foregroundNotifyID, notification);
            }
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
    }
    
    protected void sendNotification(EMMessage message) {
    	// chatIntent must exist before startToChatActivity writes extras into it.
    	if (chatIntent == null)
    		chatIntent = new Intent(appContext, ChatActivity.class);
    	startToChatActivity(message);
    	String username = "";
    	
    	// One-to-one chats take the contact or ext-attribute name; every other chat type goes
    	// through setGroupName.
    	if (message.getChatType() == EMMessage.ChatType.Chat) {
    		username = setSingleName(message);
    	} else {
    		username = setGroupName(message);
    	}
    	
    	try {
            String notifyText = username + " ";
			switch (message.getType()) {
			case TXT:
				notifyText += msgs[0];
				break;
			case IMAGE:
				notifyText += msgs[1];
				break;
			case VOICE:
				notifyText += msgs[2];
				break;
			case LOCATION:
				notifyText += msgs[3];
				break;
			case VIDEO:
				notifyText += msgs[4];
				break;
			case FILE:
				notifyText += msgs[5];
				break;
			default:
				break;
			}
            String appName = (String) appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo());
                    
            String contentTitle = appName;
            if(notificationInfoProvider != null){
                 String displayedText = notificationInfoProvider.getDisplayedText(message);
                 String customCotentTitle = notificationInfoProvider.getTitle(message);
                 System.out.println(displayedText);
                 if (displayedText != null) {
					 try {
						 // The text before the first ":" is reused as a regular expression to
						 // split the text again, and what follows its first match is appended to
						 // the resolved name: with username "N", "abc: hi" gives "N: hi". Text
						 // without ":" or a prefix that is not a valid pattern throws, the catch
						 // keeps the type phrase.
						 String msgBody = displayedText.split(displayedText.split(":")[0])[1];
						 notifyText = username + msgBody;
					 }catch (Exception e){
						 e.printStackTrace();
					 }
				 }
                 if(customCotentTitle != null){
                    contentTitle = customCotentTitle;
                 }
            }
            
            Intent defaultIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
			Intent intent = notificationInfoProvider != null ? notificationInfoProvider.getLaunchIntent(message) : defaultIntent;
            
            // Tapping opens ChatActivity with the extras that startToChatActivity has just
            // written.
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID,
            		chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            
            Notification.Builder builder = new Notification.Builder(appContext)
                    .setSmallIcon(R.mipmap.jalrivik_icon_x)
                    .setWhen(System.currentTimeMillis())
            .setAutoCancel(true);

            builder.setContentTitle(contentTitle);
            builder.setTicker(notifyText);
            builder.setContentText(notifyText);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.number += 1;

            notificationManager.notify(foregroundNotifyID, notification);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
    }
    
    /**
     * 设置单聊消息通知显示的名字
     * @param message
     * @return
     */
    private String setSingleName(EMMessage message) {
    	// The counterpart account is "to" unless that is the current user, in which case it is
    	// "from"; a saved contact's nick, or its username when the nick is empty, wins over ext
    	// attributes.
    	String chatName = message.getTo();
    	if (chatName.equals(EMClient.getInstance().getCurrentUser()))
    		chatName = message.getFrom();
    	Map<String, EaseUser> userMap = ChatManager.getInstance().getContactMap();
		EaseUser user  = userMap.get(chatName);
		if (user != null) {
			if (!TextUtils.isEmpty(user.getNick()))
				chatName = user.getNick();
			else
				chatName = user.getUsername();
		} else {
			try {
				int type = message.getIntAttribute("type");
				// Types 2 and 3 build the name from the other side's JSON: for a type 2 message
				// received, lockpackagename "P", roomname "R" and username "U" give "P(R)U", while
				// the sent case joins usermemo and username. Any missing key leaves the account
				// id.
				if (type == 2) {
					if (message.getFrom().equals(EMClient.getInstance().getCurrentUser())) {
						JSONObject jobj = message.getJSONObjectAttribute("to");
						chatName = jobj.getString("usermemo") + jobj.getString("username");
					} else {
						JSONObject jobj = message.getJSONObjectAttribute("from");
						chatName = jobj.getString("lockpackagename") + "("
								+ jobj.getString("roomname") + ")" + jobj.getString("username");
					}
				} else if (type == 3) {
					if (message.getFrom().equals(EMClient.getInstance().getCurrentUser())){
						JSONObject jobj = message.getJSONObjectAttribute("to");
						chatName = jobj.getString("lockpackagename") + "("
								+ jobj.getString("roomname") + ")" + jobj.getString("username");
					} else {
						JSONObject jobj = message.getJSONObjectAttribute("from");
						chatName = jobj.getString("usermemo") +  jobj.getString("username");
					}
				}
			} catch (Exception e) {
				LogUtil.log(TAG, e.getMessage());
			}
		}
		return chatName;
    }
    
    /**
     * Type 4 returns the "groupname" attribute; types 5 and 6 pick the member or owner JSON
     * depending on whether the current user owns it. Other types, or any read failure, fall back
     * to the sender id.
     */
    private String setGroupName(EMMessage message) {
    	try {
    		String roomName = null;
    		int type = message.getIntAttribute("type");
    		if (type == 4) {
    			roomName = message.getStringAttribute("groupname");
    			return roomName;
    		} else if (type == 5 || type == 6) {
    			if (message.getJSONObjectAttribute("owner").getString("account").equals(EMClient.getInstance().getCurrentUser())) {
    				JSONObject jobj = message.getJSONObjectAttribute("member");
    				return jobj.getString("lockpackagename") + jobj.getString("roomname");
    			} else {
    				JSONObject jobj = message.getJSONObjectAttribute("owner");
    				return jobj.getString("lockpackagename") + 
    					jobj.getString("roomname") + jobj.getString("username");
    			}
    		}
    	} catch (Exception e) {
    		LogUtil.log(TAG, e.getMessage());
    	}
    	return message.getFrom();
    }
    
    private void startToChatActivity(EMMessage message) {
		// Group chats set chatType 2 and use the group id from getTo as userId; the one-to-one
		// branch does not write chatType but does write orgId.
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			Map<String, String> maps = getExtAttrFromMessage(message);
			// A null map means reading the ext attributes failed; an empty map makes every ext
			// extra null instead of throwing.
			if (maps == null)
				maps = new HashMap<String, String>();
			chatIntent.putExtra("chatType", 2);
			chatIntent.putExtra("chatExtType", getGroupChatExtType(message));
			chatIntent.putExtra("chatExtFrom", maps.get("from"));
			chatIntent.putExtra("chatExtTo", maps.get("to"));
			chatIntent.putExtra("userId", message.getTo());
		} else {
			Map<String, String> maps = getExtAttrFromMessage(message);
			if (maps == null)
				maps = new HashMap<String, String>();
			int type = getChatExtType(message);
			chatIntent.putExtra("chatExtType", type);
			chatIntent.putExtra("chatExtFrom", maps.get("from"));
			chatIntent.putExtra("chatExtTo", maps.get("to"));
			chatIntent.putExtra("userId", message.getUserName());
			chatIntent.putExtra("orgId", maps.get("orgId"));
		}
	}
    
    /**
     * Types 5 and 6 collapse by ownership: 5 when the current user is the owner, 6 otherwise, so a
     * type 6 message owned by the current user yields 5. Other types or read failures give -1.
     */
    private int getGroupChatExtType(EMMessage message) {
		try {
			int type = message.getIntAttribute("type");
			if (type == 4)
				return 4;
			else if (type == 5) {
				if (message.getJSONObjectAttribute("owner")
						.getString("account").equals(EMClient.getInstance().getCurrentUser()))
					return 5;
				else 
					return 6;
			} else if (type == 6) {
				if (message.getJSONObjectAttribute("owner")
						.getString("account").equals(EMClient.getInstance().getCurrentUser()))
					return 5;
				else return 6;
			} else return -1;
		} catch (Exception e) {
			return -1;
		}
    }
    
    /**
     * Types 2 and 3 are swapped for received messages: a type 3 sent by the current user stays 3
     * but one received becomes 2, and type 2 likewise. Type 1 stays 1; anything else or a failure
     * gives -1.
     */
    private int getChatExtType(EMMessage message){
		try {
			int type = message.getIntAttribute("type");
			if (type == 1) {
				return 1;
			} else if (type == 3) {
				if (message.getFrom().equals(EMClient.getInstance().getCurrentUser()))
					return 3;
				else 
					return 2;
			} else if (type == 2) {
				if (message.getFrom().equals(EMClient.getInstance().getCurrentUser()))
					return 2;
				else 
					return 3;
			} else return -1;
		} catch (Exception e) {
			return -1;
		}
	}
    
    /**
     * 获取消息ext中的from与to数据
     * @param message
     * @return
     */
    private Map<String, String> getExtAttrFromMessage(EMMessage message) {
		// The map always holds "orgId" (default empty), "from" and "to"; for types 2 and 3 the
		// JSON is ordered so "from" is the side sent by the current user, type 4 puts the group
		// name in both, and other types leave both empty. Any failure returns null.
		String from = "";
		String to = "";
		Map<String, String> jobj = new HashMap<String, String>();
		jobj.put("orgId", "");
		try {
			int type = message.getIntAttribute("type");
			if (type == 4) {
				to = message.getStringAttribute("groupname");
				from = to;
			} else if (type == 2) {
				try {
					// orgId is read in its own try so a missing orgId does not discard the from/to
					// data.
					if (!TextUtils.isEmpty(message.getStringAttribute("orgId")))
						jobj.put("orgId", message.getStringAttribute("orgId"));
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				if (message.getFrom().equals(EMClient.getInstance().getCurrentUser())){
					from = message.getJSONObjectAttribute("from").toString();
					to = message.getJSONObjectAttribute("to").toString();
				} else {
					from = message.getJSONObjectAttribute("to").toString();
					to = message.getJSONObjectAttribute("from").toString();
				}
			} else if (type == 3) {
				if (message.getFrom().equals(EMClient.getInstance().getCurrentUser())){
					from = message.getJSONObjectAttribute("from").toString();
					to = message.getJSONObjectAttribute("to").toString();
				} else {
					from = message.getJSONObjectAttribute("to").toString();
					to = message.getJSONObjectAttribute("from").toString();
				}
			} else if (type == 6 || type == 5) {
				from = message.getJSONObjectAttribute("owner").toString();
				to = message.getJSONObjectAttribute("member").toString();
			}
			jobj.put("from", from);
			jobj.put("to", to);
		} catch (Exception e) {
			jobj = null;
			return null;
		}
		return jobj;
	}
	
	public void vibrateAndPlayTone(EMMessage message) {
		// A null message skips the silent check and goes straight to the throttle.
		if(message != null && EMClient.getInstance().chatManager().isSilentMessage(message)){
			return;
		}
		
		// Attempts at 0 ms and 600 ms play once; one at 1200 ms plays again.
		if(System.currentTimeMillis() - lastNotifiyTime < 1000) {
		    // received new messages within 1 second, skip play ringtone
		    return;
		}
		
		try {
			// The time is stored before the silent-mode check, so a skipped attempt still restarts
			// the one-second window.
			lastNotifiyTime = System.currentTimeMillis();
			
	        // check if in silent mode
	        if(audioManager.getRingerMode() == 0){
	            EMLog.e(TAG, "in slient mode now");
	            return;
	        }
			EaseUI.EaseSettingsProvider settingsProvider = EaseUI.getInstance().getSettingsProvider();
			if(settingsProvider.isMsgVibrateAllowed(message) ){	
                // Waits 0 ms, vibrates 180 ms, pauses 80 ms, vibrates 120 ms; repeat index -1
                // plays it once.
                long[] pattern = new long[] { 0, 180, 80, 120 };
	            vibrator.vibrate(pattern, -1);
	        }

            if(settingsProvider.isMsgSoundAllowed(message)){
                // If no ringtone resolves, nothing is cached and the next call tries the lookup
                // again.
                if(ringtone == null){
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
					if (ringtone == null) {
	                    EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
						return;
					}
                }
				
                // A tone that is still playing is left alone rather than restarted.
                if(!ringtone.isPlaying()){
                	String vendor = Build.MANUFACTURER;
                	
                	ringtone.play();
						// on samsung devices, stop the ringtone after 3s
						// if it is still playing
						if (vendor != null && vendor.toLowerCase().contains("samsung")) {
							// The thread checks the shared ringtone field after 3000 ms, and any
							// exception from sleeping or stopping is swallowed.
							Thread ctlThread = new Thread() {
								public void run() {
									try {
										Thread.sleep(3000);
										if (ringtone.isPlaying()) {
											ringtone.stop();
										}
									} catch (Exception e) {
									}
								}
							};
							ctlThread.start();
						}
                }

            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * set notification info Provider
	 * 
	 * @param provider
	 */
	public void setNotificationInfoProvider(EaseNotificationInfoProvider provider){
	    // A null provider means default text, the app-name title and the package launch intent.
	    notificationInfoProvider = provider;
	}
	
	/**
	 * 自定义通知
	 *
	 */
	public interface EaseNotificationInfoProvider {
		/**
		 * 自定义最新消息
		 * @param message
		 * @param fromUsersNum 多少用户给你发的消息
		 * @param messageNum 多少条消息
		 * @return
		 */
		public String getLatestText(EMMessage message,  int fromUsersNum, int messageNum);
		
		/**
		 * 自定义标题，默认为应用程序的名字
		 * @param message
		 * @return
		 */
		public String getTitle(EMMessage message);
		
		/**
		 * 自定义标题图标
		 * @param message
		 * @return
		 */
		public int getSmallIcon(EMMessage message);
		
		/**
		 * 自定义通知栏消息
		 * @param message
		 * @return
		 */
		public String getDisplayedText(EMMessage message);
		
		/**
		 * 自定义点击状态栏后启动activity的intent
		 * @param message
		 * @return
		 */
		public Intent getLaunchIntent(EMMessage message);
	}
}

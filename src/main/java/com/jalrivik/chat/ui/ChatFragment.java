/*
 * Customizes the EaseUI chat screen. It registers itself as the fragment helper and adds a back
 * handler, an extra emoji group and, in group chats, an "@" watcher. Extend-menu items and bubble
 * long-presses open other activities, and onActivityResult dispatches their results by request
 * code. A video call first posts the caller's display data to "/message/setext.do" and starts
 * VideoCallActivity only when onResult sees code 200. Voice and video call messages are drawn by a
 * custom row provider.
 */
package com.jalrivik.chat.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.jalrivik.activity.R;
import com.jalrivik.chat.ChatManager;
import com.jalrivik.chat.emoji.EmojiconGroupData;
import com.jalrivik.chat.widget.CallChatRow;
import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.CsInfo;
import com.jalrivik.parser.BaseParser;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.ToastUtils;
import com.jalrivik.util.http.ApiClient;
import com.jalrivik.util.http.ResponseCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements ResponseCallback, EaseChatFragment.EaseChatFragmentHelper {
    private boolean robotMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setUpView() {
        // The helper is set before super.setUpView() runs, so any helper callback made during base
        // setup already reaches this fragment.
        setChatFragmentListener(this);
        super.setUpView();
        // 设置标题栏点击事件
        titleBar.setLeftLayoutClickListener(new BackClickListener(this));
        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconGroupData.getGroupEntity());
        // Only type 2 (group) chats get the watcher, because it passes toChatUsername to the
        // member picker as the groupId.
        if (chatType == 2) {
            //群聊
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new AtMentionWatcher(this));
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Type 1 chats get a video call item whose id 14 is routed to startVideoCall by
        // onExtendMenuItemClick.
        if (chatType == 1) {
            inputMenu.registerExtendMenuItem(R.string.attach_video_call, R.mipmap.chat_video_icon, 14, extendMenuItemClickListener);
        }
        // The remaining chat types register no extra items here beyond what the base class adds.
        if (chatType != 3) {
        }

        if (chatType == 1) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 14 comes from onMessageBubbleLongClick, and the menu's result code picks
        // copy (1), delete (2) or forward (3) for contextMenuMessage. This block sits before the
        // RESULT_OK check because these result codes are not RESULT_OK.
        if (requestCode == 14) {
            switch (resultCode) {
                case 1: // 复制消息
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,
                            ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                    break;
                case 2: // 删除消息
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    // The list is refreshed so the removed message also disappears from the
                    // screen.
                    messageList.refresh();
                    break;

                case 3: // 转发消息
                    Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                    intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
        // Every branch below acts only on RESULT_OK, so a cancelled picker leaves the chat
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 15 is started by AtMentionWatcher; the picked member's username is
            // inserted into the input as a mention.
            if (requestCode == 15 && data != null) {
                inputAtUsername(data.getStringExtra("username"), false);
            }
            // Request code 11 is started from extend item 11 (ImageGridActivity), which returns
            // the video path and its duration in "dur", defaulting to 0.
            if (requestCode == 11) { // 发送本地选择的视频
                if (data != null) {
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    // The current time in milliseconds makes each thumbnail file name distinct
                    // within the image directory.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // Kind 3 is the MediaStore MICRO_KIND thumbnail size.
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        // The stream is closed before sending so the JPEG is fully written when
                        // the video message points at it.
                        fos.close();
                        sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                    } catch (Exception e) {
                        // On any failure the video is not sent, and an opened stream is closed
                        // quietly.
                        e.printStackTrace();
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

            } else if (requestCode == 12) { // 发送选择的文件
                // Request code 12 is started by selectFile; a missing intent or Uri sends nothing.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        sendFileByUri(uri);
                    }
                }

            }
        }
    }

    /**
     * 设置消息扩展属性
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // The em_robot_message attribute is added to an outgoing message only while robotMessage
        // is true.
        if (robotMessage) {
            message.setAttribute("em_robot_message", robotMessage);
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is returned on each call; it holds no state of its own.
        return new ChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {
        // Type 2 opens group details with request code 13, type 1 shows the partner's details, and
        // any other type does nothing.
        if (chatType == 2) {
            Intent intent = new Intent(getActivity(), GroupDetailsActivity.class);
            intent.putExtra("groupId", toChatUsername);
            intent.putExtra("groupName", chatExtTo);
            startActivityForResult(intent, 13);
        } else if (chatType == 1) {
            showUserDetails(toChatUsername);
        }
    }

    private void showUserDetails(String toChatUsername) {
        // The chat's extension type and target are forwarded so the details screen can show the
        // same context.
        Intent intent = new Intent(getActivity(), UserChatDetailsActivity.class);
        intent.putExtra("userId", toChatUsername);
        intent.putExtra("entrance", "EaseChatFragment");
        intent.putExtra("chatExtType", chatExtType);
        intent.putExtra("chatExtTo", chatExtTo);
        startActivity(intent);
    }

    @Override
    public void onAvatarClick(String username) {
        // Tapping an avatar opens details for the tapped user, who may differ from the chat
        // partner.
        showUserDetails(username);
    }

    @Override
    public void onAvatarLongClick(String username) {
        // A long press on an avatar inserts that user as an @mention.
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // 消息框点击事件，demo这里不做覆盖，如需覆盖，return true
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // 消息框长按
        startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class).putExtra("message", message).putExtra("ischatroom", chatType == 3), 14);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Items 11 and 12 reuse their id as the request code, so their results return to the
        // matching branches of onActivityResult.
        switch (itemId) {
            case 11:
                try {
                    Intent videoIntent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(videoIntent, 11);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12: // 文件
                selectFile();
                break;
            case 13: // 音频通话
                startVoiceCall();
                break;
            case 14: // 视频通话
                startVideoCall();
                break;

            default:
                break;
        }
        //右侧多功能菜单点击事件没有被覆盖
        return false;
    }

    protected void selectFile() {
        Intent intent = new Intent();
        // Below API 19 any openable content type can be picked; from API 19 on, the picker is
        // limited to images in external media, and either way the Uri comes back under request
        // code 12.
        if (Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 12);
    }


    protected void startVoiceCall() {
        // A voice call starts only while the client is connected; otherwise a toast is shown and
        // nothing else happens.
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false));
            inputMenu.hideExtendMenuContainer();
        }
    }

    /**
     * 视频
     */
    protected void startVideoCall() {


        // A video call goes through sendVideoCallExt and the server step first, and only while the
        // client is connected.
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            sendVideoCallExt();
        }
    }

    private void sendVideoCallExt() {
        // The caller's number is the "etnum" value saved in "UserLogin" preferences, or an empty
        // string if it was never stored.
        SharedPreferences preferences = getActivity().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        String fromet = preferences.getString("etnum", "");
        String toet = toChatUsername;
        String extContent = buildExtContent();
        Map<String, String> params = new HashMap<>();
        params.put("fromet", fromet);
        params.put("toet", toet);
        params.put("extcontent", extContent);
        // The progress dialog shown here is dismissed in onResult, which also receives the server
        // reply because this fragment is the callback.
        DialogHelper.showProgress(getActivity());
        ApiClient.request(getActivity(), params, new BaseParser(), "/message/setext.do", ChatFragment.this);
    }

    /**
     * Builds the JSON sent as extcontent, holding the account and userimage and sometimes a
     * username. If chatExtTo is not a JSON object with an orgId, the JSONException leaves the
     * result as an empty string.
     */
    private String buildExtContent() {
        String result = "";
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
            String userId = preferences.getString("userId", "");
            JSONObject extObj = new JSONObject();
            extObj.put("account", preferences.getString("etnum", ""));
            extObj.put("userimage", preferences.getString("photourl", ""));
            // A contact in a one-to-one chat uses the stored username. chatExtType 2 joins group,
            // subgroup and member, e.g. "A" + "3" + " " + "M" = "A3 M". chatExtType 3 joins group
            // and member. Any other case, or no local row, adds no username.
            if (ChatManager.getInstance().getContactMap().containsKey(toChatUsername) && chatType == 1) {
                extObj.put("username", preferences.getString("username", ""));
            } else if (chatExtType == 2) {
                // Single quotes in userId and orgId are doubled to stay inside the SQL literals,
                // so "O'Neil" becomes 'O''Neil'.
                String sql = "select * from lockgroup where userId = '" + userId.replace("'", "''") + "' and orgId = '" + new JSONObject(chatExtTo).getString("orgId").replace("'", "''") + "'";
                List<AuthInfo> authInfoList = DatabaseHelper.queryAuthInfoList(sql, getActivity(), userId);
                if (!authInfoList.isEmpty()) {
                    // Only the first matching row supplies the name, even if the query returns
                    // several.
                    extObj.put("username", authInfoList.get(0).getGroupName() + authInfoList.get(0).getSubgroupName() + " " + authInfoList.get(0).getMemberName());
                }
            } else if (chatExtType == 3) {
                // The same quote doubling applies here, against the lockgroupcs table.
                String sql = "select * from lockgroupcs where userId = '" + userId.replace("'", "''") + "' and orgId = '" + new JSONObject(chatExtTo).getString("orgId").replace("'", "''") + "'";
                List<CsInfo> csInfoList = DatabaseHelper.queryCsInfoList(sql, getActivity(), userId);
                if (!csInfoList.isEmpty()) {
                    extObj.put("username", csInfoList.get(0).getGroupName() + " " + csInfoList.get(0).getMemberName());
                }
            }
            result = extObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResult(String api, BaseResponse response) {
        // The progress dialog is dismissed for every reply, before the api path is checked.
        DialogHelper.dismissProgress();
        if (api.equals("/message/setext.do")) {
            // Only code 200 starts the call; any other code shows the server's message and no call
            // starts.
            if (response.code == 200) {
                Intent intent = new Intent(getActivity(), VideoCallActivity.class);
                // The hosting activity's launch extras are reused, so all of them reach
                // VideoCallActivity along with isComingCall false and the chat partner as
                // username.
                Bundle bundle = getActivity().getIntent().getExtras();
                bundle.putBoolean("isComingCall", false);
                bundle.putString("username", toChatUsername);
                intent.putExtras(bundle);
                startActivity(intent);
                inputMenu.hideExtendMenuContainer();
            } else {
                ToastUtils.showToast(getActivity(), response.message);
            }
        }
    }

    /**
     * Maps voice and video call text messages to custom row types and builds CallChatRow views for
     * them.
     */
    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Ten custom row types are reserved, and getCustomChatRowType returns only values from
            // 0 to 4, inside that range.
            return 10;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Trace: a received text with is_voice_call gives 2 and a sent one gives 1; a received
            // is_video_call gives 4 and a sent one gives 3. If both flags are set, voice wins, and
            // every other message gives 0.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Both call kinds share CallChatRow; any other message gets null.
            if (message.getType() == EMMessage.Type.TXT) {
                // 语音通话、视频通话
                if (message.getBooleanAttribute("is_voice_call", false) ||
                        message.getBooleanAttribute("is_video_call", false)) {
                    return new CallChatRow(getActivity(), message, position, adapter);
                }
            }
            return null;
        }
    }
}

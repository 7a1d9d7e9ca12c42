/* Stand-in for the EaseUI 3.x kit (com.hyphenate.easeui.ui.EaseChatFragment, in the app's customised form), not
 * served: the chat screen of one conversation (title bar, message list, input menu). Arguments: "userId",
 * "chatType" (1 single, 2 group, 3 chat room), the app's "chatExtType", "chatExtFrom", "chatExtTo" (sent along as
 * message attributes "type", "from"/"to", "groupname", "owner"/"member", which the conversation list reads back),
 * and "forward_msg_id". Built in code. */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener {

    /** What the chat screen asks of the app. */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    public Bundle fragmentArgs;
    public int chatType;
    public String toChatUsername;
    public int chatExtType;
    public String chatExtFrom;
    public String chatExtTo;
    public EaseChatMessageList messageList;
    public EaseChatInputMenu inputMenu;
    public EMConversation conversation;
    public ClipboardManager clipboard;
    public EMMessage contextMenuMessage;
    protected EaseChatExtendMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected File cameraFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(getActivity());
        messageList = new EaseChatMessageList(getActivity());
        inputMenu = new EaseChatInputMenu(getActivity());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fragmentArgs = getArguments() == null ? new Bundle() : getArguments();
        chatType = fragmentArgs.getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString("userId");
        chatExtType = fragmentArgs.getInt("chatExtType", -1);
        chatExtFrom = fragmentArgs.getString("chatExtFrom");
        chatExtTo = fragmentArgs.getString("chatExtTo");
        super.onActivityCreated(savedInstanceState);
    }

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

    @Override
    protected void initView() {
        extendMenuItemClickListener = (itemId, view) -> {
            if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                return;
            }
            if (itemId == ITEM_TAKE_PICTURE) {
                selectPicFromCamera();
            } else if (itemId == ITEM_PICTURE) {
                selectPicFromLocal();
            }
        };
        registerExtendMenuItem();
        inputMenu.init();
        inputMenu.setChatInputMenuListener(this::sendTextMessage);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The "+" panel's items; a subclass adds its own after these. */
    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem("拍照", 0, ITEM_TAKE_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("图片", 0, ITEM_PICTURE, extendMenuItemClickListener);
    }

    @Override
    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        if (chatType == CHATTYPE_SINGLE) {
            titleBar.setTitle(EaseUserUtils.getUserInfo(toChatUsername).getNick());
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null) {
                titleBar.setTitle(group.getGroupName());
            }
        }
        titleBar.setRightText("详情");
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        titleBar.setRightLayoutClickListener(v -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onEnterToChatDetails();
            }
        });
        EMConversation.EMConversationType type = chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : chatType == CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        conversation.markAllMessagesAsRead();
        messageList.init(toChatUsername, chatType, chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
        });
        String forwardMsgId = fragmentArgs.getString("forward_msg_id");
        if (forwardMsgId != null) {
            forwardMessage(forwardMsgId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        if (messageList != null) {
            messageList.refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists()) {
            sendImageMessage(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_LOCAL && data != null && data.getData() != null) {
            sendPicByUri(data.getData());
        }
    }

    protected void selectPicFromCamera() {
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_LOCAL);
    }

    /** Back: closes an open panel, else leaves the chat. */
    public void onBackPressed() {
        if (inputMenu == null || inputMenu.onBackPressed()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            if (chatType == CHATTYPE_GROUP) {
                EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
            }
        }
    }

    public void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    /** Puts "@nick " in the input (without "@" when the user typed it) and remembers the user. */
    public void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (chatType != CHATTYPE_GROUP || username == null || username.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        EaseAtMessageHelper.get().addAtUser(username);
        String nick = EaseUserUtils.getUserInfo(username).getNick();
        inputMenu.insertText(autoAddAtSymbol ? "@" + nick + " " : nick + " ");
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            List<String> atUsers = EaseAtMessageHelper.get().getToAtUsers();
            JSONArray at = new JSONArray();
            for (String u : atUsers) {
                if (content.contains("@" + EaseUserUtils.getUserInfo(u).getNick())) {
                    at.put(u);
                }
            }
            if (at.length() > 0) {
                message.setAttribute(EaseAtMessageHelper.AT_LIST, at);
            }
            EaseAtMessageHelper.get().cleanToAtUserList();
        }
        sendMessage(message);
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    /** A picture from the album, sent as a picture. */
    protected void sendPicByUri(Uri selectedImage) {
        String imagePath = pathOf(selectedImage, "找不到图片");
        if (imagePath != null) {
            sendImageMessage(imagePath);
        }
    }

    /** A picked file. */
    protected void sendFileByUri(Uri uri) {
        String filePath = pathOf(uri, "文件不存在");
        if (filePath != null) {
            sendFileMessage(filePath);
        }
    }

    /** The picked file's path ("file" or the media store); when there is no such file, the toast missing and null. */
    private String pathOf(Uri uri, String missing) {
        String filePath = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                filePath = null;
            }
        }
        if (filePath == null || !new File(filePath).exists()) {
            Toast.makeText(getActivity(), missing, Toast.LENGTH_SHORT).show();
            return null;
        }
        return filePath;
    }

    /** Sends the stored message again to this conversation. */
    protected void forwardMessage(String forwardMsgId) {
        EMMessage forward = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        if (forward == null) {
            return;
        }
        if (forward.getBody() instanceof EMTextMessageBody) {
            sendTextMessage(((EMTextMessageBody) forward.getBody()).getMessage());
        } else {
            EMMessage m = EMMessage.createSendMessage(forward.getType());
            m.addBody(forward.getBody());
            m.setReceipt(toChatUsername);
            sendMessage(m);
        }
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        setExtAttributes(message);
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUi();
            }

            @Override
            public void onError(int code, String error) {
                refreshOnUi();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    /** The app's chat kind and parties, as the conversation list reads them back. */
    private void setExtAttributes(EMMessage message) {
        if (chatExtType <= 0) {
            return;
        }
        message.setAttribute("type", chatExtType);
        if (chatExtType == 2 || chatExtType == 3) {
            putJson(message, "from", chatExtFrom);
            putJson(message, "to", chatExtTo);
        } else if (chatExtType == 4) {
            message.setAttribute("groupname", chatExtTo == null ? "" : chatExtTo);
        } else if (chatExtType == 5 || chatExtType == 6) {
            putJson(message, "owner", chatExtFrom);
            putJson(message, "member", chatExtTo);
        }
    }

    private static void putJson(EMMessage message, String name, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        try {
            message.setAttribute(name, new JSONObject(value));
        } catch (JSONException e) {
            message.setAttribute(name, value);
        }
    }

    private void refreshOnUi() {
        Activity a = getActivity();
        if (a != null) {
            a.runOnUiThread(() -> {
                if (isAdded()) {
                    messageList.refresh();
                }
            });
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage m : messages) {
            if (toChatUsername != null && toChatUsername.equals(m.conversationId())) {
                m.setUnread(false);
                Activity a = getActivity();
                if (a != null) {
                    a.runOnUiThread(() -> {
                        if (isAdded()) {
                            messageList.refreshSelectLast();
                        }
                    });
                }
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}

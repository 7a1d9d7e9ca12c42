/*
 * Receives HTTP results and routes them by request path to the owner ChatManager. On code 200 the
 * response is cast to its typed form and passed to the friend-list or notice handler. On any other
 * code the owner's syncing and synced flags for that path are both cleared. Results for any other
 * path are ignored.
 */
package com.jalrivik.chat;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.response.ImageListResponse;
import com.jalrivik.response.UserListResponse;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.http.ResponseCallback;

/**
 * 响应处理器-消息事件
 */
class ResponseDispatcher implements ResponseCallback {
    ChatManager owner = null;

    ResponseDispatcher(ChatManager m) {
        this.owner = m;
    }

    @Override
    public void onResult(String path, BaseResponse response) {
        if (response.code == 200) {
            if (path.equals("/friend/queryFriendList.do")) {
                LogUtil.log("DemoHelper", "--- 同步联系人数据成功 ");
                // The cast relies on the HTTP layer returning a UserListResponse for this path; a
                // different type would throw here.
                UserListResponse userListResponse = (UserListResponse) response;
                owner.handleFriendList(userListResponse);
            } else if (path.equals("/et2/notice/queryNoticePageByUserOrg.do")) {
                LogUtil.log("DemoHelper", "--- 同步公告数据成功 ");
                ImageListResponse imageListResponse = (ImageListResponse) response;
                owner.handleNoticeList(imageListResponse);
            }
        } else {
            if (path.equals("/friend/queryFriendList.do")) {
                // Both flags are cleared so the owner shows this sync as neither in progress nor
                // finished.
                owner.syncingFriends = (false);
                owner.friendsSynced = (false);
            } else if (path.equals("/et2/notice/queryNoticePageByUserOrg.do")) {
                owner.syncingNotices = (false);
                owner.noticesSynced = (false);
            }

        }
    }

}

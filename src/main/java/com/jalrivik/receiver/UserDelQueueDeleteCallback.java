/*
 * After a successful update (code 200), removes every delqueueid row of the logged-in user,
 * clearing that user's whole local queue in one statement rather than item by item.
 */
package com.jalrivik.receiver;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.UserLoginPrefs;
import com.jalrivik.util.http.ResponseCallback;

class UserDelQueueDeleteCallback implements ResponseCallback {
    final AlarmRecevier receiver ;

    UserDelQueueDeleteCallback(AlarmRecevier recevier) {
        this.receiver = recevier;
    }

    @Override
    public void onResult(String url, BaseResponse baseResponse) {
        //更新成功删除本地数据库
        if (baseResponse.code == 200) {
            // userId is read from the login prefs when the response arrives, not at construction,
            // and defaults to an empty string.
            String userId = UserLoginPrefs.getLoginPrefs(receiver.mContext).getString("userId", "");
            String sql = "delete from delqueueid where userId ='" + escape(userId)+"'";
            DbHelper.execSql(sql, receiver.mContext);

        }
    }

    //转义SQL字符串中的单引号
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}

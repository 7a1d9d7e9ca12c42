/*
 * After a successful delete request (code 200), removes each queued item from the local delqueueid
 * table for the logged-in user, reading the queue from the receiver.
 */
package com.jalrivik.receiver;

import com.jalrivik.model.ItemDetail;
import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.UserLoginPrefs;
import com.jalrivik.util.http.ResponseCallback;

class DelQueueDeleteCallback implements ResponseCallback {
    final AlarmRecevier receiver ;

    DelQueueDeleteCallback(AlarmRecevier recevier) {
        this.receiver = recevier;
    }

    @Override
    public void onResult(String url, BaseResponse baseResponse) {
        //成功后删除本地delqueueid记录
        if (baseResponse.code == 200) {
            // Runs one delete per entry in the receiver's delQueueList, so an empty list deletes
            // nothing; entries are cast to ItemDetail and their note is used as the queue id.
            for (int i = 0; i < receiver.delQueueList.size(); i++) {
                ItemDetail id = (ItemDetail) receiver.delQueueList.get(i);
                String userId = UserLoginPrefs.getLoginPrefs(receiver.context).getString("userId", "");
                String sql = "delete from delqueueid where queueid = '" + escape(id.getNote()) + "' and userId ='" + escape(userId)+"'";

                DbHelper.execSql(sql, receiver.context);
            }
        }
    }

    //转义SQL字符串中的单引号
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}

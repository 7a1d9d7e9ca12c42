/*
 * Deletes the local activeec rows of the manager user given at construction once the server
 * answers, for any response code.
 */
package com.jalrivik.receiver;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.http.ResponseCallback;

class ActiveEcDeleteCallback implements ResponseCallback {
    final AlarmRecevier receiver ;
    final String mgrUserId;

    ActiveEcDeleteCallback(AlarmRecevier recevier, String mgrUserId) {
        this.receiver = recevier;
        this.mgrUserId = mgrUserId;
    }

    @Override
    public void onResult(String url, BaseResponse baseResponse) {
        //删除本地activeec记录

        String sql = "delete from activeec where mgrUserId ='" + escape(mgrUserId) + "'";
        DbHelper.execSql(sql, receiver.mContext);
    }

    //转义SQL字符串中的单引号
    private static String escape(Object value) {
        // Each single quote is doubled, so a'b becomes a''b; a null value becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }
}

/*
 * Removes the local bindic row for one card and manager user, but only when the server's response
 * code is 200; other codes leave the row in place.
 */
package com.jalrivik.receiver;

import com.jalrivik.response.BaseResponse;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.http.ResponseCallback;

class BindicDeleteCallback implements ResponseCallback {
    final AlarmRecevier receiver ;
    final String cardId;
    final String mgrUserId;

    BindicDeleteCallback(AlarmRecevier recevier, String cardId, String mgrUserId) {
        this.receiver = recevier;
        this.cardId = cardId;
        this.mgrUserId = mgrUserId;
    }

    @Override
    public void onResult(String url, BaseResponse baseResponse) {
        //成功后删除本地绑定记录
        if (baseResponse.code == 200) {
            // Both values are escaped, so a quote inside cardId such as a'b is written as a''b
            // inside the literal.
            String sql = "delete from bindic where cardId = '" + escape(cardId) + "' and mgrUserId ='" + escape(mgrUserId) + "'";

            DbHelper.execSql(sql, receiver.mContext);
        }
    }

    //转义SQL字符串中的单引号
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}

/*
 * Handles the server's answer to a lock image delete request: on statusCode 200 it deletes the
 * local image file and then the lockimage row of this user whose path equals the info's remark.
 */
package com.jalrivik.receiver;

import com.android.volley.Response;
import com.jalrivik.model.SimpleInfo;
import com.jalrivik.util.DbHelper;
import com.jalrivik.util.ImageFileUtil;
import com.jalrivik.util.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class LockImageDeleteListener implements Response.Listener<String> {
    final AlarmRecevier receiver ;
    final File imageFile;
    final String userId;
    final SimpleInfo lockImageInfo;

    LockImageDeleteListener(AlarmRecevier recevier, File file, String userId, SimpleInfo info) {
        this.receiver = recevier;
        this.imageFile = file;
        this.userId = userId;
        this.lockImageInfo = info;
    }

    @Override
    public void onResponse(String response) {
        handleDeleteResponse(response);
    }
    //处理远程图片删除响应
    public void handleDeleteResponse(String response) {
        LogUtil.log(AlarmRecevier.TAG, response);

        try {
            JSONObject json = new JSONObject(response);

            int statusCode = json.getInt("statusCode");
            // Any other status code, or a JSONException, keeps both the file and the row.
            if (statusCode == 200) {

                ImageFileUtil.deleteFile(this.imageFile);

                // userId and the remark are both quote-escaped, so a path such as a'b.jpg is
                // matched as a''b.jpg inside the literal.
                String sql = "delete from lockimage where " + " userId = '" + escape(userId) + "' and path = '" + escape(lockImageInfo.getRemark()) + "'";
                DbHelper.execSql(sql, receiver.mContext);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //转义SQL字符串中的单引号
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}

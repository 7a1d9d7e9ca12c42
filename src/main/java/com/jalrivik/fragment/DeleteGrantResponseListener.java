/*
 * Applies a grant delete reply to local state. On statusCode 200 it deletes the grant's rows for
 * the current user from the lockgroup and locklist tables. It then drops the matching key from
 * FragmentLife.keyList and the entry from the fragment's groupList, refreshes the adapter and
 * stops the location client. Any other code shows the server's message.
 */
package com.jalrivik.fragment;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;
import com.jalrivik.model.AuthInfo;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DialogHelper;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteGrantResponseListener implements Response.Listener
{
    final DeleteGrantCallback callback;
    final String lockgrantId;
    
    DeleteGrantResponseListener(DeleteGrantCallback deletegrantcallback, String s)
    {
        callback = deletegrantcallback;
        lockgrantId = s;
    }

    @Override
    public void onResponse(Object obj)
    {
        handleDeleteResponse((JSONObject)obj);
    }
    
    public void handleDeleteResponse(JSONObject obj)
    {
        LogUtil.debug("FragmentLife", obj.toString());
        // Closed before parsing, so the dialog goes away even when statusCode is missing.
        DialogHelper.dismissProgress();
        try
        {
            int i = obj.getInt("statusCode");
            if(i == 200)
            {
                DatabaseHelper dbHelper = new DatabaseHelper(callback.life.context, "jalrivik", null, 11);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                sqLiteDatabase.execSQL("delete from lockgroup where lockgrantId = ? and userId = ?", new Object[]{lockgrantId, callback.life.userId});
                sqLiteDatabase.execSQL("delete from locklist where lockgrantId = ? and userId = ?", new Object[]{lockgrantId, callback.life.userId});
                sqLiteDatabase.close();

                // Read before groupList changes so its lockgrantId can be matched in keyList;
                // callback.position is the index picked on the long press.
                AuthInfo authInfo = (AuthInfo)callback.life.groupList.get(callback.position);
                int listSize = FragmentLife.keyList.size();
                for (int j = 0; j < listSize; j++) {
                    AuthInfo key = FragmentLife.keyList.get(j);
                    if (key.getLockgrantId().equals(authInfo.getLockgrantId())) {
                        // The loop breaks right after the removal, so only the first key with a
                        // matching lockgrantId is removed.
                        FragmentLife.keyList.remove(j);
                        break;
                    }
                }
                callback.life.groupList.remove(callback.position);
                callback.life.lockGroupAdapter.notifyDataSetChanged();
                callback.life.locationClient.stop();
            } else 
            {
                String message = obj.getString("message");
                ToastUtils.showToast(callback.life.context, message);
            }
        } catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

}

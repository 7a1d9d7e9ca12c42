/*
 * Groups three callback interfaces: UpdaterListener reports finished, ongoing and failed updates
 * with a progress value, PaceOpenTheDoor passes a list position to each of its seven actions, and
 * nullListener hands over a selected AreaBean.
 */
package com.jalrivik.model.listener;

import com.jalrivik.model.AreaBean;

public class AllListener {

    public interface UpdaterListener {
        void updateFinish(int progress);
        void isUpdater(int progress);
        void updaterFail(int progress);
    }

    public interface PaceOpenTheDoor {
        void sureName(int position);
        void sureNameUnder(int position);
        //取消用户申请
        void cancelUserApply(int position);
        //取消传脸授权
        void cancelGrantForFace(int position);
        void ecDelManage(int position);

        void sendBLE(int position);
        void unSureName(int position);
    }

    public interface nullListener{
        void setSelectListener(AreaBean bean);
    }
}

/*
 * Response holding a list of LockGroupBean in the private lockGroupBeen field instead of content,
 * alongside the inherited status and message.
 */
package com.jalrivik.response;

import com.jalrivik.model.LockGroupBean;

import java.util.List;

public class ResLockGroupList extends ResponseBase {
    private List<LockGroupBean> lockGroupBeen;

    public List<LockGroupBean> getLockGroupBeen() {
        return lockGroupBeen;
    }

    public void setLockGroupBeen(List<LockGroupBean> lockGroupBeen) {
        this.lockGroupBeen = lockGroupBeen;
    }
}

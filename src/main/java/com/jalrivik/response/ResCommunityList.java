/*
 * Response holding a list of CommunityWorker under communityWorkerList instead of content,
 * alongside the status, message and JSON from ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.CommunityWorker;

import java.util.List;

public class ResCommunityList extends ResponseBase {
    List<CommunityWorker> communityWorkerList;

    public List<CommunityWorker> getCommunityWorkerList() {
        return communityWorkerList;
    }

    public void setCommunityWorkerList(List<CommunityWorker> communityWorkerList) {
        this.communityWorkerList = communityWorkerList;
    }
}

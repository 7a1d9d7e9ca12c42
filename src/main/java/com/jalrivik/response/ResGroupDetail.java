/*
 * Response describing one group: its id, name, description, owner account, nickname, id and photo
 * URL, and its creation time, all as strings, plus the member list as ContactBean entries. Each
 * field starts null and is read and written only through plain getters and setters, next to the
 * status, message and JSON inherited from ResponseBase.
 */
package com.jalrivik.response;

import com.jalrivik.model.ContactBean;

import java.util.List;

public class ResGroupDetail extends ResponseBase {

    private String groupId;//群组Id
    private String groupdesc;//群描述
    private String groupname;//群名称
    private String owneraccount;//群主帐号
    /**
     * Owner nickname and, below, the owner photo URL sit beside the commented owner fields and are
     * only stored, never checked.
     */
    private String ownernickname;
    private String ownerid;//群主Id
    private String ownerphotourl;
    /**
     * Kept as a raw String; nothing here parses it or checks its format, so callers convert it
     * themselves.
     */
    private String createTime;

    /**
     * Group members; null until setMembers runs, so callers check for null before iterating.
     */
    private List<ContactBean> members;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupdesc() {
        return groupdesc;
    }

    public void setGroupdesc(String groupdesc) {
        this.groupdesc = groupdesc;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getOwneraccount() {
        return owneraccount;
    }

    public void setOwneraccount(String owneraccount) {
        this.owneraccount = owneraccount;
    }

    public String getOwnernickname() {
        return ownernickname;
    }

    public void setOwnernickname(String ownernickname) {
        this.ownernickname = ownernickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<ContactBean> getMembers() {
        return members;
    }

    public void setMembers(List<ContactBean> members) {
        this.members = members;
    }

    public String getOwnerphotourl() {
        return ownerphotourl;
    }

    public void setOwnerphotourl(String ownerphotourl) {
        this.ownerphotourl = ownerphotourl;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }
}

/*
 * Group details delivered as a response: identity, name, description, notice, avatar, owner
 * details, title and members. Several setters under different names write the same field. The
 * value read back is whichever of them ran last.
 */
package com.jalrivik.response;

import com.jalrivik.model.ChatUser;

import java.util.List;

public class GroupDetailStore extends BaseResponse {

    /**
     * Written by both setGroupId and setId.
     */
    private String groupId;//群组ID
    private String groupName;//群组名称
    /**
     * Written by setDescription and setGroupDesc, and read by getDescription and getGroupDesc.
     */
    private String description;//群组简介
    private String notice; //群组通知
    private String avatar;//头像
    private String creator;//群组创建者
    /**
     * Written by setOwner and setOwnerId, and read by getOwner and getOwnerName.
     */
    private String owner;//群主ID

    private String title;
    /**
     * Stored by reference as passed in, and null until setMembers runs.
     */
    private List<ChatUser> members; //群组成员列表
    private String ownerAccount;
    private String ownerNickname;
    private String ownerPhotoUrl;
    private String createTime;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public List<ChatUser> getMembers() {
        return members;
    }

    public void setMembers(List<ChatUser> members) {
        this.members = members;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Same id as setGroupId. */
    public void setId(String id) {
        this.groupId = id;
    }

    /** The group description, as getDescription. */
    public String getGroupDesc() {
        return description;
    }

    public void setGroupDesc(String groupDesc) {
        this.description = groupDesc;
    }

    /** The owner's id, as setOwner. */
    public void setOwnerId(String ownerId) {
        this.owner = ownerId;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    /**
     * Returns the value stored by setOwnerNickname.
     */
    public String getOwnerNick() {
        return ownerNickname;
    }

    /** The owner's id: member entries keep the user id as their name. */
    public String getOwnerName() {
        return owner;
    }

    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = ownerNickname;
    }

    /**
     * Returns the value stored by setOwnerPhotoUrl.
     */
    public String getOwnerAvatar() {
        return ownerPhotoUrl;
    }

    public void setOwnerPhotoUrl(String ownerPhotoUrl) {
        this.ownerPhotoUrl = ownerPhotoUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

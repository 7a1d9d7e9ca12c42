package com.jalrivik.util.eventbus;

/**
 * EventBus 消息：小区记录有更新（status 为 true 时记录页重新加载）。
 */
public class RecordCommunityMsg {

	private String msg;
	private boolean status;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}

/*
 * Callbacks routing to login or registration after the number check.
 */
package com.jalrivik.mvp.view;

/**
 * -- 登录1 View接口
 */
public interface LoginOneView extends View {
	void resultGotoLogin();

	void resultGotoRegister();

}

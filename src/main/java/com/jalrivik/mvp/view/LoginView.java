/*
 * Single callback receiving whether the login request succeeded or failed.
 */
package com.jalrivik.mvp.view;

/**
 * 登录的View接口
 */
public interface LoginView extends View {

	void resultLoginStatus(boolean result);
}

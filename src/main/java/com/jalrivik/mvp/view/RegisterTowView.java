/*
 * Callback receiving the outcome of registering with code and password.
 */
package com.jalrivik.mvp.view;

/**
 * 第二个注册的View接口
 *
 */
public interface RegisterTowView extends View {
	void regByRandomcode(boolean status);
}

/*
 * Callbacks for random-code request and code-confirmation results during registration.
 */
package com.jalrivik.mvp.view;

/**
 * 注册的View接口
 *
 */
public interface RegisterView extends View {
	void resultRandomcodeStatus(boolean result);

	void resultVaildCodeStatus(boolean result);
}

/*
 * Presenters here call showProgress() before starting each model request.
 */
package com.jalrivik.mvp.view;

/**
 * View底层接口，负责对进度条的基本操作，你可以根据自己的需求继续抽象你的View
 */
public interface View {

    void showProgress();

}

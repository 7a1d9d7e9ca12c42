package com.jalrivik.ui;

/**
 * The same row view cache as ui.views.BaseViewHolder, under the name SAuthAdapter imports.
 */
public class BaseViewHolder extends com.jalrivik.ui.views.BaseViewHolder {
}

package com.jalrivik.util;

/**
 * The app's shared dialogs (DialogHelper) under the name the helper listeners call.
 */
public class LoadingDialog extends DialogHelper {
}

/*
 * Accepts zero or more progress values to show, as varargs.
 */
package com.jalrivik.util.asynctask;

public interface IPublishProgress<Progress> {
    void showProgress(Progress... progress);
}

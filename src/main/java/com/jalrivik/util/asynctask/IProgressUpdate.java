/*
 * Callback receiving zero or more progress values as varargs.
 */
package com.jalrivik.util.asynctask;

public interface IProgressUpdate<Progress> {
    void onProgressUpdate(Progress... progress);
}

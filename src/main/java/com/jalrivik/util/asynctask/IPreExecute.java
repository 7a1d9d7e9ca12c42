/*
 * No-argument callback for setup before the background work runs.
 */
package com.jalrivik.util.asynctask;

public interface IPreExecute {

    void onPreExecute();
}

/*
 * Callback that receives the Result produced by the background work.
 */
package com.jalrivik.util.asynctask;

public interface IPostExecute<Result> {
    void onPostExecute(Result result);
}

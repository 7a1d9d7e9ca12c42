/*
 * Callback doing background work and reporting progress through the given publisher.
 */
package com.jalrivik.util.asynctask;

public interface IDoInBackground<Params, Progress, Result> {
    Result doInBackground(IPublishProgress<Progress> publish, Params... params);
}

/*
 * Callbacks for the start, update, reset and end of a flow step, each given the activity the step
 * runs in.
 */
package com.tencent.authsdk.activity;

public interface FlowListener {
    void onStepEnd(LifecycleListenerActivity lifecycleListenerActivity);

    void onStepReset(LifecycleListenerActivity lifecycleListenerActivity);

    void onStepStart(LifecycleListenerActivity lifecycleListenerActivity);

    void onStepUpdate(LifecycleListenerActivity lifecycleListenerActivity);
}

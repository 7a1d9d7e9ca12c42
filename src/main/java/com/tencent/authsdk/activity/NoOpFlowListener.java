/*
 * FlowListener whose four callbacks do nothing, so callers can pass a listener that ignores every
 * step event.
 */
package com.tencent.authsdk.activity;

public class NoOpFlowListener implements FlowListener {
    public void onStepStart(LifecycleListenerActivity activity) {
    }

    public void onStepUpdate(LifecycleListenerActivity activity) {
    }

    public void onStepReset(LifecycleListenerActivity activity) {
    }

    public void onStepEnd(LifecycleListenerActivity activity) {
    }
}

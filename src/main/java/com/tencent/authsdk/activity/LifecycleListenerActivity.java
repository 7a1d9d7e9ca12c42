/*
 * Broadcasts activity lifecycle events to registered FlowListeners, in registration order, each
 * after the superclass method. onCreate maps to onStepStart, onStart to onStepUpdate, onStop to
 * onStepReset and onDestroy to onStepEnd.
 */
package com.tencent.authsdk.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class LifecycleListenerActivity extends BaseActivity {
    private final ArrayList lifecycleListeners = new ArrayList();
    public void addLifecycleListener(FlowListener flowlistener) {
        // Duplicates are ignored, so a listener registered twice is still called once per event.
        if (!lifecycleListeners.contains(flowlistener))
            lifecycleListeners.add(flowlistener);
    }

    public void removeLifecycleListener(FlowListener flowlistener) {
        lifecycleListeners.remove(flowlistener);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A listener added after this point, for example in a subclass's onCreate after calling
        // super, misses onStepStart but receives the later events.
        super.onCreate(bundle);
        FlowListener flowlistener;
        // The loop body only assigns the listener, and the update clause makes the call. A
        // listener that adds or removes listeners during the callback changes the list
        // mid-iteration, which makes the iterator throw ConcurrentModificationException.
        for (Iterator iterator = lifecycleListeners.iterator(); iterator.hasNext(); flowlistener.onStepStart(this))
            flowlistener = (FlowListener) iterator.next();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlowListener flowlistener;
        for (Iterator iterator = lifecycleListeners.iterator(); iterator.hasNext(); flowlistener.onStepEnd(this))
            flowlistener = (FlowListener) iterator.next();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlowListener flowlistener;
        for (Iterator iterator = lifecycleListeners.iterator(); iterator.hasNext(); flowlistener.onStepUpdate(this))
            flowlistener = (FlowListener) iterator.next();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlowListener flowlistener;
        for (Iterator iterator = lifecycleListeners.iterator(); iterator.hasNext(); flowlistener.onStepReset(this))
            flowlistener = (FlowListener) iterator.next();
    }


}

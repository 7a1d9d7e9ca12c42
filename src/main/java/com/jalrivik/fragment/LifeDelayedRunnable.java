/*
 * Deferred task that passes a stored MQTT message string and FragmentLife's mContext to
 * MqttMessageHandler.handleMqttMessage, with the flag argument set to false.
 */
package com.jalrivik.fragment;

import com.jalrivik.util.MqttMessageHandler;

class LifeDelayedRunnable implements Runnable
{
    final FragmentLife life;
    final String message;
    
    LifeDelayedRunnable(FragmentLife fragmentlife, String s)
    {
        life = fragmentlife;
        message = s;
    }

    @Override
    public void run()
    {
        MqttMessageHandler.handleMqttMessage(message, life.mContext, false);
    }
}

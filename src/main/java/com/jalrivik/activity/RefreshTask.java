package com.jalrivik.activity;

/**
 * Refreshes the chat state of the activity held by a {@link MessageListener}.
 */
class RefreshTask implements Runnable {
    final MessageListener target;

    RefreshTask(MessageListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Marks the chat read first, then refreshes the chat badge, on every run.
        target.activity.markChatRead();
        target.activity.updateChatBadge();
    }
}

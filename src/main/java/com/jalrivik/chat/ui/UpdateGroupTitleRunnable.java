/*
 * Runs on the UI thread after a successful fetch. It sets the title to the group name followed by
 * the member count in brackets, then refreshes the member list.
 */
package com.jalrivik.chat.ui;

class UpdateGroupTitleRunnable implements Runnable {
    final FetchGroupRunnable fetchTask;

    UpdateGroupTitleRunnable(FetchGroupRunnable fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void run() {
        // For a group named Team with 5 affiliations, the title reads "Team(5)".
        fetchTask.activity.titleView.setText(fetchTask.activity.group.getGroupName() + "(" + fetchTask.activity.group.getAffiliationsCount() + ")");
        fetchTask.activity.refreshMembers();
    }
}

/*
 * Process-wide, eagerly created registry of open activities kept in insertion order. Callers add
 * and remove activities themselves; exitApp finishes each one still listed and then ends the
 * process with System.exit(0).
 */
package com.jalrivik.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity栈
 */
public class ActivityStack {
	private static ActivityStack INSTANCE = new ActivityStack();

	private List<Activity> activities = new LinkedList<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);

	}

	public void exitApp() {
		for (Activity a : activities)
			a.finish();
		System.exit(0);
	}
}

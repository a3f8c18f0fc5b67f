/*
 * Turns per-activity start and stop callbacks into app-wide background and foreground events for
 * one observer. It keeps the set of started activities: when the last one stops, the app counts as
 * being in the background, and the next start after that reports foreground. The other callbacks
 * do nothing, except that destroying the activity that is itself the observer unregisters these
 * callbacks.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.lifecycle.SGLifecycleObserver;

import java.util.HashSet;
import java.util.Set;

public class SGActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	private final SGLifecycleObserver observer;
	private final Set<Activity> startedActivities = new HashSet<>();
	private boolean inBackground;

	public SGActivityLifecycleCallbacks(SGLifecycleObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// inBackground starts false, so the first start after registration reports nothing; add
		// returning false keeps a second start of the same activity from counting.
		if (startedActivities.add(activity) && inBackground) {
			inBackground = false;
			observer.onAppForeground();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
			inBackground = true;
			observer.onAppBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == observer) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}

/*
 * Receives app-wide background and foreground events, as SGActivityLifecycleCallbacks reports
 * them.
 */
package com.telbero.android.lib.controller.lifecycle;

public interface SGLifecycleObserver {
	void onAppBackground();

	void onAppForeground();
}

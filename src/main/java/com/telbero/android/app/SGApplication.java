/*
 * Creates the ServiceLocator's shared handlers once, when the application process starts.
 */
package com.telbero.android.app;

import android.app.Application;

public class SGApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ServiceLocator.init(this);
	}
}

/*
 * Holds process-wide singletons: the application context plus one push handler, one deep link
 * handler and one app version controller, all created by init. init is package-private and
 * SGApplication.onCreate calls it, so every getter returns null and getPreferences has no context
 * before that call. getPreferences looks up the default SharedPreferences of the stored context on
 * each call.
 */
package com.telbero.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.controller.SGAppVersionController;
import com.telbero.android.lib.controller.deeplink.SGDeepLinkHandler;
import com.telbero.android.lib.controller.push.SGPushHandler;

public class ServiceLocator {
	private static Context context;
	private static SGPushHandler pushHandler;
	private static SGDeepLinkHandler deepLinkHandler;
	private static SGAppVersionController appVersionController;

	static void init(Context applicationContext) {
		context = applicationContext;
		pushHandler = new SGPushHandler();
		deepLinkHandler = new SGDeepLinkHandler();
		appVersionController = new SGAppVersionController();
	}

	public static SGPushHandler getPushHandler() {
		return pushHandler;
	}

	public static SGDeepLinkHandler getDeepLinkHandler() {
		return deepLinkHandler;
	}

	public static SGAppVersionController getAppVersionController() {
		return appVersionController;
	}

	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}

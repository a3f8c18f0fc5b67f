/*
 * Shared base of the smartphone and tablet activities: it loads the app config and reporting
 * before base-class creation, opens push notifications and deep links carried by the current
 * intent, and submits the app version. The subclasses call checkPushMessage() and handleDeepLink()
 * at the end of their onCreate, and onNewIntent runs them again for intents delivered to a running
 * instance. The push id arrives under the "telbero" extra that GcmIntentService puts into the
 * notification's intent.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.ServiceLocator;
import com.telbero.android.app13353.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGCrashReporter;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.controller.deeplink.SGDeepLinkHandler;
import com.telbero.android.lib.controller.push.SGPushHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

public class SGActivityMain extends SGActivityAbstract implements SGServerConfigDialogListener {
	/**
	 * Static, so it is shared by both subclasses and outlives single activity instances; it holds
	 * only the most recently opened push id.
	 */
	private static String lastNotificationId;

	private void setupErrorReporting() {
		errorReporter = SGErrorReporter.getInstance(this);
		errorReporter.setReportUrl("https://api.vendor.example/applog/error");
		errorReporter.setLogLevel(Log.ERROR);
	}

	private void setupCrashReporting() {
		// Debug builds keep the default handler; otherwise the crash reporter becomes the uncaught
		// exception handler for every thread.
		if (!isDebugMode())
		{
			crashHandler = SGCrashReporter.getInstance(this);
			((SGCrashReporter) crashHandler).setReportUrl("https://api.vendor.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	/**
	 * Loads the app config
	 */
	private void loadAppConfig() {
        // Same tablet test as SGStartupPage and GcmIntentService, so the config describes the
        // activity that SGStartupPage left enabled and the notification opens.
        boolean isTabletApp = isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp);
        boolean debugMode = getResources().getBoolean(R.bool.debug);
        String codeBase = getResources().getString(R.string.codeBase);
        String serverApiKey = getResources().getString(R.string.serverApiKey);
        String appIdentifier = getResources().getString(R.string.appIdentifier);
        String apiServerUrl = getResources().getString(R.string.apiUrl);

        // pass the configuration values on
        setAppConfig(serverApiKey, SGClientContentProvider.getAuthority(), codeBase, debugMode, isTabletApp, appIdentifier, apiServerUrl);
	}

	public void openPushNotification(String notificationId) {
		SGPushHandler pushHandler = ServiceLocator.getPushHandler();
		pushHandler.setActivity(this);
		pushHandler.openNotification(notificationId);
	}

	protected boolean checkPushMessage() {
		boolean hasMessage = false;
		Intent intent = getIntent();

		Bundle extras = intent.getExtras();
		if (extras != null) {
			String notificationId = extras.getString("telbero");
			if (notificationId != null) {
				// Example: id "A" opens; the same intent with "A" again is only logged; "B" then
				// opens and replaces it, so a later "A" would open again.
				if (lastNotificationId == null || !notificationId.equals(lastNotificationId)) {
					if (isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: "
								+ notificationId, Toast.LENGTH_LONG).show();
					}
					Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);
					lastNotificationId = notificationId;
					openPushNotification(notificationId);
					hasMessage = true;
				} else {
					Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				}
			} else {
				Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		} else {
			Log.i(logTag, "checkPushMessage => no notification found.");
		}

		return hasMessage;
	}

	/**
	 * Passes the URI of the current intent, if there is one, to the deep link handler.
	 */
	protected void handleDeepLink() {
		Intent currentIntent = getIntent();
		if (currentIntent != null) {
			Uri data = currentIntent.getData();
			if (data != null) {
				SGDeepLinkHandler applinkHandler = ServiceLocator.getDeepLinkHandler();
				applinkHandler.setActivity(this);
				applinkHandler.handleUri(data);
			}
		}
	}

	/**
	 * Called on each subclass creation, except debug builds that show the server config dialog,
	 * which call it from onServerConfigConfirmed instead.
	 */
	protected void updateAppVersion() {
		// submit the app version
		String appVersionCode = null;
		try {
			// If the package lookup fails, the stack trace is printed and a null version is
			// submitted.
			appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The controller is fetched and bound to this activity once, then reused on later calls.
		if (appVersionController == null) {
			appVersionController = ServiceLocator.getAppVersionController();
			appVersionController.setActivity(this);
		}

		if (appVersionController != null) {
			appVersionController.submitAppVersion(appVersionCode);
		}
	}

	/**
	 * Callback from the {@link SGServerConfigDialog}
	 */
	@Override
	public void onServerConfigConfirmed(SGServerConfigDialog dialog) {
		// submit the app version
		updateAppVersion();
	}

	/**
	 * Callback from the {@link SGServerConfigDialog}
	 */
	@Override
	public void onServerConfigCancelled(SGServerConfigDialog dialog) {
		// finish activity
		onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reporting and app config are set up before super.onCreate, so the base class already has
		// them during its own creation.
		// The app config comes first: setupCrashReporting() asks isDebugMode().
		loadAppConfig();

		setupCrashReporting();
		setupErrorReporting();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(logTag, "call onNewIntent with intent: " + intent);

		super.onNewIntent(intent);
		// Replacing the stored intent first is needed because checkPushMessage() and
		// handleDeepLink() read getIntent(); otherwise they would see the intent that created the
		// activity.
		setIntent(intent);
		checkPushMessage();
		handleDeepLink();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}

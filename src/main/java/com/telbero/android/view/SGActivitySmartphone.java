package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.ServiceLocator;
import com.telbero.android.app13353.R;
import com.telbero.android.lib.controller.SGActivityLifecycleCallbacks;
import com.telbero.android.lib.controller.lifecycle.SGLifecycleObserver;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivitySmartphone extends SGActivityMain implements SGLifecycleObserver {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate loads the app config that the layout setup below relies on.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_smartphone_main_layout);

		mainContentContainer = findViewById(R.id.flMainContentSmartphone);
		navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
		menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
		scannerContainer = findViewById(R.id.flScannerSmartphone);

		navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
		// The containers must be assigned before setupCommon(), which uses these fields.
		pushOverlay = findViewById(R.id.sgPushOverlayContainerSmartphone);

		// do common setup
		setupCommon();

		// check push message and application links
		checkPushMessage();
		// Runs after setupCommon() so the push and deep link handlers work on a fully built
		// activity.
		handleDeepLink();

		// register lifecycle callback
		getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleCallbacks(this));

		// The dialog shows only on a fresh start (no saved state) while the preference is 1
		// (default); otherwise stored server values are reapplied and the version is submitted
		// right away. When the dialog shows, the version is submitted from its confirm callback.
		if (isDebugMode()) {
			// debug builds check if the server config dialog
			// should be visible or the app loads directly
			if (ServiceLocator.getPreferences().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
				// server config is needed for first start to connect to the API.
				SGServerConfigDialog dialog = new SGServerConfigDialog();
				dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
			} else {
				// update server config to app config, because something could be changed
				// to the values in SGClientContentProvider
				SGServerConfigDialog.setApiServerUrl(this, ServiceLocator.getPreferences().getString("sg_api_server_url", ""));
				// Empty string is the default when nothing was stored.
				SGServerConfigDialog.setAppIdentifier(ServiceLocator.getPreferences().getString("sg_app_identifier", ""));

				// submit the app version
				updateAppVersion();
			}
		} else {
			// submit the app version
			updateAppVersion();
		}
	}
}

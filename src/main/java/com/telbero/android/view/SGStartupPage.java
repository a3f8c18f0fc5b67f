package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app13353.R;

/**
 * SGStartupPage checks if the app is running on a tablet or on a smartphone, disables the
 * activity that is not needed and starts the matching one.
 */
public class SGStartupPage extends Activity {
	/**
	 * Disables the given activity. DONT_KILL_APP keeps the process running while the component
	 * state changes.
	 */
	private void disableActivity(Context context, Class<? extends Activity> activityClass) {
		if (context != null && activityClass != null) {
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, activityClass),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}

    /**
     * Determine if the device is running API level greater or equals sdk
     */
    private static boolean isSdkAtLeast(int sdk) {
        return android.os.Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Determine if the device is running greater or equal than the screenLayoutSize defined in
     * Configuration
     */
    private boolean isScreenAtLeast(int screenLayout){
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenLayout;
    }

    /**
     * Determine if the device is at least running honeycomb
     */
    private static boolean isHoneycombOrNewer() {
        return isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
    }

    private boolean isLargeScreen() {
        return isScreenAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

	public void startTabletApp() {
		// The smartphone activity is disabled so only the tablet one can be launched, including
		// from notifications.
		disableActivity(this, SGActivitySmartphone.class);
		startActivityAndFinish(new Intent(getBaseContext(), SGActivityTablet.class), null);
	}

	protected void startActivityAndFinish(Intent intent, Bundle args) {
		if (intent != null) {
			if (args != null) {
				intent.putExtras(args);
			}

			// finish() straight after starting means this activity never receives the result; it
			// only routes to the main activity.
			startActivityForResult(intent, 0);
			finish();
		}
	}

	public void startSmartphoneApp() {
		// The tablet activity is disabled so only the smartphone one can be launched.
		disableActivity(this, SGActivityTablet.class);
		startActivityAndFinish(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must match the tablet test in SGActivityMain and GcmIntentService, or notifications
        // could target the disabled activity.
        if (isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp)) {
			startTabletApp();
		} else {
			startSmartphoneApp();
		}
	}
}

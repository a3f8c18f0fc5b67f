package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app13353.R;
import com.telbero.android.lib.base.SGComponent;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This {@link IntentService} does the actual handling of the GCM message.
 * {@link GcmBroadcastReceiver} holds a partial wake lock for this service while the service does
 * its work.
 */
public class GcmIntentService extends IntentService implements SGComponent {
	/**
	 * Set by updateTabletMode() before each notification is built, so it follows the current
	 * screen configuration rather than the one at service creation.
	 */
	private boolean tabletMode;
	private NotificationManager notificationManager;
	protected String logTag = getClass().getSimpleName();

	public GcmIntentService() {
		super("GcmIntentService");
	}

	private void updateTabletMode() {
        // Must stay in step with the same test in SGStartupPage, which disables whichever main
        // activity is not chosen; a notification aimed at the disabled activity could not open it.
        if (isLargeScreen() && isHoneycombOrNewer() && getResources().getBoolean(R.bool.isTabletApp)) {
			tabletMode = true;
		} else {
			tabletMode = false;
		}
	}

	private void showNotification(Bundle extras) {
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// The "telbero" extra is the notification id; it is also passed to the opened activity
		// under the same key, where SGActivityMain reads it.
		String notificationId = extras.getString("telbero");

		//check if the message contains a notification id
		if (notificationId != null) {
			String messageTitle = extras.getString("title");
			String messageText = extras.getString("text");

			Bundle bundle = new Bundle();
			bundle.putString("telbero", notificationId);
			Log.i(logTag, "building notification with notificationId: " + notificationId);

			Intent resultIntent;

			if (tabletMode) {
				resultIntent = new Intent(this, SGActivityTablet.class);
			} else {
				resultIntent = new Intent(this, SGActivitySmartphone.class);
			}

			resultIntent.putExtras(bundle);
			// CLEAR_TOP with SINGLE_TOP reuses a running main activity, which then gets the id
			// through onNewIntent instead of a second instance being created.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// Using the id's hash as request code keeps pending intents for different ids apart;
			// FLAG_UPDATE_CURRENT replaces extras when the same id arrives again.
			PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId.hashCode(),
					resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setContentTitle(messageTitle).setContentText(messageText)
					.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(messageText))
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));

			// Levels 19 and below draw the small icon with the app icon; later levels use the
			// separate cart drawable.
			if (isKitKatOrOlder()) {
				//KitKat and before use the app icon
				mBuilder.setSmallIcon(R.drawable.telbero_icon);
			} else {
				//newer versions use the shopping cart icon
				mBuilder.setSmallIcon(R.drawable.push_shopping_cart_icon);
			}

			mBuilder.setContentIntent(contentIntent);

			// Tag plus hash identify the notification, so a repeated id replaces the shown entry
			// instead of adding another.
			notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
		} else {
			Log.w(logTag, "can not perform showNotification() => notificationId is null.");
		}
	}

	/**
	 * Determine if the device is running API level greater or equals sdk
	 */
	private static boolean isSdkAtLeast(int sdk) {
		return android.os.Build.VERSION.SDK_INT >= sdk;
	}

	/**
	 * Determine if the device is running API level lower or equals 19 (KitKat)
	 */
	private static boolean isKitKatOrOlder() {
		// True for API level 19 and below.
		return Build.VERSION_CODES.KITKAT >= android.os.Build.VERSION.SDK_INT;
	}

	private boolean isScreenAtLeast(int screenLayout) {
		// Size buckets are ordered small, normal, large, xlarge, so ">=" large also matches
		// xlarge.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenLayout;
	}

	/**
	 * Determine if the device is at least running honeycomb
	 */
	private static boolean isHoneycombOrNewer() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isLargeScreen() {
		return isScreenAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
    protected void onHandleIntent(Intent intent) {
        Log.i(logTag, "GCMIntentService - onHandleIntent");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);
        if (extras != null && !extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e(logTag, "PushMessageType : Error");

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.i(logTag, "PushMessageType : Deleted");

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.i(logTag, "It is regular message type. Send notification...");
                // Tablet mode is refreshed right before building, so a configuration change
                // between messages picks the right target activity.
                updateTabletMode();
                showNotification(extras);
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}

/*
 * Robolectric tests of push handling. receive broadcasts a message with the GCM receive action,
 * runs the main looper and makes the service that the receiver started handle the intent. It
 * checks that a wake lock is held until the service completes the intent. The tests assert that a
 * message with an id posts one notification even when delivered twice, and that messages without
 * an id, or of an error or deleted type, post none.
 */
package com.telbero.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	/** Broadcasts the GCM message and runs the service that the receiver starts. */
	private void receive(Intent message) {
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		// Delivers the broadcast, so the receiver has started the service before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void messageWithIdPostsOneNotificationOpeningTheMainScreen() {
		Intent sale = new Intent().putExtra("telbero", "n6").putExtra("title", "Sale").putExtra("text", "Today only");
		receive(new Intent(sale));
		receive(sale);
		assertEquals(1, shadowOf(notifications).size());
		// Looked up by tag "n6" and id "n6".hashCode(), the pair the service must post under.
		Notification notification = shadowOf(notifications).getNotification("n6", "n6".hashCode());
		assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SGActivitySmartphone.class.getName(), open.getComponent().getClassName());
		assertEquals("n6", open.getStringExtra("telbero"));
	}

	@Test
	public void otherMessagesPostNothing() {
		receive(new Intent().putExtra("title", "no id"));
		receive(new Intent().putExtra("message_type", "send_error").putExtra("telbero", "n9"));
		receive(new Intent().putExtra("message_type", "deleted_messages").putExtra("telbero", "n9"));
		// An empty intent handled directly, without the receiver, so it carries no wake lock id.
		new GcmIntentService().onHandleIntent(new Intent());
		assertEquals(0, shadowOf(notifications).size());
	}
}

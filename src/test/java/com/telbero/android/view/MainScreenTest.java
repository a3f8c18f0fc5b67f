/*
 * Robolectric tests of the main screen: routing by screen size, the content WebView behind the
 * splash, pausing in the background, notifications in the overlay and deep links behind the code
 * base. route starts SGStartupPage and checks that it starts one screen class, disables the other
 * class's component and finishes. start takes the phone screen through its whole start-up
 * lifecycle from a given intent.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.List;

import com.telbero.android.app13353.R;
import com.telbero.android.lib.controller.SGCrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Every asserted content URL is built from this value, so it must match the code base that the
	 * test configuration gives.
	 */
	private static final String CODE_BASE = "http://localhost:8080/app/";

	/** Starts SGStartupPage and returns the intent of the main screen that it starts. */
	private static Intent route(Class<? extends Activity> started, Class<? extends Activity> disabled) {
		SGStartupPage page = Robolectric.setupActivity(SGStartupPage.class);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(started.getName(), next.getComponent().getClassName());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
		assertTrue(page.isFinishing());
		return next;
	}

	private static SGActivitySmartphone start(Intent intent) {
		return Robolectric.buildActivity(SGActivitySmartphone.class, intent).setup().get();
	}

	private static String url(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void phoneStartsTheMainScreenWithItsContentBehindTheSplash() {
		SGActivitySmartphone activity = start(route(SGActivitySmartphone.class, SGActivityTablet.class));
		assertSame(activity.contentView, activity.<ViewGroup>findViewById(R.id.flMainContentSmartphone).getChildAt(0));
		assertEquals(CODE_BASE, url(activity.contentView));
		View splash = activity.findViewById(R.id.sgSplashScreenContainerSmartphone);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals(View.GONE, activity.pushOverlay.getVisibility());
		// Robolectric's WebView loads no page, so the test calls the client's onPageFinished
		// itself to check that the splash is hidden.
		shadowOf(activity.contentView).getWebViewClient().onPageFinished(activity.contentView, CODE_BASE);
		assertEquals(View.GONE, splash.getVisibility());
		// In this configuration, starting the screen installs an SGCrashReporter as the default
		// handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SGCrashReporter);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletStartsTheTabletScreen() {
		Intent next = route(SGActivityTablet.class, SGActivitySmartphone.class);
		assertEquals(CODE_BASE, url(Robolectric.buildActivity(SGActivityTablet.class, next).setup().get().contentView));
	}

	@Test
	public void backgroundPausesAndForegroundResumesTheContent() {
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		ShadowWebView content = shadowOf(controller.get().contentView);
		// Stopping the only started activity sends the app to the background, which must pause the
		// WebView without resuming it.
		controller.pause().stop();
		assertTrue(content.wasOnPauseCalled());
		assertFalse(content.wasOnResumeCalled());
		// The next start after the background reports foreground, which resumes the WebView.
		controller.restart();
		assertTrue(content.wasOnResumeCalled());
		controller.recreate();
		// After recreate, only one lifecycle callbacks object may stay registered, so the
		// destroyed activity's object was removed; the list is read by reflection from a private
		// Application field.
		assertEquals(1, ReflectionHelpers.<List<?>>getField(controller.get().getApplication(), "mActivityLifecycleCallbacks").size());
	}

	@Test
	public void notificationOpensInTheOverlayOnceAndBackHidesIt() {
		SGActivitySmartphone activity = start(new Intent().putExtra("telbero", "n7"));
		WebView overlay = (WebView) activity.pushOverlay.getChildAt(0);
		assertEquals(View.VISIBLE, activity.pushOverlay.getVisibility());
		assertEquals("http://localhost:8080/api/notifications/n7", url(overlay));
		activity.onBackPressed();
		assertEquals(View.GONE, activity.pushOverlay.getVisibility());
		assertFalse(activity.isFinishing());
		// The id already shown leaves the overlay hidden, while a different id shows it again with
		// that id's URL.
		activity.onNewIntent(new Intent().putExtra("telbero", "n7"));
		assertEquals(View.GONE, activity.pushOverlay.getVisibility());
		activity.onNewIntent(new Intent().putExtra("telbero", "n8"));
		assertEquals(View.VISIBLE, activity.pushOverlay.getVisibility());
		assertEquals("http://localhost:8080/api/notifications/n8", url(overlay));
	}

	@Test
	public void deepLinkLoadsWhatFollowsTheSchemeBehindTheCodeBase() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app13353://product/42?x=1"));
		SGActivitySmartphone activity = start(new Intent(link));
		// The VIEW link for this scheme must resolve to exactly two activities.
		assertEquals(2, activity.getPackageManager().queryIntentActivities(link, 0).size());
		assertEquals(CODE_BASE + "product/42?x=1", url(activity.contentView));
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app13353://")));
		// An empty part after the scheme loads the bare code base.
		assertEquals(CODE_BASE, url(activity.contentView));
	}
}

/*
 * Prints the main screen as a view tree. It starts SGStartupPage, takes the screen it routes to
 * through start-up, and prints each view with its resource id, class, a hidden mark, its text and
 * its last loaded URL, indented two spaces per level. If a dialog was shown, its custom area and
 * its two buttons follow, prefixed with "dialog: ". The qualifiers system property picks the
 * device configuration.
 */
package com.telbero.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start command of the README, not a test: prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private static void print(View view, String indent) {
		// Views without an id return View.NO_ID, which is -1, so only positive ids are looked up
		// by name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + " " : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String url = view instanceof WebView ? " " + shadowOf((WebView) view).getLastLoadedUrl() : "";
		System.out.println(indent + id + view.getClass().getSimpleName() + (view.isShown() ? "" : " (hidden)") + text + url);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}

	@Test
	public void start() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "+"));
		Intent main = shadowOf(Robolectric.setupActivity(SGStartupPage.class)).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
		print(Robolectric.buildActivity(screen, main).setup().get().findViewById(android.R.id.content), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// button1 and button2 are an AlertDialog's positive and negative buttons.
		for (int id : dialog == null ? new int[0] : new int[] { android.R.id.custom, android.R.id.button1, android.R.id.button2 }) {
			print(dialog.findViewById(id), "dialog: ");
		}
		// Gives threads started along with the screen two seconds to run before the test returns.
		Thread.sleep(2000);
	}
}

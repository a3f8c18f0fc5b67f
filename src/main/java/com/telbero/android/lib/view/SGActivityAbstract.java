/*
 * Base activity for the main screens. It keeps the app config in static fields that the handlers
 * read, and it builds a WebView that loads the code base inside the main content container.
 * Subclasses must assign the containers, the splash container and the push overlay before calling
 * setupCommon. Background and foreground events pause and resume that WebView, and Back first
 * closes a visible overlay.
 */
package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGAppVersionController;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

public abstract class SGActivityAbstract extends FragmentActivity {
	/** The process-wide app config, set by setAppConfig. */
	public static String serverApiKey, codeBase, appIdentifier, apiServerUrl;
	private static boolean debug;

	protected String logTag = getClass().getSimpleName();
	protected SGErrorReporter errorReporter;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected SGAppVersionController appVersionController;

	protected FrameLayout mainContentContainer, navigationBarContainer, menuBarContainer, scannerContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	public SGInterjectionOverlay pushOverlay;
	public WebView contentView;

	protected void setAppConfig(String serverApiKey, String authority, String codeBase, boolean debug,
			boolean isTabletApp, String appIdentifier, String apiServerUrl) {
		SGActivityAbstract.serverApiKey = serverApiKey;
		SGActivityAbstract.codeBase = codeBase;
		SGActivityAbstract.debug = debug;
		SGActivityAbstract.appIdentifier = appIdentifier;
		SGActivityAbstract.apiServerUrl = apiServerUrl;
	}

	protected boolean isDebugMode() {
		return debug;
	}

	/**
	 * Masks out the size bits of screenLayout: LARGE and XLARGE pass, while SMALL and NORMAL do
	 * not.
	 */
	protected boolean isLargeScreen() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected boolean isHoneycombOrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	protected void setupCommon() {
		pushOverlay.setVisibility(View.GONE);
		// contentView exists only after this line, so onAppBackground, onAppForeground and the
		// deep link handler must not run before setupCommon.
		contentView = new WebView(this);
		contentView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				splashScreenContainer.setVisibility(View.GONE);
			}
		});
		mainContentContainer.addView(contentView);
		contentView.loadUrl(codeBase);
	}

	public void onAppBackground() {
		contentView.onPause();
		// pauseTimers acts on every WebView in the process, not only this one.
		contentView.pauseTimers();
	}

	public void onAppForeground() {
		contentView.resumeTimers();
		contentView.onResume();
	}

	@Override
	public void onBackPressed() {
		if (pushOverlay.getVisibility() == View.VISIBLE) {
			pushOverlay.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}

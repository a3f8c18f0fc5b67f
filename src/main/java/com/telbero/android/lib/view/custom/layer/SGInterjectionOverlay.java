/*
 * A FrameLayout holding one WebView; show makes the layer visible and loads the URL there, and
 * callers hide it by setting its visibility.
 */
package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class SGInterjectionOverlay extends FrameLayout {
	private final WebView webView;

	public SGInterjectionOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		addView(webView);
	}

	public void show(String url) {
		setVisibility(VISIBLE);
		webView.loadUrl(url);
	}
}

/*
 * Returns the fixed authority string of this app's content provider.
 */
package com.telbero.android.controller.provider;

public class SGClientContentProvider {
	public static String getAuthority() {
		return "com.telbero.android.app13353.provider";
	}
}

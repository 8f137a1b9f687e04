/*
 * A WebView subclass that only passes the given Activity up as its context.
 */
package com.obraria.android.mycustom;

import android.app.Activity;
import android.webkit.WebView;

/*
 * webView的控件
 */
public class ActivityWebView extends WebView {

	public ActivityWebView(Activity activity) {
		super(activity);
	}
}

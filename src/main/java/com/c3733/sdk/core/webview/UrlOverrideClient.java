/*
 * Keeps http and https links inside the dialog's WebView and hands every other scheme to an app
 * through an ACTION_VIEW intent, showing a toast when no app can open it.
 */
package com.c3733.sdk.core.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.util.BaseWebViewClient;

final class UrlOverrideClient extends BaseWebViewClient {
	private WebDialog dialog;

	UrlOverrideClient(WebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http")) {
			Logger.info("web jump to", url);
			view.loadUrl(url);
		} else {
			view.stopLoading();
			// 非 http 链接交给系统中能处理的应用打开
			try {
				Logger.info("open url", url);
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK lets startActivity work from the dialog's context even when that
				// context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.dialog.getContext().startActivity(intent);
			} catch (Exception e) {
				ToastUtil.show("未找到相关应用");
				e.printStackTrace();
			}
		}
		return true;
	}
}

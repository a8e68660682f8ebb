/*
 * Handles the authorization page's back button: it steps back through the web view history while
 * there is any, and only on the first page ends the page with the cancel result code and no data.
 */
package app.ui;

import android.view.View;

import com.evmerel.account.oauth.activity.AuthorizeActivity;

public class BackClickListener implements View.OnClickListener {
    public final AuthorizeActivity activity;
    public BackClickListener(AuthorizeActivity authorizeActivity) {
        this.activity = authorizeActivity;
    }
    @Override
    public void onClick(View view) {
        if (activity.mWebView.canGoBack()) {
            activity.mWebView.goBack();
        } else {
            activity.setAuthResult(AuthorizeActivity.cancelResultCode, null);
        }
    }
}

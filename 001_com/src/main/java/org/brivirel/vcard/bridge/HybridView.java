/*
 * Declares what a hybrid page view must offer: URL loading and back navigation, client and
 * settings hooks, its underlying Android View, teardown, and a listener that receives visibility
 * changes as a boolean.
 */
package org.brivirel.vcard.bridge;

import android.view.View;

public interface HybridView {
   boolean canGoBack();

   void loadUrl(String url);

   void goBack();

   void setHybridViewClient(HybridViewClient viewClient);

   void setHybridChromeClient(HybridChromeClient chromClient);

   HybridSettings getSettings();

   View getWebView();

   void destroy();

   void setOnVisibilityChangedListener(
           HybridView.OnVisibilityChangedListener onVisibilityChangedListener);

   HybridManager getHybridManager();

   boolean needRunInBackground();

   interface OnVisibilityChangedListener {
      void onVisibilityChanged(boolean visible);
   }
}

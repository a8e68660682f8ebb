/*
 * Base class whose lifecycle, page change, activity result, permission result and new intent
 * callbacks are all empty, so a subclass overrides only the events it needs.
 */
package org.brivirel.vcard.bridge;

import android.content.Intent;

public abstract class LifecycleListener {
   public void onResume() {
   }

   public void onPause() {
   }

   public void onStart() {
   }

   public void onStop() {
   }

   public void onDestroy() {
   }

   public void onPageChange() {
   }

   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                          int[] grantResults) {
   }

   public void onNewIntent(Intent intent) {
   }
}

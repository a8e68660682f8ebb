/*
 * Entry point that scripts reach under the name JsBridge. It turns V8 parameter objects into a
 * serializable map and hands the call to ExtensionManager, returning that manager's Response.
 */
package org.brivirel.vcard.bridge;

import android.webkit.JavascriptInterface;

import com.eclipsesource.v8.V8Object;

import java.util.Locale;
import java.util.Map;

import org.brivirel.vcard.render.jsruntime.serialize.JavaSerializeObject;

public class JsInterface {
   public static final String INTERFACE_NAME = "JsBridge";
   private ExtensionManager mManager;

   public JsInterface(ExtensionManager manager) {
      mManager = manager;
   }

   @JavascriptInterface
   public Response invoke(String feature, String action, Object rawParams, String callbackId,
                          int instanceId) {
      Object params = rawParams;
      if (rawParams instanceof V8Object) {
         V8Object v8Params = (V8Object) rawParams;
         // An undefined V8 value ends the call here. It returns a Response with code 200 and a
         // message naming the feature and action, and the manager is never invoked.
         if (v8Params.isUndefined()) {
            return new Response(200, String.format(Locale.ROOT,
                    "%s with action %s, rawParams can't be undefined", feature, action));
         }
         // Parameters that are not V8 objects, including null, reach the manager unchanged.
         params = new JavaSerializeObject((Map) V8ObjectHelper.toMap(v8Params));
      }
      return mManager.invoke(feature, action, params, callbackId, instanceId);
   }
}

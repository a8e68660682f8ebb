/*
 * Links a V8 object to an id in InstanceManager. Releasing it first releases the registered
 * instance, if one exists, then removes the id, and finally releases the V8 handle.
 */
package org.brivirel.vcard.bridge;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;

public class InstanceV8Object extends V8Object {
   private int id;

   public InstanceV8Object(V8 runtime, int id) {
      super(runtime, null);
      this.id = id;
   }

   @Override
   public void release() {
      InstanceManager.IInstance instance = InstanceManager.getInstance().getInstance(id);

      if (instance != null) {
         instance.release();
      }

      InstanceManager.getInstance().removeInstance(id);
      super.release();
   }
}

/*
 * Contract for objects that build their own V8Object in a given runtime.
 */
package org.brivirel.render.jsruntime.serialize;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;

public interface HandlerObject {
    V8Object toV8Object(V8 v8);
}

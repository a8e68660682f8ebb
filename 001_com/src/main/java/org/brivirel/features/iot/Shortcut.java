/*
 * Refuses every shortcut action with code 200 and a fixed message instead of delegating to the
 * parent.
 */
package org.brivirel.features.iot;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.InheritedAnnotation;

@InheritedAnnotation
public class Shortcut extends org.brivirel.features.Shortcut {
    @Override
    protected Response invokeInner(Request request) throws Exception {
        return new Response(200, "forbid to create shortcut.");
    }
}

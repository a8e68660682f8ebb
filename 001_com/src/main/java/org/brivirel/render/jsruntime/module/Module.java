/*
 * Contract for a native module: its name, its action metadata, and invoke, which runs a named
 * action with string params.
 */
package org.brivirel.render.jsruntime.module;

import org.brivirel.bridge.Response;
import org.brivirel.render.PageNotFoundException;
import org.json.JSONException;

public interface Module {

    enum Mode {
        SYNC, ASYNC, CALLBACK
    }

    ModuleMetadata getMetaData();

    String getName();

    Response invoke(String action, String params) throws PageNotFoundException, JSONException;
}

/*
 * Keeps native modules keyed by "system." plus their name, with each module's metadata in a second
 * map under the same key, and routes calls from JavaScript or from another process to them.
 * addModule filters modules and methods against the CardConfig feature blacklist, so modules must
 * be added before publish, which sends a registerModules script listing only what is held at that
 * moment. register binds a proxy into a V8 runtime once; dispose releases it so a later register
 * can bind again.
 */
package org.brivirel.render.jsruntime.module;

import android.os.RemoteException;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.Response;
import org.brivirel.card.ICardV8Service;
import org.brivirel.render.jsruntime.JsUtils;
import org.brivirel.runtime.CardConfig;
import org.json.JSONArray;

public class ModuleManager {
    private static final String TAG = "ModuleManager";
    static final String PREFIX = "system";

    /**
     * Both maps share the same "system.name" keys; buildRegisterScript reads metadataMap for each
     * key found here.
     */
    private Map<String, Module> modules = new HashMap<>();
    private V8Proxy v8Proxy;
    private Map<String, ModuleMetadata> metadataMap = new HashMap<>();

    public void addModule(Module module) {
        Map<String, CardConfig.FeatureBlacklistItem> featureBlacklistMap =
                CardConfig.getInstance().getFeatureBlacklistMap();
        ModuleMetadata metaData = module.getMetaData();
        String moduleName = PREFIX + "." + module.getName();
        CardConfig.FeatureBlacklistItem item = featureBlacklistMap.get(moduleName);
        // A blacklist entry with a null or empty method list drops the whole module; otherwise
        // only the listed methods are removed from its metadata before it is stored.
        if (item != null) {
            List<String> methods = item.methods;
            if (methods == null || methods.isEmpty()) {
                return;
            }
            metaData.removeMethods(methods);
        }
        modules.put(moduleName, module);
        metadataMap.put(moduleName, metaData);
    }

    /**
     * Any exception from the module is logged and becomes a Response with code 200 carrying the
     * message; an unknown name yields Response.NO_MODULE. The result is null only if the module
     * itself returns null.
     */
    public Response invoke(String moduleName, String action, String params) {
        Response response = null;
        Module module = modules.get(moduleName);
        if (module != null) {
            try {
                response = module.invoke(action, params);
            } catch (Exception e) {
                LogUtils.e(TAG, "Fail to invoke: " + moduleName + "." + action, e);
                response = new Response(200, e.getMessage());
            }
        } else {
            response = Response.NO_MODULE;
        }
        return response;
    }

    public void register(V8 v8) {
        // Guard makes repeated register calls no-ops until dispose clears the proxy.
        if (v8Proxy == null) {
            v8Proxy = new V8Proxy(v8);
            v8.add("ModuleManager", v8Proxy);
            JsUtils.registerAllPublicMethods(v8Proxy);
        }
    }

    public void dispose() {
        JsUtils.release(v8Proxy);
        v8Proxy = null;
    }

    public void publish(V8 v8) {
        String caller = buildRegisterScript();
        LogUtils.d(TAG, "publish: " + caller);
        v8.executeVoidScript(caller);
    }

    private String buildRegisterScript() {
        JSONArray modulesJSON = new JSONArray();
        for (Map.Entry<String, Module> entry : modules.entrySet()) {
            String name = entry.getKey();
            ModuleMetadata metaData = metadataMap.get(name);
            modulesJSON.put(metaData.toJSON(name));
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not itself doubled; e.g. it's becomes it\'s inside the single-quoted JS literal.
        String modulesDescription =
                modulesJSON.toString().replace("\\", "\\\\").replace("'", "\\'");
        // Produces e.g.
        // registerModules('[{"name":"system.x","methods":[{"name":"a","mode":0}]}]','module');
        StringBuilder builder = new StringBuilder();
        builder.append("registerModules").append("(")
                .append("'").append(modulesDescription).append("'")
                .append(",")
                .append("'").append("module").append("'")
                .append(");");
        String caller = builder.toString();
        return caller;
    }

    /**
     * Sends the same script through the remote service for pkg; a null service does nothing and a
     * RemoteException is only logged.
     */
    public void publish(String pkg, ICardV8Service service) {
        if (service != null) {
            try {
                String register = buildRegisterScript();
                service.executeVoidJavaScript(pkg, register);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "Fail to publish modules: " + pkg, e);
            }
        }
    }

    /**
     * Serialises the Response to a JSON string for the other process, or returns null when the
     * module returned null.
     */
    public String ipcInvoke(String moduleName, String action, String params) {
        Response model = invoke(moduleName, action, params);
        LogUtils.d(TAG, "model.response:" + model);
        return model == null ? null : model.toJSON().toString();
    }


    /**
     * Runtime-side object whose invoke forwards to the outer manager and converts the Response
     * into a JavaScript value in the proxy's own runtime.
     */
    private class V8Proxy extends V8Object {

        public V8Proxy(V8 v8) {
            super(v8);
        }

        public Object invoke(String moduleName, String action, String params) {
            Response response = ModuleManager.this.invoke(moduleName, action, params);
            return response == null ? null : response.toJavascriptResult(v8);
        }
    }
}

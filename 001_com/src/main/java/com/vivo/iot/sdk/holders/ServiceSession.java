/*
 * PluginSession that also passes host attach and detach calls to a BaseService. Exceptions from
 * the service are printed instead of thrown, so they never reach the binder caller. A null service
 * turns both calls into no-ops.
 */
package com.vivo.iot.sdk.holders;

import com.vivo.iot.host.remote.IPluginCaller;

public class ServiceSession extends PluginSession {
    private String sessionTag;
    private BaseService service;

    ServiceSession(PluginClient client, BaseService service, String tag) {
        super(client, tag);
        this.service = service;
    }

    @Override
    public void attach(IPluginCaller caller) {
        try {
            if (service != null) {
                service.clientAttach(caller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detach(IPluginCaller caller) {
        try {
            if (service != null) {
                service.clientDetach(caller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

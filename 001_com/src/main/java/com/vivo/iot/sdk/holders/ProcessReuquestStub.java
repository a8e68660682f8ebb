/*
 * Session stub that BaseService returns on bind. It keeps PluginSessionStub's forwarding to Client
 * and adds attach and detach forwarding to the owning service.
 */
package com.vivo.iot.sdk.holders;

import android.os.RemoteException;

import com.vivo.iot.host.remote.IPluginCaller;

public class ProcessReuquestStub extends PluginSessionStub {

    private BaseService mService;
    private String TAG;

    /**
     * Package-private, so only code in this package, such as BaseService, can construct it.
     */
    ProcessReuquestStub(Client client, BaseService service, String tag){
        super(client, tag);
        mService = service;
    }

    @Override
    public void attach(IPluginCaller resp) throws RemoteException {
        // Exceptions from the service are printed and swallowed, so the remote caller never sees
        // them.
        try {
            if (mService != null) {
                mService.clientAttach(resp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void detach(IPluginCaller resp) throws RemoteException {
        // Same handling as attach: a null service is skipped, and failures are printed, not
        // rethrown.
        try {
            if (mService != null) {
                mService.clientDetach(resp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

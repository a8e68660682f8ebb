package com.vivo.vipc.databus.interfaces;

import com.vivo.vipc.databus.request.Response;

/**
 * Stand-in for the data bus SDK's result receiver (com.vivo.vipc.databus; no registry serves it).
 */
public abstract class Subscriber {

    public abstract void onResponse(Response response);
}

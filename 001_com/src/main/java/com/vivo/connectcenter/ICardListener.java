package com.vivo.connectcenter;

import com.vivo.connect.center.plugins.model.DeviceParameters;

/**
 * A card's listener: the connect center's updates arrive through IUpdateUIListener, and the SDK
 * calls onViewLoad when the card starts loading its data.
 */
public abstract class ICardListener extends IUpdateUIListener.Stub {

    protected abstract void onViewLoad(DeviceParameters parameters);
}

/*
 * Supplies the OAID for the shared device feature. It uses the identifier service when that
 * service reports support for the application context, and otherwise falls back to the Android ID.
 */
package org.brivirel.features.iot;

import android.content.Context;

import com.vivo.identifier.IdentifierManager;
import com.vivo.vhome.device.DeviceIdUtils;

import org.brivirel.bridge.annotation.InheritedAnnotation;

@InheritedAnnotation
public class Device extends org.brivirel.features.Device {
    private final String TAG = Device.class.getSimpleName();

    @Override
    protected String getOAID(Context context) {
        if (IdentifierManager.isSupported(context.getApplicationContext())) {
            return IdentifierManager.getOAID(context.getApplicationContext());
        } else {
            return DeviceIdUtils.getAndroidId(context);
        }
    }
}

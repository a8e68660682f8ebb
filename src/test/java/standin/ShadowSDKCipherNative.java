package standin;

import android.content.Context;

import com.vivo.seckeysdk.utils.NativeRequest;
import com.vivo.seckeysdk.utils.NativeResponse;
import com.vivo.seckeysdk.utils.SDKCipherNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the security key SDK's native library (libvivoseckey), which the app ships for the phone's
 * CPU: its two native calls go to stubs/standin/SecKeyLibStandIn (the shadowed class is
 * instrumented, so its System.loadLibrary does nothing here and the library reads as loaded).
 * Registered for every run in robolectric.properties.
 */
@Implements(SDKCipherNative.class)
public class ShadowSDKCipherNative {
    @Implementation
    protected static boolean init(Context context) {
        return SecKeyLibStandIn.init(context);
    }

    @Implementation
    protected static NativeResponse execute(NativeRequest request) {
        return SecKeyLibStandIn.execute(request);
    }
}

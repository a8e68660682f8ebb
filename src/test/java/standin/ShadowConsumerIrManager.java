package standin;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Plays the phone's IR emitter (Robolectric has no shadow of ConsumerIrManager and no consumer_ir
 * service): the phone has an emitter, and it keeps the frequency and pattern last sent. Registered for every run in robolectric.properties.
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {
    private static int transmittedFrequency;
    private static int[] transmittedPattern;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        transmittedFrequency = carrierFrequency;
        transmittedPattern = pattern.clone();
    }

    public static int getTransmittedFrequency() {
        return transmittedFrequency;
    }

    public static int[] getTransmittedPattern() {
        return transmittedPattern;
    }

    @Resetter
    public static void reset() {
        transmittedFrequency = 0;
        transmittedPattern = null;
    }
}

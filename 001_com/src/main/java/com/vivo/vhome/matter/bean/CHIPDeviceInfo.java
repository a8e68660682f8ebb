/*
 * Collects commissioning details for a Matter device in public fields, filled either from a QR or
 * manual code or from a DiscoveredDevice. Each parse method runs an OnboardingPayloadParser and
 * returns null if parsing throws. Otherwise it copies the payload into this same object through
 * initFromOnboardingPayload and returns this. The payload's set of discovery capabilities is
 * reduced to a single DiscoveryMode. The DiscoveredDevice constructor sets only the discriminator
 * and IP address and leaves the other fields at their defaults.
 */
package com.vivo.vhome.matter.bean;

import chip.devicecontroller.DiscoveredDevice;

import com.vivo.vhome.matter.DiscoveryMode;
import com.vivo.vhome.matter.MatterLog;

import java.io.Serializable;
import java.util.Set;

import matter.onboardingpayload.DiscoveryCapability;
import matter.onboardingpayload.InvalidManualPairingCodeFormatException;
import matter.onboardingpayload.OnboardingPayloadException;
import matter.onboardingpayload.UnrecognizedQrCodeException;
import matter.onboardingpayload.OnboardingPayload;
import matter.onboardingpayload.OnboardingPayloadParser;

public class CHIPDeviceInfo implements Serializable {
    private static final String TAG = "CHIPDeviceInfo";

     public int discriminator;
     public int version;
     public int vendorId;
     public int productId;
     public long setupPinCode;
     public int commissioningFlow;
     public String ipAddress;
     public long nodeId;
     public DiscoveryMode discoveryMode;
     public boolean hasShortDiscriminator;
     public int deviceType;

    public CHIPDeviceInfo() {
    }

    /**
     * 解析二维码
     */
    public CHIPDeviceInfo getCHIPDeviceInfo(String qrCode) {
        // A parse failure of any kind is logged and returns null, leaving this object's fields
        // unchanged; on success the fields are overwritten and the same instance is returned, not
        // a new one.
        OnboardingPayload onboardingPayload = null;
        MatterLog.d(TAG, "[getCHIPDeviceInfo], qrCode = " + qrCode);
        try {
            OnboardingPayloadParser onboardingPayloadParser = new OnboardingPayloadParser();
            onboardingPayload = onboardingPayloadParser.a(qrCode);
        } catch (UnrecognizedQrCodeException | OnboardingPayloadException e) {
            MatterLog.e(TAG, "[parseQrCode], Unrecognized QR Code e = ", e);
            return null;
        } catch (Exception e) {
            MatterLog.e(TAG, "[parseQrCode],Occur Exception ", e);
            return null;
        }
        initFromOnboardingPayload(onboardingPayload);
        return this;
    }

    /**
     * 解析配网码
     */
    public CHIPDeviceInfo getCHIPDeviceInfoFromManualCode(String manualCode) {

        OnboardingPayload onboardingPayload = null;
        try {
            OnboardingPayloadParser onboardingPayloadParser = new OnboardingPayloadParser();
            // Follows the same flow as getCHIPDeviceInfo, but calls the parser's b method and
            // catches its own set of exceptions.
            onboardingPayload = onboardingPayloadParser.b(manualCode);
        } catch (InvalidManualPairingCodeFormatException | OnboardingPayloadException e) {
            MatterLog.e(TAG, "[parseManualPairingCode],Unrecognized manualCode e = ", e);
            return null;
        } catch (Exception e) {
            MatterLog.e(TAG, "[parseManualPairingCode],Occur Exception ", e);
            return null;
        }

        initFromOnboardingPayload(onboardingPayload);

        return this;
    }

    /**
     * 从OnboardingPayload初始化
     */
    private void initFromOnboardingPayload(OnboardingPayload onboardingPayload) {
        // nodeId, ipAddress and deviceType are not touched here, so they keep any earlier values.
        version = onboardingPayload.a();
        vendorId = onboardingPayload.b();
        productId = onboardingPayload.c();
        discriminator = onboardingPayload.j();
        setupPinCode = onboardingPayload.g();
        commissioningFlow = onboardingPayload.d();
        hasShortDiscriminator = onboardingPayload.f();
        discoveryMode = getDiscoveryMode(onboardingPayload.e());
    }

    public CHIPDeviceInfo(DiscoveredDevice discoveredDevice) {
        discriminator = (int) discoveredDevice.discriminator;
        ipAddress = discoveredDevice.ipAddress;
    }

    /**
     * A null or empty set gives NONE_MODE, a set holding only BLE gives BLE_MODE, and any other
     * single capability or any set of two or more gives ON_NET_MODE. For example, a set holding
     * both BLE and another capability yields ON_NET_MODE, not BLE_MODE.
     */
    private DiscoveryMode getDiscoveryMode(Set<DiscoveryCapability> discoveryCapabilities) {
        if (discoveryCapabilities == null || discoveryCapabilities.size() == 0) {
            return DiscoveryMode.NONE_MODE;
        }
        if (discoveryCapabilities.size() == 1) {
            DiscoveryCapability discoveryCapability = discoveryCapabilities.iterator().next();
            if (discoveryCapability == DiscoveryCapability.BLE) {
                return DiscoveryMode.BLE_MODE;
            } else {
                return DiscoveryMode.ON_NET_MODE;
            }
        }
        return DiscoveryMode.ON_NET_MODE;
    }

    /**
     * deviceType is not included in this output.
     */
    @Override
    public String toString() {
        return "CHIPDeviceInfo{"
                + "version=" + version
                + ", vendorId=" + vendorId
                + ", productId=" + productId
                + ", discriminator=" + discriminator
                + ", setupPinCode=" + setupPinCode
                + ", commissioningFlow=" + commissioningFlow
                + ", ipAddress='" + ipAddress + '\''
                + ", nodeId=" + nodeId
                + ", discoveryMode=" + discoveryMode
                + ", hasShortDiscriminator=" + hasShortDiscriminator +
                '}';
    }
}

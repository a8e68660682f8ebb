package com.vivo.vhome.matter;

import android.util.Base64;

import chip.devicecontroller.AttestationTrustStoreDelegate;
import chip.devicecontroller.ChipDeviceController;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

/**
 * Finds a product attestation authority (PAA) certificate for the controller among the approved
 * certificates that the server sent (PEM bodies, Base64 of the DER, as AttestationUtils.convert
 * gives them), by its subject key identifier.
 */
public class VivoAttestationTrustStoreDelegate implements AttestationTrustStoreDelegate {
    private static final String TAG = "VivoAttestationTrustStoreDelegate";
    private static final String SUBJECT_KEY_IDENTIFIER = "2.5.29.14";

    private final List<String> mPemCerts;

    public VivoAttestationTrustStoreDelegate(boolean allowTestCerts, boolean allowDebugCerts,
            ChipDeviceController controller, List<String> pemCerts) {
        mPemCerts = pemCerts;
    }

    @Override
    public byte[] getProductAttestationAppraisalCertificate(byte[] skid) {
        if (skid == null || mPemCerts == null) {
            return null;
        }
        for (String pem : mPemCerts) {
            try {
                byte[] der = Base64.decode(pem, Base64.DEFAULT);
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(der));
                byte[] ext = cert.getExtensionValue(SUBJECT_KEY_IDENTIFIER);
                // The extension value wraps the key id in two OCTET STRINGs; the id is at its end.
                if (ext != null && ext.length >= skid.length
                        && Arrays.equals(Arrays.copyOfRange(ext, ext.length - skid.length, ext.length), skid)) {
                    return der;
                }
            } catch (Exception e) {
                MatterLog.w(TAG, "[getProductAttestationAppraisalCertificate] e = " + e);
            }
        }
        return null;
    }
}

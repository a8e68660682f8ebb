/*
 * Provides attestation helpers: a nonce made from a random 32-character string, and a flattening
 * of grouped approved certificates into one list of PEM bodies with the armour lines and newlines
 * removed.
 */
package com.vivo.vhome.matter.utils;

import android.text.TextUtils;

import com.vivo.vhome.matter.server.MatterCertificatesResponse;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AttestationUtils {
    public static byte[] generateNonce() {
        // The 32 characters come from seedByRandom, and HexUtil.toHexByteArray turns that string
        // into the returned bytes.
        String randomCount = seedByRandom(32);
        return HexUtil.toHexByteArray(randomCount);
    }


    private static String seedByRandom(int length){

        String string = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Each character is drawn on its own from the 36-symbol alphabet using SecureRandom, so
        // repeats are allowed.
        Random rand = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = rand.nextInt(string.length());
            sb.append(string.charAt(number));
        }
        return sb.toString();
    }

    // Collects the PEM certificates without their header, footer and line breaks
    public static List<String> convert(List<MatterCertificatesResponse.ApprovedCertificates> approvedCertificates){
        List<String> pemCerts = new ArrayList<>();
        // Null or empty input yields an empty list, never null; null groups, empty cert lists and
        // empty PEM text are skipped the same way.
        if (approvedCertificates == null || approvedCertificates.size() == 0){
            return pemCerts;
        }

        for (MatterCertificatesResponse.ApprovedCertificates item: approvedCertificates){
            if (item == null || item.certs == null || item.certs.size() == 0) continue;

            for (MatterCertificatesResponse.Certs cs: item.certs){
                if (cs == null || TextUtils.isEmpty(cs.pemCert) ) continue;
                // Only "\n" is removed, so any "\r" from CRLF text stays in the result.
                String pem = cs.pemCert
                        .replace("-----BEGIN CERTIFICATE-----", "")
                        .replace("-----END CERTIFICATE-----", "")
                        .replace("\n", "");
                pemCerts.add(pem);
            }
        }

        return pemCerts;
    }
}

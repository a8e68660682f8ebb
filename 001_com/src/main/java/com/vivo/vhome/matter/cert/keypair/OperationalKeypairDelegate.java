/*
 * Holds one EC P-256 signing key pair in the Android keystore and serves it to the Matter
 * controller through KeypairDelegate. The singleton constructor opens the keystore and either
 * reuses the entry under the alias or generates one there. getPublicKey, getKeyPair and
 * ecdsaSignMessage then read the cached privateKey, publicKey and mKeyPair fields. Errors are
 * logged and swallowed, so callers see null or empty results instead of exceptions.
 */
package com.vivo.vhome.matter.cert.keypair;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import chip.devicecontroller.KeypairDelegate;

import com.vivo.vhome.matter.MatterLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class OperationalKeypairDelegate implements KeypairDelegate {
    private static final String TAG = "OperationalKeypairDelegate";
    private static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
    private static final String MATTER_OPERATIONAL_KEYPAIR = "OperationalKeypair";
    private KeyStore mStore;
    private KeyPair mKeyPair;
    private PrivateKey privateKey;
    private PublicKey publicKey;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile OperationalKeypairDelegate sInstance;

    public static OperationalKeypairDelegate getInstance() {
        if (sInstance == null) {
            synchronized (OperationalKeypairDelegate.class) {
                if (sInstance == null) {
                    sInstance = new OperationalKeypairDelegate();
                }
            }
        }
        return sInstance;
    }

    private OperationalKeypairDelegate() {
        try {
            mStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            // The Android keystore must be loaded with load(null) before any alias lookup or key
            // fetch.
            mStore.load(null);

            loadKey();
        } catch (Throwable e) {
            MatterLog.e(TAG, e.toString(), e);
        }
    }

    /**
     * Reuses the entry saved under the alias. This path sets privateKey and publicKey, and builds
     * mKeyPair from them.
     */
    private void loadKey() {
        try {
            if (mStore.containsAlias(MATTER_OPERATIONAL_KEYPAIR)) {
                // If either key comes back null, mKeyPair stays null, and a later getKeyPair call
                // goes through generatePrivateKey under the same alias.
                privateKey = (PrivateKey)mStore.getKey(MATTER_OPERATIONAL_KEYPAIR, null);
                publicKey = mStore.getCertificate(MATTER_OPERATIONAL_KEYPAIR).getPublicKey();
                if (publicKey != null && privateKey != null) {
                    mKeyPair = new KeyPair(publicKey, privateKey);
                }
            } else {
                generatePrivateKey();   // 没有已保存的key时生成一份
            }

        } catch (Throwable e) {
            MatterLog.e(TAG, e.toString(), e);
        }
    }


    @Override
    public void generatePrivateKey() {
        try {
            MatterLog.d(TAG, "OperationalKeypairDelegate generatePrivateKey");
            // Returns early only when all three cached fields are set; a partly loaded state
            // generates and stores a new entry under the alias.
            if (publicKey != null && privateKey != null && mKeyPair != null) {
                MatterLog.d(TAG, "generatePrivateKey exist!");
                return;
            }
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE_PROVIDER);
            // The key is created inside the keystore on curve secp256r1, for signing only, with
            // SHA-256, SHA-384 and SHA-512 digests allowed.
            keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(MATTER_OPERATIONAL_KEYPAIR, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
                    .build()
            );

            final KeyPair keyPair = keyPairGenerator.generateKeyPair();
            mKeyPair = keyPair;
            privateKey = keyPair.getPrivate();
            publicKey = keyPair.getPublic();
            MatterLog.d(TAG, "generatePrivateKey exist " + (publicKey == null));
        } catch (Throwable e) {
            MatterLog.e(TAG, e.toString(), e);
        }
    }

    @Override
    public byte[] createCertificateSigningRequest() {
        // Returns an empty array; no CSR is built here.
        return new byte[0];
    }

    @Override
    public byte[] getPublicKey() {
        MatterLog.d(TAG, "OperationalKeypairDelegate getPublicKey");
        // Generation is tried once more; if it still leaves publicKey null, null is returned.
        if (publicKey == null) {
            generatePrivateKey();
        }

        if (publicKey == null) {
            return null;
        }
        // 从编码后的公钥中取出原始公钥字节
        SubjectPublicKeyInfo pubKey = SubjectPublicKeyInfo.getInstance(publicKey.getEncoded());
        return pubKey.getPublicKeyData().getBytes();
    }

    public KeyPair getKeyPair() {
        MatterLog.d(TAG, "getKeyPair");
        if (mKeyPair == null) {
            try {
                // generatePrivateKey logs its own errors, so a failed generation shows up as
                // mKeyPair still null, and that null is returned.
                generatePrivateKey();
            } catch (Throwable e) {
                MatterLog.e(TAG, e.toString(), e);
                return null;
            }
        }
        return mKeyPair;
    }

    @Override
    public byte[] ecdsaSignMessage(byte[] message) {
        MatterLog.d(TAG, "OperationalKeypairDelegate ecdsaSignMessage");
        // Stays empty if signing fails, for example when privateKey is null; on success it holds
        // the DER-encoded ECDSA signature over the SHA-256 digest.
        byte[] signMessage = new byte[0];
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(privateKey);
            signature.update(message);
            signMessage = signature.sign();
        } catch (Throwable e) {
            MatterLog.e(TAG, e.toString(), e);
        }
        return signMessage;
    }


}

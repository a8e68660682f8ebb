/*
 * Stand-in for a class of the phone platform's keystore (its key service's result), which the security key SDK reads by reflection. Only the
 * maker's phones have it; nothing creates one here.
 */
package android.security.keymaster;

public class VivoSecurityKeyResult {
    public int resultCode;
    public byte[] operateData;
    public int keyVersion;
    public String uniqueId;
    public byte[] publicKeyHash;
    public int needUpdateKey;
}

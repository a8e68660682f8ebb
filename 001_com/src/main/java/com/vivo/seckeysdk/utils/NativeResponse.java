/*
 * Carries the result of one native call back to Java: an error code, the output bytes, a key
 * version and the pubicKeyHash bytes, each filled through a setter and read back through its
 * getter.
 */
package com.vivo.seckeysdk.utils;

public class NativeResponse {

    private int err;
    private byte[] output;
    private int keyVersion;
    private byte[] pubicKeyHash;

    public int getErr(){
        return err;
    }

    public void setErr(int err){
        this.err = err;
    }

    public byte[] getOutput(){
        return output;
    }

    public void setOutput(byte[] output){
        // A null or empty output is only logged, then stored anyway, so callers must check
        // getOutput before using it.
        if(output == null || output.length == 0){
            SecurityLogger.logInfo(SdkConstants2.LOG_TAG, "output is null");
        }
        this.output = output;
    }

    public int getKeyVersion(){
        return keyVersion;
    }

    public void setKeyVersion(int keyVersion){
        this.keyVersion = keyVersion;
    }

    public byte[] getPubicKeyHash(){
        return pubicKeyHash;
    }

    public void setPubicKeyHash(byte[] pubicKeyHash){
        this.pubicKeyHash = pubicKeyHash;
    }

    @Override
    public String toString(){
        String str = "err:" + err + ";";
        str = str + "key version:" + keyVersion + ";";
        if(output != null && output.length != 0){
            str = str + "output:" + new String(output) + ";";
        }
        if(pubicKeyHash != null && pubicKeyHash.length != 0){
            str = str + "pubicKeyHash:" + new String(pubicKeyHash) + ";";
        }
        return str;
    }
}

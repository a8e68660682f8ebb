/*
 * Acts as a singleton front end over a native crypto library: getInstance builds one
 * SecurityConfig, and initSdk fills it with the native key version, a public key hash, a device
 * storage ID and a token built from the package name. Each crypto operation builds a NativeRequest
 * with an operate type and an encrypt type, then calls SDKCipherNative.execute in a do-while loop
 * governed by shouldRetry. A non-zero error or null output becomes a SecurityKeyException. Encrypt
 * and sign results are wrapped as CipherPackage or FixedKeyPackage bytes, while decrypt and verify
 * parse those packages and reject key versions above the ones recorded at init. getInstance must
 * succeed first, since most other methods dereference config.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 安全加密SDK外部接口，通过该类调用所有需要使用到的加解密操作。
 * 除了getInstance以外，其他方法（包括getVersion)均为同步执行；
 */
public class SecurityKeyManager implements CryptoService {
  //加解密SDK对象
  private volatile static SecurityKeyManager instance = null;
  //调用加解密SDK的最大重试次数
  private static final int RETRY_LIMIT = 3;
  //SDK配置文件
  private SecurityConfig config = null;

  //private constructor
  private SecurityKeyManager() {
  }

  /**
   * 获取SDK相关工具，开始时唯一调用的接口。
   * 初始化失败时返回null。
   */
  public static synchronized SecurityKeyManager getInstance(Context context) {
    // Fast path: once an instance is cached, the context argument is ignored and the first
    // caller's config is reused.
    if (instance != null) {
      return instance;
    }
    // The instance is stored only after init succeeds, so a call that returned null leaves
    // nothing cached and a later call runs init again.
    SecurityKeyManager manager = new SecurityKeyManager();
    //store the config for calling init()
    manager.config = new SecurityConfig();
    // Only the context is set here; initSdk fills in flags, app key, channel, package name and
    // token afterwards.
    manager.config.setContext(context);
    //if can not init
    if (!manager.initSdk()) {
      return null;
    }
    instance = manager;
    return instance;
  }

  /**
   * 初始化SDK加密模块, 仅在该类getInstance()方法中调用。
   * token按模式取以下三种之一：
   * 1."jnisgmain@package"
   * 2."jnisgmain_v2@package"
   * 3.package
   */
  private boolean initSdk() {
    // A null context passed to getInstance ends here, and returning false makes getInstance return
    // null.
    if (config == null || config.getContext() == null) {
      SecurityLogger.logError("SecurityKey", "Configure or context is null!");
      return false;
    }
    // This flag is set before the load check, so it is true even when the native library failed to
    // load.
    SDKCipherNative.initClass = true;
    // When the native library is missing, init still reports success, so getInstance caches an
    // instance whose config holds only its context; every crypto method then throws code 182
    // through checkLoaded.
    if (!SDKCipherNative.isLoadSoOK) {
      SecurityLogger.logError("SecurityKey", "SDKCipherNative libvivoseckey.so is load failed, please check!");
      return true;
    }
    //jni init
    boolean result = SDKCipherNative.init(config.getContext().getApplicationContext());
    if (!result) {
      SecurityLogger.logError("SecurityKey", "SDKCipherNative init fail!");
      return false;
    }
    NativeRequest nativeRequest = new NativeRequest();
    // Only the key version and the public key hash of this response are used below.
    nativeRequest.setOperateType(SDKCipherNative.OperateType.GET_UNIQUE_ID.ordinal());
    nativeRequest.setEncryptType(0);
    NativeResponse nativeResponse = SDKCipherNative.execute(nativeRequest);
    //invalid response
    if (nativeResponse.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "SDKCipherNative get unique id fail:" + nativeResponse.getErr());
      return false;
    }
    //get the eMMC/UFS id of the phone
    String id = readDeviceId();
    // readDeviceId returns null when every source fails, and it may return an empty string when a
    // file's first line is empty; both become "Unknown", which getVersion later returns.
    if (TextUtils.isEmpty(id)) {
      SecurityLogger.logError("SecurityKey", "get EId fail");
      id = "Unknown";
    }
    config.setAppKey(id);
    //flags is version
    config.setFlags(nativeResponse.getKeyVersion());
    config.setChannel(Codec.encode(nativeResponse.getPubicKeyHash()));
    String packageName = config.getContext().getPackageName();
    if (packageName == null) {
      SecurityLogger.logError("SecurityKey", "sdk cipher packageName fail");
      return false;
    }
    // resetMode and setPackageName must both run before applyCipherMode, which reads the mode and
    // the package name to build the token.
    config.resetMode();
    config.setPackageName(packageName);
    applyCipherMode();
    return true;
  }

  /**
   * Builds the token that is written into every CipherPackage and returned by getErrorMessage;
   * isKeyVersionSupported calls this again to rebuild it.
   */
  private void applyCipherMode() {
    //modes 4, 1 and 3 use a jnisgmain token
    if (config.getMode() == 4 || config.getMode() == 1 || config.getMode() == 3) {
      if (convertErrorCode(1) == 1) {
        config.setToken("jnisgmain@" + config.getPackageName());
      } else {
        config.setToken("jnisgmain_v2@" + config.getPackageName());
      }

      return;
    }
    //other modes use the package name
    config.setToken(config.getPackageName());
  }

  /**
   * Tries four sources in order and returns the first usable value: the first line of the eMMC CID
   * sysfs file, then the first line of the UFS ID file, then the static getEmmcId and getUFSId
   * methods of android.util.FtDeviceInfo looked up by reflection.
   */
  private String readDeviceId() {
    String eMMCId = null;
    String UFSId = null;
    //Get eMMC Id first
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/cid"));
      eMMCId = reader.readLine();
      // readLine gives null only for an empty file; a file whose first line is empty yields an
      // empty string, which is returned here and stops the search.
      if (eMMCId != null) {
        return eMMCId;
      }
    } catch (FileNotFoundException e) {
      SecurityLogger.logError("SecurityKey", "File Not Found. /sys/block/mmcblk0/device/cid");
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The reader is closed whether reading succeeded, returned early or threw, so no file is
      // left open before the next source is tried.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    //Get UFS Id second if eMMCID is null
    reader = null;
    try {
      reader = new BufferedReader(new FileReader("/sys/ufs/ufsid"));
      UFSId = reader.readLine();
      if (UFSId != null) {
        return UFSId;
      }
    } catch (FileNotFoundException e1) {
      SecurityLogger.logError("SecurityKey", "File Not Found. /sys/ufs/ufsid");
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    //Fall back to FtDeviceInfo if both files give nothing
    String idRet = null;
    // Catching Throwable covers a missing class or method and any failure inside the reflective
    // call; all of them fall through to return whatever idRet held.
    try {
      Class<?> ftDeviceInfo = Class.forName("android.util.FtDeviceInfo");
      Method emmcGetter = ftDeviceInfo.getMethod("getEmmcId");
      // A null receiver is accepted only for static methods; for an instance method, invoke
      // throws, and the catch below absorbs it.
      idRet = (String) emmcGetter.invoke(null);
      String log = idRet == null ? "null" : idRet;
      SecurityLogger.logDebug("SecurityKey", "getEmmcId() return:" + log);

      if (!TextUtils.isEmpty(idRet)) {
        return idRet;
      }

      Method ufsGetter = ftDeviceInfo.getMethod("getUFSId");
      idRet = (String) ufsGetter.invoke(null);
      log = idRet == null ? "null" : idRet+"---"+idRet.length();
      SecurityLogger.logDebug("SecurityKey", "getUFSId() return:" + log);
      // The UFS value is returned as is, even when it is null or empty, and initSdk then maps it
      // to Unknown.
      return idRet;
    } catch (Throwable ignore) {
    }
    // Reached only when reflection threw; idRet is then null or the null-or-empty result of
    // getEmmcId.
    return idRet;
  }

  /**
   * 判断是否需要重试对jni接口的调用
   *
   * @param action     API的action type
   * @param retryCount 当前重试次数：调用API方法次数，包括首次调用与重试次数
   * @param ret        当前执行结果，可能为null
   * @return true表示需要再次尝试调用API方法；false表示结束调用
   */
  public boolean shouldRetry(int action, int retryCount, NativeResponse ret) {
    // retryCount counts the calls made so far, including the first. With the limit of 3, each
    // caller runs the native call at most three times: errors on calls 1 and 2 return true, and an
    // error on call 3 returns false.
    if (ret != null) {
      // Every attempt is reported with its native error code, whether it succeeded or not; a null
      // response is reported with code 1000 instead.
      ActionReporter.report(config.getContext(), 4, retryCount, action, ret.getErr());
      if (ret.getErr() == 0)
        return false;
      SecurityLogger.logError("SecurityKey", "Actiontype " + ActionReporter.getActionName(action) + "error: " + ret.getErr());
      return retryCount < RETRY_LIMIT;
    } else {
      ActionReporter.report(config.getContext(), 4, retryCount, action, 1000);
      SecurityLogger.logError("SecurityKey", "Actiontype " + ActionReporter.getActionName(action) + "return null");
      return retryCount < RETRY_LIMIT;
    }
  }

  /**
   * aes加密 返回值：封装后的加密数据
   */
  @Override
  public byte[] encryptData(byte[] raw) throws SecurityKeyException {
    // Fails fast with code 182 when the native library did not load, before any request is built.
    checkLoaded();
    NativeRequest nativeRequest = new NativeRequest();
    nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
    nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
    nativeRequest.setData(raw);
    //call native execute 
    NativeResponse ret;
    int tryTimes = 0;
    // After the loop, ret holds the response of the last attempt, and the checks below turn an
    // error or null output into an exception.
    do {
      ret = SDKCipherNative.execute(nativeRequest);
      tryTimes++;
    } while (shouldRetry(21312, tryTimes, ret));
    if (ret.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "aesEncrypt fail:" + ret.getErr());
      throw new SecurityKeyException(ret.getErr());
    }

    if (ret.getOutput() == null) {
      SecurityLogger.logError("SecurityKey", "aesEncrypt output is null");
      throw new SecurityKeyException("unknown error!", -1000);
    }
    //return data are wrapped into a package with token and key version
    return new CipherPackage(config.getToken(), ret.getKeyVersion(), 5, ret.getOutput()).toBytes();
  }

  /**
   * aes加密 返回值：封装后的加密数据
   */

  @Override
  public byte[] encryptDataWithKey(byte[] raw, String keyName) throws SecurityKeyException {
    //ignore keyName current
    return encryptData(raw);
  }

  //Check if libvivoseckey is loaded
  private void checkLoaded() throws SecurityKeyException {
    if (!SDKCipherNative.isLoadSoOK) {
      SecurityLogger.logError("SecurityKey", "SDKCipherNative libvivoseckey.so is load failed, please check!");
      throw new SecurityKeyException("libvivoseckey.so is load failed,please check!",
          182);
    }
  }

  /**
   * 生成指定长度的随机字符串
   */
  public String randomString(int length) {
    // SecureRandom backs the choice, and nextInt(62) picks an index uniformly over the
    // 62-character alphabet below. A length of zero or less yields an empty string.
    Random random = new SecureRandom();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < length; i++) {
      int number = random.nextInt(62);
      sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(number));
    }
    return sb.toString();
  }

  /**
   * 使用固定密钥的aes加密
   */
  public byte[] encryptAesFixed(byte[] raw) throws SecurityKeyException {
    checkLoaded();
    NativeRequest nativeRequest = new NativeRequest();
    nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
    nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
    // The 16 ASCII characters encode to 16 bytes in Android's default UTF-8 charset. For example,
    // a 10-byte raw gives a 26-byte buffer, with the random prefix at 0..15 and raw at 16..25.
    byte[] randomString = randomString(16).getBytes();
    byte[] randRaw = new byte[randomString.length + raw.length];
    System.arraycopy(randomString, 0, randRaw, 0, randomString.length);
    System.arraycopy(raw, 0, randRaw, randomString.length, raw.length);
    nativeRequest.setData(randRaw);
    //call native execute 
    NativeResponse ret;
    int tryTimes = 0;
    do {
      ret = SDKCipherNative.execute(nativeRequest);
      tryTimes++;
    } while (shouldRetry(21312, tryTimes, ret));
    if (ret.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "aesEncryptByFixed fail:" + ret.getErr());
      throw new SecurityKeyException(ret.getErr());
    }

    if (ret.getOutput() == null) {
      SecurityLogger.logError("SecurityKey", "aesEncryptByFixed output is null");
      throw new SecurityKeyException("unknown error!", -1000);
    }

    // Fixed-key packages carry their own token, built from the package name with key version 1 and
    // type 0x10, and do not depend on the cipher mode token.
    String token = "fixedKey@" + config.getPackageName();
    FixedKeyPackage fixedKeyPackage = new FixedKeyPackage(token, 1, 0x10, ret.getOutput());
    // The random prefix is stored in the package so that decryptAesFixed can put it back in front
    // of the ciphertext.
    fixedKeyPackage.setRandom(randomString);
    return fixedKeyPackage.toBytes();
  }

  /**
   * 使用固定密钥的aes解密
   */
  public byte[] decryptAesFixed(byte[] encData) throws SecurityKeyException {
    checkLoaded();
    // The random prefix read from the package is rejoined with the ciphertext below in the order
    // encryptAesFixed used, prefix first.
    FixedKeyPackage pkg = FixedKeyPackage.parse(encData);

    byte[] randomString = pkg.getRandom();
    String randStr = new String(randomString);
    // Prefixes shorter than the 16 bytes that encryptAesFixed writes are rejected with code -10
    // before any native call.
    if (randomString.length <= 15) {
      throw new SecurityKeyException("aes decrypt error", -10);
    }
    NativeRequest nativeRequest = new NativeRequest();
    nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
    nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
    // Decrypt requests carry the package's key version, which encrypt requests leave unset.
    nativeRequest.setKeyVersion(pkg.getKeyVersion());
    byte[] encDataWithoutRand = pkg.getData();
    byte[] randData = new byte[randomString.length + encDataWithoutRand.length];
    System.arraycopy(randomString, 0, randData, 0, randomString.length);
    System.arraycopy(encDataWithoutRand, 0, randData, randomString.length, encDataWithoutRand.length);
    nativeRequest.setData(randData);
    //call native execute
    NativeResponse ret;
    int tryTimes = 0;
    do {
      ret = SDKCipherNative.execute(nativeRequest);
      tryTimes++;
    } while (shouldRetry(21313, tryTimes, ret));
    if (ret.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "aesDecrypt fail:" + ret.getErr());
      throw new SecurityKeyException(ret.getErr());
    }

    if (ret.getOutput() == null) {
      SecurityLogger.logError("SecurityKey", "aesDecrypt output is null");
      throw new SecurityKeyException("unknown error!", -1000);
    }

    return ret.getOutput();
  }

  /**
   * aes解密 输入：密文data, 格式为: [CipherPackage]
   * 输出：解密后的data数据
   */
  @Override
  public byte[] decryptData(byte[] data) throws SecurityKeyException {
    checkLoaded();
    CipherPackage pkg = CipherPackage.parse(data);
    int pkgType = pkg.getEncryptType();
    // Only package types 5, 3 and 4 are accepted; encryptData writes type 5, so its output passes
    // this check.
    if (pkgType != 5 && pkgType != 3 && pkgType != 4) {
      SecurityLogger.logError("SecurityKey", "aesDecrypt decrypt type " + pkgType + " is not supported");
      throw new SecurityKeyException("encrypt type of data is not supported",
          154);
    }
    //pkg version can not be greater than the sdk key Version
    int currentKeyVersion = config.getFlagByte(1);
    // For example, if flag byte 1 is 2, a package with key version 3 is rejected with code 183,
    // while versions up to 2 go on to the native call.
    if (pkg.getKeyVersion() > currentKeyVersion) {
      SecurityLogger.logError("SecurityKey", "aesDecrypt "
          + " not supported for pkg.KeyVersion(" + pkg.getKeyVersion() + ") > sdk_currentKeyVersion(" + currentKeyVersion + ")");
      throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version",
          183);
    }
    NativeRequest nativeRequest = new NativeRequest();
    nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
    nativeRequest.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
    nativeRequest.setKeyVersion(pkg.getKeyVersion());
    nativeRequest.setData(pkg.getData());
    //call native execute
    NativeResponse ret;
    int tryTimes = 0;
    do {
      ret = SDKCipherNative.execute(nativeRequest);
      tryTimes++;
    } while (shouldRetry(21313, tryTimes, ret));
    if (ret.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "aesDecrypt fail:" + ret.getErr());
      throw new SecurityKeyException(ret.getErr());
    }

    if (ret.getOutput() == null) {
      SecurityLogger.logError("SecurityKey", "aesDecrypt output is null");
      throw new SecurityKeyException("unknown error!", -1000);
    }

    return ret.getOutput();
  }

  /**
   * rsa加密 返回值：封装后的加密数据
   */
  @Override
  public byte[] signData(byte[] rawData) throws SecurityKeyException {
    checkLoaded();
    NativeRequest nativeRequest = new NativeRequest();
    nativeRequest.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
    // The RSA encryption output is wrapped as package type 7.
    nativeRequest.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
    nativeRequest.setData(rawData);
    //call native execute
    NativeResponse ret;
    int tryTimes = 0;
    do {
      ret = SDKCipherNative.execute(nativeRequest);
      tryTimes++;
    } while (shouldRetry(21314, tryTimes, ret));
    if (ret.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "rsaEncrypt fail:" + ret.getErr());
      throw new SecurityKeyException(ret.getErr());
    }

    if (ret.getOutput() == null) {
      SecurityLogger.logError("SecurityKey", "rsaEncrypt output is null");
      throw new SecurityKeyException("unknown error!", -1000);
    }

    return new CipherPackage(config.getToken(), ret.getKeyVersion(), 7, ret.getOutput()).toBytes();
  }

  /**
   * rsa加密 返回值：封装后的加密数据
   */
  @Override
  public byte[] signDataWithKey(byte[] rawData, String keyName) throws SecurityKeyException {
    //ignore keyName current
    return signData(rawData);
  }

  /**
   * rsa解密
   */
  @Override
  public byte[] encryptRsaData(byte[] inData) throws SecurityKeyException {
    checkLoaded();
    // Parses a CipherPackage and sends an RSA DECRYPT request, returning the native output
    // unwrapped; the key version limit here is flag byte 2.
    CipherPackage pkg = CipherPackage.parse(inData);
    //pkg version can not be greater than the sdk key Version
    int currentKeyVersion = config.getFlagByte(2);
    if (pkg.getKeyVersion() > currentKeyVersion) {
      SecurityLogger.logError("SecurityKey", "rsaDecrypt "
          + " not supported for pkg.KeyVersion(" + pkg.getKeyVersion() + ") > sdk_currentKeyVersion(" + currentKeyVersion + ")");
      throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version",
          183);
    }

    NativeRequest nativeRequest = new NativeRequest();
    nativeRequest.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
    nativeRequest.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
    nativeRequest.setKeyVersion(pkg.getKeyVersion());
    nativeRequest.setData(pkg.getData());
    //call native execute 
    NativeResponse ret;
    int tryTimes = 0;
    do {
      ret = SDKCipherNative.execute(nativeRequest);
      tryTimes++;
    } while (shouldRetry(21315, tryTimes, ret));

    if (ret.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "rsaDecrypt fail:" + ret.getErr());
      throw new SecurityKeyException(ret.getErr());
    }

    if (ret.getOutput() == null) {
      SecurityLogger.logError("SecurityKey", "rsaDecrypt output is null");
      throw new SecurityKeyException("unknown error!", -1000);
    }

    return ret.getOutput();
  }

  /**
   * 签名 返回值：封装后的签名数据
   */
  @Override
  public byte[] decryptRsaData(byte[] rawData) throws SecurityKeyException {
    checkLoaded();
    //call native sign
    NativeRequest nativeRequest = new NativeRequest();
    // Sends a SIGN request with encrypt type 0 and wraps the result as package type 9, which
    // verifySign parses from its second argument.
    nativeRequest.setOperateType(SDKCipherNative.OperateType.SIGN.ordinal());
    nativeRequest.setEncryptType(0);
    nativeRequest.setData(rawData);

    NativeResponse ret;
    int tryTimes = 0;
    do {
      ret = SDKCipherNative.execute(nativeRequest);
      tryTimes++;
    } while (shouldRetry(21316, tryTimes, ret));
    if (ret.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "sign fail:" + ret.getErr());
      throw new SecurityKeyException(ret.getErr());
    }

    if (ret.getOutput() == null) {
      SecurityLogger.logError("SecurityKey", "sign output is null");
      throw new SecurityKeyException("unknown error!", -1000);
    }
    return new CipherPackage(config.getToken(), ret.getKeyVersion(), 9, ret.getOutput()).toBytes();
  }

  /**
   * 签名 返回值：封装后的签名数据
   */
  @Override
  public byte[] decryptDataWithKey(byte[] rawData, String keyName) throws SecurityKeyException {
    // Delegates to decryptData, so the input must be an AES CipherPackage of type 5, 3 or 4;
    // keyName is not used.
    return decryptData(rawData);
  }

  /**
   * 验签
   */

  @Override
  public boolean verifySign(byte[] indata, byte[] sigData) throws SecurityKeyException {
    checkLoaded();
    //pkg version can not be greater than the sdk key Version
    CipherPackage pkg = CipherPackage.parse(sigData);
    // Signature packages are checked against flag byte 4, a separate limit from the AES and RSA
    // paths.
    int currentKeyVersion = config.getFlagByte(4);
    if (pkg.getKeyVersion() > currentKeyVersion) {
      SecurityLogger.logError("SecurityKey", "signatureVerify "
          + " not supported for pkg.KeyVersion(" + pkg.getKeyVersion() + ") > sdk_currentKeyVersion(" + currentKeyVersion + ")");
      throw new SecurityKeyException("decrypt  keyversion  of the data is greater than the currently supported version",
          183);
    }
    NativeRequest nativeRequest = new NativeRequest();
    nativeRequest.setOperateType(SDKCipherNative.OperateType.VERIFY.ordinal());
    nativeRequest.setEncryptType(0);
    nativeRequest.setKeyVersion(pkg.getKeyVersion());
    // Message and signature travel as one buffer, message first; for example, a 20-byte message
    // and a 64-byte signature give 84 bytes.
    byte[] inData = new byte[indata.length + pkg.getData().length];
    System.arraycopy(indata, 0, inData, 0, indata.length);
    System.arraycopy(pkg.getData(), 0, inData, indata.length, pkg.getData().length);
    nativeRequest.setData(inData);
    //call native execute
    NativeResponse ret;
    int tryTimes = 0;
    do {
      ret = SDKCipherNative.execute(nativeRequest);
      tryTimes++;
    } while (shouldRetry(21317, tryTimes, ret));

    // A native error here yields false rather than an exception, so a rejected signature and a
    // failing native call look the same to the caller.
    if (ret.getErr() != 0) {
      SecurityLogger.logError("SecurityKey", "sign fail:" + ret.getErr());
      return false;
    }

    return true;
  }

  /**
   * 返回初始化时读取的设备ID，读取失败时为"Unknown"
   */
  @Override
  public String getVersion() {
    return config.getAppKey();
  }

  /**
   * Returns the key version flag byte at the given index; applyCipherMode uses index 1 to choose
   * between the two jnisgmain tokens.
   */
  @Override
  public int convertErrorCode(int errorCode) {
    return config.getFlagByte(errorCode);
  }

  /**
   * 返回当前的cipher mode
   */
  @Override
  public int getLibVersion() {
    return config.getMode();
  }

  @Override
  public boolean initKey(String name) throws SecurityKeyException {
    // Always throws code 601.
    throw new SecurityKeyException("Not Supported.", 601);
  }

  /**
   * 仅支持模式3和4，成功时重新设置token
   */
  @Override
  public boolean isKeyVersionSupported(int keyVersion) {
    // Accepts only 3 and 4 and does not store the value; it rebuilds the token from the mode
    // already held in config, which this method leaves unchanged.
    if (keyVersion == 3 || keyVersion == 4) {
      //refresh token
      applyCipherMode();
      return true;
    }

    SecurityLogger.logError("SecurityKey", "setCipherMode not supported:" + keyVersion);
    return false;
  }

  /*
   * 按类型生成不含数据的包
   */
  @Override
  public byte[] getKeyByType(int type) throws SecurityKeyException {
    // Returns only a package header with no data, carrying the key version that a package of this
    // type would get.
    checkLoaded();
    int currentKeyVersion = 0;
    // Type 5 takes flag byte 1, types 6 and 10 take flag byte 2, and type 16 takes version 1; any
    // other type keeps version 0.
    switch (type) {
      case 5:
        currentKeyVersion = config.getFlagByte(1);
        break;
      case 6:
        currentKeyVersion = config.getFlagByte(2);
        break;
      case 10:
        currentKeyVersion = config.getFlagByte(2);
        break;
      case 16:
        currentKeyVersion = 1;
        break;
    }
    if (type == 16) {
      String token = "fixedKey@" + config.getPackageName();
      // Each call puts a fresh 16-character random value into the fixed-key header, so two type 16
      // headers differ in their random field.
      FixedKeyPackage fixedKeyPackage = new FixedKeyPackage(token, 1, type, null);
      String randStr = randomString(16);
      fixedKeyPackage.setRandom(randStr.getBytes());
      return fixedKeyPackage.toHeader();
    }

    return new CipherPackage(config.getToken(), currentKeyVersion, type, null).toHeader();
  }

  @Override
  public byte[] readStorageFile(int key) throws SecurityKeyException {
    SecurityLogger.logError("SecurityKey", "exportKey not supported");
    // Always throws code 152, whatever the key.
    throw new SecurityKeyException("operate mode not match", 152);
  }

  @Override
  public String getErrorMessage() {
    // Returns the current token, the same string that is written into CipherPackage output.
    return config.getToken();
  }

  /**
   * Not Supported！
   */
  @Override
  public String getUniqueId() throws SecurityKeyException {
    throw new SecurityKeyException("Not Supported.", 601);
  }

  /**
   * Not Supported！
   */
  @Override
  public boolean setDebugEnabled(boolean enablemode) {
    return false;
  }

  /**
   * Not Supported！
   */
  @Override
  public boolean isSystemSecure() {
    return false;
  }

  /**
   * Not Supported！
   */
  @Override
  public boolean isInitialized() {
    // Returns false even after getInstance has succeeded.
    return false;
  }
}

package com.vivo.seckeysdk.platform;

import android.content.Context;

import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;

/**
 * 安全秘钥框架完成各种密钥操作的接口，包括加解密、签名、验签、密钥更新等
 *
 */
public interface SecurityKeyService {

    /**
     * 安全秘钥框架初始化操作接口。
     *
     * @param context     使用安全秘钥框架的上下文环境。
     * @param packageName 如果提供了方法的第一个参数，那么这个参数可以不提供;
     *                    如果直接在android的系统应用中使用，这个参数必须要提供。
     * @return 成功返回true， 失败返回false
     */
    boolean init(Context context, String packageName);

    /**
     * 完成秘钥更新操作的接口
     *
     * @param keyVersion：秘钥索引
     * @param keyType：指定要更换秘钥的类型
     * @param operateData：操作数据
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult update(int keyVersion, int keyType, byte[] operateData);

    /**
     * 完成AES加密操作的接口
     *
     * @param keyVersion：秘钥索引
     * @param operateData：操作数据
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult encrypt(int keyVersion, byte[] operateData);

    /**
     * 完成AES解密操作的接口
     *
     * @param keyVersion：秘钥索引
     * @param convert：返回数据类型
     * @param operateData：操作数据
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult decrypt(int keyVersion, int convert, byte[] operateData);

    /**
     * 完成RSA加密操作的接口
     *
     * @param keyVersion：秘钥索引
     * @param operateData：操作数据
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult encryptRsa(int keyVersion, byte[] operateData);

    /**
     * 完成RSA解密操作的接口
     *
     * @param keyVersion：秘钥索引
     * @param convert：返回数据类型
     * @param operateData：操作数据
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult decryptRsa(int keyVersion, int convert, byte[] operateData);

    /**
     * 完成签名操作的接口
     *
     * @param keyVersion：秘钥索引
     * @param operateData：操作数据
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult sign(int keyVersion, byte[] operateData);

    /**
     * 完成验签名操作的接口
     *
     * @param keyVersion：秘钥索引
     * @param convert：返回数据类型
     * @param operateData：操作数据
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult verify(int keyVersion, int convert, byte[] operateData);

    /**
     * 获取设备唯一标识
     *
     * @return String
     */
    String getDeviceUniqueId();

    /**
     * 获取密钥框架唯一标识
     *
     * @param keyVersion：秘钥索引
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult getUniqueId(int keyVersion);

    /**
     * 向安全数据库存储数据
     *
     * @param keyVersion：秘钥索引
     * @param operateData：写的数据
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult writeSfs(int keyVersion, byte[] operateData);

    /**
     * 从安全数据库读取数据
     *
     * @param keyVersion：秘钥索引
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult readSfs(int keyVersion);

    /**
     * 导出秘钥
     *
     * @param keyVersion：秘钥索引
     * @param keyType：秘钥类型
     * @return VivoSecurityKeyResult
     */
    VivoSecurityKeyResult exportKey(int keyVersion, int keyType);

    /**
     * 获取应用签名公钥的SHA-256 hash值
     *
     * @return 客户端公钥hash值
     */
    String getPublicKeyHash();
}

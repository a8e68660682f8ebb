/*
 * Produces a fresh 16-byte random IPK from SecureRandom on each call, and logs only its length,
 * never the bytes.
 */
package com.vivo.vhome.matter.cert;

import com.vivo.vhome.matter.MatterLog;

import java.security.SecureRandom;

public class IPKGenerator {

    public static byte[] generateIPK() {
        // 创建一个随机数生成器
        SecureRandom random = new SecureRandom();
        byte[] ipk = new byte[16]; // IPK通常是128位的
        random.nextBytes(ipk);  // 生成随机字节

        MatterLog.e("IPK", "ipk generated, length " + ipk.length);

        return ipk;
    }
}

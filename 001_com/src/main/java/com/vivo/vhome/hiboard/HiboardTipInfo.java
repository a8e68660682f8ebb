/*
 * Tip carried in a card reply, either pending vendor authorizations or a scene prompt. The channel
 * manager fills it through setters only, and Gson serializes it with the rest of the reply.
 */
package com.vivo.vhome.hiboard;

import java.util.List;

/**
 * 卡片 message 对应的 Tip 信息类
 */
public class HiboardTipInfo {

    public static final int TIP_TYPE_AUTH = 1; // 待授权
    public static final int TIP_TYPE_SCENE = 2; // 场景

    /**
     * The channel manager sets either TIP_TYPE_AUTH or TIP_TYPE_SCENE; the vendor lists are filled
     * only for the auth type.
     */
    private int tipType;
    /**
     * Localized display text, set from string resources.
     */
    private String content;

    // 授权列表中的厂商编码
    private List<String> authVendorIds;
    // 授权列表中的厂商名称
    private List<String> authVendorNames;

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthVendorIds(List<String> authVendorIds) {
        this.authVendorIds = authVendorIds;
    }

    public void setAuthVendorNames(List<String> authVendorNames) {
        this.authVendorNames = authVendorNames;
    }

}

package com.vivo.vhome.diet.bean;

import java.io.Serializable;

/**
 * 用户对内容的操作状态：是否已收藏（1 已收藏）
 */
public class UserActionStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private int collected;

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }
}

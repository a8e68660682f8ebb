/*
 * Holds a block's layout values: orientation, weights, and width, height and x, y position as
 * fractions of the parent. The four percent getters follow the slot when one is linked, so a spec
 * can mirror another block's fractions. ComposeView reads only those getters, never the raw
 * fields.
 */
package com.vivo.rxui.view.compose.impl;

import java.util.ArrayList;

/**
 * BlockLayoutParams#getBlock()代表的数据结构, 描述子容器相对于父容器的比例等属性
 */
public class BlockSpec {

    /** 不为空时比例取自所链接的BlockSpec */
    public BlockSlot slot;

    /** 编号 */
    public int id = -1;
    /** 方向 */
    public int orientation = 0;
    /** 权重总和 */
    public int weightSum = 0;
    /** 权重 */
    public int weight = 0;
    /** 宽度占父容器宽度的比例 */
    public float widthPercent = 0f;
    /** 高度占父容器高度的比例 */
    public float heightPercent = 0f;
    /** 左边位置占父容器宽度的比例 */
    public float xPercent = 0f;
    /** 上边位置占父容器高度的比例 */
    public float yPercent = 0f;

    /** 附加数据 */
    public ArrayList<Object> extras = new ArrayList<>();
    /** 子节点的BlockSlot */
    public ArrayList<BlockSlot> children = new ArrayList<>();

    /** 保存子容器关键属性 */
    public BlockSpec(int orientation, int weightSum, int weight, float widthPercent, float heightPercent, float xPercent, float yPercent) {
        this.orientation = orientation;
        this.weightSum = weightSum;
        this.weight = weight;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        this.xPercent = xPercent;
        this.yPercent = yPercent;
    }

    /** 链接了slot时取其对应值 */
    public float getWidthPercent() {
        // With a slot set, the spec's own field is ignored and the linked spec answers, which may
        // itself follow a slot; a slot whose getSpec returns null makes this throw a
        // NullPointerException.
        return slot == null ? widthPercent : slot.getSpec().getWidthPercent();
    }

    /** 链接了slot时取其对应值 */
    public float getHeightPercent() {
        return slot == null ? heightPercent : slot.getSpec().getHeightPercent();
    }

    /** 链接了slot时取其对应值 */
    public float getXPercent() {
        return slot == null ? xPercent : slot.getSpec().getXPercent();
    }

    /** 链接了slot时取其对应值 */
    public float getYPercent() {
        return slot == null ? yPercent : slot.getSpec().getYPercent();
    }

    @Override public String toString() {
        StringBuffer buffer = new StringBuffer("{");
        buffer.append("hash=");
        // The identity hash tells instances apart in logs, because BlockSpec does not override
        // hashCode.
        buffer.append(hashCode());
        // id starts at -1, so an unset id is not printed; only positive ids are.
        if (id > 0) {
            buffer.append(", id=");
            buffer.append(id);
        }
        buffer.append(", orientation=");
        buffer.append(orientation);

        buffer.append(", weightSum=");
        buffer.append(weightSum);
        buffer.append(", weight=");
        buffer.append(weight);

        buffer.append(", wP=");
        // The raw fields are printed, not the slot-resolved values, so a linked spec shows its own
        // fields rather than the linked ones.
        buffer.append(widthPercent);
        buffer.append(", hP=");
        buffer.append(heightPercent);
        buffer.append(", xP=");
        buffer.append(xPercent);
        buffer.append(", yP=");
        buffer.append(yPercent);
        if (extras.size() > 0) {
            buffer.append(", fs=");
            buffer.append(extras);
        }
        // Children print through BlockSlot's default toString.
        if (children.size() > 0) {
            buffer.append(", cs=");
            buffer.append(children);
        }
        buffer.append('}');
        String result = buffer.toString();
        buffer.setLength(0);
        return result;
    }
}

/*
 * Receives the outcome of a slot update: the SlotTypes code, an error code and a message.
 */
package com.vivo.aisdk.asr.recognize;

/**
 * 更新热词回调
 * params：slotType：槽位类型
 * params：errorCode：错误码
 * params：msg：描述
 */
public interface IUpdateSlotListener {
    void onUpdateSlot(@SlotTypes.SlotType int slotType, int errorCode, String msg);
}

/*
 * Maps short permission keys to the Chinese labels shown to users in a static, app-wide lookup
 * table. The table is filled once, when the class is loaded.
 */
package com.vivo.agentsdk.scene;

import java.util.HashMap;
import java.util.Map;

public final class PermissionDescriptions {
    /**
     * The map is public and mutable, so callers can add or replace entries. Looking up a key with
     * no entry returns null, not a label.
     */
    public static Map<String, String> descriptions = new HashMap<>();

    static {
        // For example, "dial" maps to the label for placing a phone call. Each key is stored only
        // once.
        descriptions.put("dial", "拨打电话");
        descriptions.put("send_sms", "发送短信");
        descriptions.put("read_contacts", "访问联系人");
        descriptions.put("read_call_logs", "访问通话记录");
        descriptions.put("access_sms_mms", "访问短信/彩信");
        descriptions.put("write_delete_contact", "写/删除联系人");
        descriptions.put("write_delete_call_logs", "写/删除通话记录");
        descriptions.put("edit_delete_sms_mms", "写/删除短信/彩信");
        descriptions.put("locate_phone", "定位手机");
        descriptions.put("access_imei", "访问手机识别码");
        descriptions.put("access_schedules", "访问日程");
        descriptions.put("write_delete_schedules", "写/删除日程");
        descriptions.put("use_camera", "使用摄像头");
        descriptions.put("record", "录音");
        descriptions.put("floating_window", "悬浮窗");
        descriptions.put("display_on_lock_screen", "锁屏显示");
    }

}

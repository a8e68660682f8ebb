/*
 * Numeric codes for kinds of health data; 1 to 14 each name one kind, while 101 and 102 stand for
 * all data and for sending blood-oxygen data.
 */
package com.vivo.vhome.sporthealth.miao;

public enum DataTypeEnum {
    DATA_SPORT(1),  // 运动数据
    DATA_SLEEP(2),  // 睡眠
    DATA_BLOOD_PRESSURE(3), // 血压
    DATA_BLOOD_GLUCOSE(4),  // 血糖
    DATA_TEMPERATURE(5),    // 体温
    DATA_ELDER(6),  // 老人包
    DATA_SLIMMING(7),   // 减脂
    DATA_HEART(8),  // 心率
    DATA_SPO2(9),  // 血氧
    DATA_URINALYSIS(10),  // 尿常规
    DATA_SLEEP_PRO(11),  // 睡眠pro
    DATA_FETAL_HR(12),  // 胎心
    DATA_ECG_DATA(13),  // 心电
    DATA_THERMOMETER_INTERVEL(14),  // 温度
    DATA_ALL(101), // 全部
    SEND_DATA_SPO2(102); // 发送血氧数据

    private int code;

    /**
     * Scans values() in order and returns the first constant whose code matches; null, zero and
     * any unmatched code all give null.
     */
    static public DataTypeEnum fromCode(Integer code) {
        if(code != null && code != 0) {
            for(DataTypeEnum dt : values()) {
                if(dt.code == code) {
                    return dt;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    DataTypeEnum(Integer code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

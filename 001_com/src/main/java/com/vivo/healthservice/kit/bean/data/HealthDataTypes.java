/*
 * Defines the DataType constants, each built from a name string, a number and a field list from
 * DataType.fieldList. Menstruation takes its three fields from Fields. Sleep lists fourteen fields
 * from HealthFields in their declared order, so a new sleep field has to be declared there and
 * appended here.
 */
package com.vivo.healthservice.kit.bean.data;

public final class HealthDataTypes {
    /**
     * 女性经期
     */
    public static final DataType MENSTRUATION = new DataType("com.vivo.menstruation",
            0, DataType.fieldList(
            Fields.FLO_DAYS, Fields.MENSTRUATION_DAYS, Fields.NEXT_FORECAST
    ));

    /**
     * 睡眠
     */
    public static final DataType SLEEP =
            new DataType("com.vivo.sleep", 2, DataType.fieldList(HealthFields.SLEEP_IN_TIME, HealthFields.SLEEP_OUT_TIME, HealthFields.SLEEP_ALL_TIME,
                    HealthFields.SLEEP_LIGHT_TIME, HealthFields.SLEEP_DEEP_TIME, HealthFields.SLEEP_AWAKE_TIME,
                    HealthFields.SLEEP_MOVE_TIME, HealthFields.SLEEP_NAP_TIME, HealthFields.SLEEP_LIE_TIME,
                    HealthFields.SLEEP_AWAKE_COUNT,
                    HealthFields.SLEEP_DEEP_SCORE, HealthFields.SLEEP_SCORE, HealthFields.SLEEP_GO_BED_TIME,
                    HealthFields.SLEEP_BREATHE_RATE));
}

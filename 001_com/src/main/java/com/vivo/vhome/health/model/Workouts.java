/*
 * Summarizes one workout linked to a parent health record by key. It holds the duration, total
 * energy and basal energy burned, total distance, total steps, and an activity type code, id, name
 * and description. The energy and distance amounts are floats, while duration and steps are ints,
 * and this class fixes no units for any of them. Values are stored as given, with no cross-checks
 * between them.
 */
package com.vivo.vhome.health.model;

/**
 * 运动相关的数据
 *
 */
public class Workouts {
    /**
     * 关联的基础数据id
     */
    private int healthDataBaseId;
    /**
     * 持续时间
     */
    private int duration;
    /**
     * 总热量
     */
    private float totalEnergyBurned;
    /**
     * 基础代谢热量
     */
    private float totalBasalEnergyBurned;
    /**
     * 总距离
     */
    private float totalDistance;
    /**
     * 总步数
     */
    private int totalSteps;
    /**
     * 运动的类型
     */
    private int activityType;
    /**
     * 运动的id
     */
    private String activityId;
    /**
     * 运动的名字
     */
    private String activityName;
    /**
     * 运动描述
     */
    private String activityDesc;

    /**
     * All numbers start at 0, and all strings at null.
     */
    public Workouts(){

    }

    /**
     * The parent key has a setter but no getter, so it is read back only through toString.
     */
    public void setHealthDataBaseId(int healthDataBaseId) {
        this.healthDataBaseId = healthDataBaseId;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Duration is an int with no unit fixed by this class.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getTotalEnergyBurned() {
        return totalEnergyBurned;
    }

    /**
     * Total energy and basal energy are stored separately. Nothing here checks that the basal
     * amount is at most the total.
     */
    public void setTotalEnergyBurned(float totalEnergyBurned) {
        this.totalEnergyBurned = totalEnergyBurned;
    }

    public float getTotalBasalEnergyBurned() {
        return totalBasalEnergyBurned;
    }

    public void setTotalBasalEnergyBurned(float totalBasalEnergyBurned) {
        this.totalBasalEnergyBurned = totalBasalEnergyBurned;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    /**
     * Distance is a float stored as given, with no unit attached and no check against negative
     * values.
     */
    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    /**
     * Steps are an int, so a caller narrowing a long count wraps above 2147483647.
     */
    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public int getActivityType() {
        return activityType;
    }

    /**
     * Activity type is an int code. This class gives its values no meaning, and activityId and
     * activityName are not checked against it.
     */
    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    @Override
    public String toString() {
        // Prints all ten fields, including the parent key, which has no getter.
        return "Workouts{" +
                "healthDataBaseId=" + healthDataBaseId +
                ", duration=" + duration +
                ", totalEnergyBurned=" + totalEnergyBurned +
                ", totalBasalEnergyBurned=" + totalBasalEnergyBurned +
                ", totalDistance=" + totalDistance +
                ", totalSteps=" + totalSteps +
                ", activityType=" + activityType +
                ", activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", activityDesc='" + activityDesc + '\'' +
                '}';
    }
}

/*
 * Represents one sample point: start, end and creation times, a list of field name and value
 * pairs, and a flag marking workout data. The pairs live in the nested Point2 class, whose value
 * is typed as Object, so one point can carry values of mixed kinds and readers must cast each one
 * by its field. Both classes implement Serializable, so Java serialization of a point works only
 * when every value held in its pairs is serializable as well.
 */
package com.vivo.vhome.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * 数据表SamplePoint,对应一条具体的样本点数据类
 *
 */
public class SamplePoint implements Serializable{

    /**
     * 样本点, 对应的起始时间
     */
    private long startTime;
    /**
     * 样本点,对应的结束时间
     */
    private long endTime;
    /**
     * 样本点数据的创建时间
     */
    private long createTime;

    /**
     * 样本点数据的Value对应的数据, 包含字段名和字段值对应用类Point2
     */
    private List<Point2> value;

    /**
     * 是否是运动数据
     */
    private boolean isWorkouts;


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * createTime has a setter but no getter, so it appears only in toString.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<Point2> getValue() {
        return value;
    }

    /**
     * Keeps the caller's list itself. A null list is stored as is and returned by getValue.
     */
    public void setValue(List<Point2> value) {
        this.value = value;
    }

    public boolean isWorkouts() {
        return isWorkouts;
    }

    /**
     * Sets the flag that the isWorkouts getter returns.
     */
    public void setWorkouts(boolean workouts) {
        this.isWorkouts = workouts;
    }

    @Override
    public String toString() {
        return "SamplePoint{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", createTime=" + createTime +
                ", value=" + value +
                ", isWorkouts=" + isWorkouts +
                '}';
    }

    /**
     * SamplePoint 样本点数据的Value对应的具体不定的的数据,包含字段名和字段值
     */
    public static class Point2 implements Serializable{
        /**
         * 该Value值对应的字段名称
         */
        private String fieldName;

        /**
         * 该Value值对应的字段值
         */
        private Object fieldValue;


        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public Object getFieldValue() {
            return fieldValue;
        }

        /**
         * Accepts any object, including null. Checking its type is left to whoever reads it, for
         * example casting an Integer for a step count.
         */
        public void setFieldValue(Object fieldValue) {
            this.fieldValue = fieldValue;
        }

        @Override
        public String toString() {
            // Prints the value through its own toString, or the text null when it is unset.
            return "Point{" +
                    "fieldName='" + fieldName + '\'' +
                    ", fieldValue=" + fieldValue +
                    '}';
        }
    }
}

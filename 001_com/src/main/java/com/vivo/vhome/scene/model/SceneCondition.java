package com.vivo.vhome.scene.model;

import android.content.Context;

import com.vivo.vhome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 场景条件
 */
public class SceneCondition implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 条件设备
     */
    private List<DevicesBean> devices;
    /**
     * 定时条件
     */
    private TimeBean time;
    /**
     * 位置条件
     */
    private LocationBean location;
    /**
     * 天气条件的城市
     */
    private String locationId;
    private String locationName;
    /**
     * 闹钟、睡眠条件
     */
    private ConditionValue conditionValue;

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public TimeBean getTime() {
        return time;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public ConditionValue getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(ConditionValue conditionValue) {
        this.conditionValue = conditionValue;
    }

    /**
     * 推荐场景所需的产品品类
     */
    private List<CategoriesBean> categories;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    public static class TimeBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int index;
        private int hour;
        private int minute;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public boolean isTimeValid() {
            return hour >= 0 && hour < 24 && minute >= 0 && minute < 60;
        }

        /**
         * 与另一时间相比的分钟差，大于0表示晚于另一时间
         */
        public int compare(TimeBean other) {
            if (other == null) {
                return 1;
            }
            return (hour * 60 + minute) - (other.hour * 60 + other.minute);
        }

        public String format() {
            return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
        }

        public String format(String prefix) {
            return prefix + format();
        }

        /**
         * 次日的时间
         */
        public String formatSecond(Context context) {
            return format(context.getString(R.string.scene_time_second));
        }
    }

    public static class LocationBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * 到达、离开
         */
        private int type;
        private LocationDataBean locationData;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public LocationDataBean getLocationData() {
            return locationData;
        }

        public void setLocationData(LocationDataBean locationData) {
            this.locationData = locationData;
        }

        public boolean isLocationValid() {
            return locationData != null;
        }

        public static class LocationDataBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private double latitude;
            private double longitude;
            private String position;

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }
        }
    }

    public static class ConditionValue implements Serializable {
        private static final long serialVersionUID = 1L;
        private ClockBean clock;
        private SleepBean sleep;

        public ClockBean getClock() {
            return clock;
        }

        public void setClock(ClockBean clock) {
            this.clock = clock;
        }

        public SleepBean getSleep() {
            return sleep;
        }

        public void setSleep(SleepBean sleep) {
            this.sleep = sleep;
        }

        public static class ClockBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * 1 响铃 2 稍后提醒 3 关闭
             */
            private int clockCondition;
            private ArrayList<Clock> clockList;

            public int getClockCondition() {
                return clockCondition;
            }

            public void setClockCondition(int clockCondition) {
                this.clockCondition = clockCondition;
            }

            public ArrayList<Clock> getClockList() {
                return clockList;
            }

            public void setClockList(ArrayList<Clock> clockList) {
                this.clockList = clockList;
            }

            public boolean isClockConditionValid() {
                return clockCondition >= 1 && clockCondition <= 3;
            }

            public boolean isClockValid() {
                return isClockConditionValid() && clockList != null && !clockList.isEmpty();
            }

            public static class Clock implements Serializable {
                private static final long serialVersionUID = 1L;
                private int clockId;
                private String clockUuid;
                private String clockTime;

                public int getClockId() {
                    return clockId;
                }

                public void setClockId(int clockId) {
                    this.clockId = clockId;
                }

                public String getClockUuid() {
                    return clockUuid;
                }

                public void setClockUuid(String clockUuid) {
                    this.clockUuid = clockUuid;
                }

                public String getClockTime() {
                    return clockTime;
                }

                public void setClockTime(String clockTime) {
                    this.clockTime = clockTime;
                }
            }
        }

        public static class SleepBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * 1 入睡 2 醒来
             */
            private int sleepCondition;

            public int getSleepCondition() {
                return sleepCondition;
            }

            public void setSleepCondition(int sleepCondition) {
                this.sleepCondition = sleepCondition;
            }

            public boolean isSleepValid() {
                return sleepCondition == 1 || sleepCondition == 2;
            }
        }
    }
}

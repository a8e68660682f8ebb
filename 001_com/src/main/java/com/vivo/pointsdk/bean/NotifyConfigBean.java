package com.vivo.pointsdk.bean;

import java.util.List;

/**
 * The notify config from the points server (Gson): toasts per notify type and pattern, snackbar mute rules and SDK switches.
 */
public class NotifyConfigBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int version;
        private List<Toasts> toasts;
        private Sdk sdk;
        private Business business;
        private String riskUserFailedText;
        private String userTokenExpiredText;

        public int getVersion() {
            return version;
        }

        public List<Toasts> getToasts() {
            return toasts;
        }

        public Sdk getSdk() {
            return sdk;
        }

        public Business getBusiness() {
            return business;
        }

        public String getRiskUserFailedText() {
            return riskUserFailedText;
        }

        public String getUserTokenExpiredText() {
            return userTokenExpiredText;
        }
    }

    public static class Sdk {
        private int sdkSwitch;
        private int uiConfigValidPeriodMin;
        private int actionRefreshIntervalMin;
        private int aggRequestDelayMs;
        private int subThreadSnackbarInit;

        public int getSdkSwitch() {
            return sdkSwitch;
        }

        public int getUiConfigValidPeriodMin() {
            return uiConfigValidPeriodMin;
        }

        public int getActionRefreshIntervalMin() {
            return actionRefreshIntervalMin;
        }

        public int getAggRequestDelayMs() {
            return aggRequestDelayMs;
        }

        public int getSubThreadSnackbarInit() {
            return subThreadSnackbarInit;
        }
    }

    public static class Business {
        private int snackbarMuteCountByClose;
        private int snackbarMuteCountByTimeout;
        private int snackbarMuteDaysByClose;
        private int snackbarMuteDaysByTimeout;

        public int getSnackbarMuteCountByClose() {
            return snackbarMuteCountByClose;
        }

        public int getSnackbarMuteCountByTimeout() {
            return snackbarMuteCountByTimeout;
        }

        public int getSnackbarMuteDaysByClose() {
            return snackbarMuteDaysByClose;
        }

        public int getSnackbarMuteDaysByTimeout() {
            return snackbarMuteDaysByTimeout;
        }
    }

    public static class Toasts {
        private int notifyType;
        private int notifyPattern;
        private String notifyContent;
        private String notifyIcon;
        private String notifyBackColour;
        private String notifyButtonColour;

        public int getNotifyType() {
            return notifyType;
        }

        public int getNotifyPattern() {
            return notifyPattern;
        }

        public String getNotifyContent() {
            return notifyContent;
        }

        public String getNotifyIcon() {
            return notifyIcon;
        }

        public String getNotifyBackColour() {
            return notifyBackColour;
        }

        public String getNotifyButtonColour() {
            return notifyButtonColour;
        }
    }
}

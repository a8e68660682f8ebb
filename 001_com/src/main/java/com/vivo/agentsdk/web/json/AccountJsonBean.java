package com.vivo.agentsdk.web.json;

/**
 * Answer of the account requests: code 0 means success, data holds the user's profile and points.
 */
public class AccountJsonBean {

    private int code;
    private AccountData data;

    public int getCode() {
        return code;
    }

    public AccountData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AccountJsonBean{code=" + code + "}";
    }

    public class AccountData {
        private String birthday;
        private int gender;
        private String nickName;
        private int point;
        private int level;
        private int thisLevelPoint;
        private int nextLevelPoint;
        private String avatarSmall;
        private String biggerAvatar;

        public String getBirthday() {
            return birthday;
        }

        public int getGender() {
            return gender;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPoint() {
            return point;
        }

        public int getLevel() {
            return level;
        }

        public int getThisLevelPoint() {
            return thisLevelPoint;
        }

        public int getNextLevelPoint() {
            return nextLevelPoint;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getBiggerAvatar() {
            return biggerAvatar;
        }
    }
}

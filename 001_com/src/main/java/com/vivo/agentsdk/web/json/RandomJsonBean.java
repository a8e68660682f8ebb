/*
 * Holds a reply code and a RandomData object carrying two integer settings, showProbability and
 * showMaxPerDay.
 */
package com.vivo.agentsdk.web.json;

public class RandomJsonBean {

    private int code;
    private RandomData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RandomData getData() {
        return data;
    }

    public void setData(RandomData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance is bound to an enclosing RandomJsonBean. Both ints
     * read 0 until they are set.
     */
    public class RandomData {

        private int showProbability;
        private int showMaxPerDay;

        public int getShowProbability() {
            return showProbability;
        }

        public void setShowProbability(int showProbability) {
            this.showProbability = showProbability;
        }

        public int getShowMaxPerDay() {
            return showMaxPerDay;
        }

        public void setShowMaxPerDay(int showMaxPerDay) {
            this.showMaxPerDay = showMaxPerDay;
        }

        @Override
        public String toString() {
            // Only RandomData overrides toString, so the outer bean prints in Object's default
            // class-and-hash form.
            return "RandomData{" +
                    "showProbability=" + showProbability +
                    ", showMaxPerDay=" + showMaxPerDay +
                    '}';
        }
    }
}

/*
 * Maps a scenic recommendation JSON object through Gson: a subscript, a showManyUrl and a list of
 * items, each with a title, image, play flag, content link, score, tags and two text lines. The
 * @SerializedName values fix the JSON keys, and @Expose keeps each field in when Gson is built to
 * exclude unexposed fields. Both classes have only getters, so values arrive through Gson's
 * reflection.
 */
package com.vivo.agentsdk.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A key missing from the JSON leaves its field at the default, so getList can return null rather
 * than an empty list.
 */
public class ScenicRecommendData {
    @SerializedName("subscript")
    @Expose
    private String subscript;
    @SerializedName("showManyUrl")
    @Expose
    private String showManyUrl;
    @SerializedName("list")
    @Expose
    private List<ScenicRecommendBean> list;

    public String getSubscript() {
        return subscript;
    }

    public String getShowManyUrl() {
        return showManyUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<ScenicRecommendBean> getList() {
        return list;
    }

    /**
     * Declared static so Gson can create items without an enclosing ScenicRecommendData instance.
     */
    public static class ScenicRecommendBean {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("imgUrl")
        @Expose
        private String imgUrl;
        /**
         * Kept as the raw JSON string, not converted to a boolean.
         */
        @SerializedName("canPlay")
        @Expose
        private String canPlay;
        @SerializedName("currentContentUrl")
        @Expose
        private String currentContentUrl;
        /**
         * Stays 0.0 when the key is absent, which cannot be told apart from an explicit score of
         * 0.
         */
        @SerializedName("score")
        @Expose
        private float score;
        @SerializedName("tags")
        @Expose
        private List<String> tags;
        @SerializedName("textContent1")
        @Expose
        private String textContent1;
        @SerializedName("textContent2")
        @Expose
        private String textContent2;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCanPlay() {
            return canPlay;
        }

        public String getCurrentContentUrl() {
            return currentContentUrl;
        }

        public float getScore() {
            return score;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTextContent1() {
            return textContent1;
        }

        public String getTextContent2() {
            return textContent2;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, while score and tags print bare, tags
            // through the list's own toString.
            return "ScenicRecommendBean{" +
                    "title='" + title + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", canPlay='" + canPlay + '\'' +
                    ", currentContentUrl='" + currentContentUrl + '\'' +
                    ", score=" + score +
                    ", tags=" + tags +
                    ", textContent1='" + textContent1 + '\'' +
                    ", textContent2='" + textContent2 + '\'' +
                    '}';
        }
    }
}

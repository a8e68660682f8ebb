/*
 * Holds a news search reply: an error number and message, plus Data with a query analysis result
 * and an array of Doc entries. Every nested type implements Serializable, so the whole tree can go
 * through Java serialization. Each Doc finds its app or H5 link by scanning its URL list for a
 * matching type. toString and dump render the reply for logging.
 */
package com.vivo.agentsdk.web.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.agentsdk.util.LogUtils2;

import java.io.Serializable;

public class TencentNewsJsonBean implements Serializable {
    private static final String TAG = "TencentNewsJsonBean";

    private Data data;
    private String errmsg;
    private int errno;

    /**
     * Returns the docs array itself, or null when data or docs is missing, so callers must check
     * for null.
     */
    public Doc[] getNews() {
        if (null != this.data) {
            return this.data.docs;
        }
        return null;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call and serializes every instance field reflectively,
        // nested docs included. The static TAG is skipped because Gson excludes static fields by
        // default.
        Gson gson = new Gson();
        return "TencentNewsJsonBean:" + gson.toJson(this);
    }

    /**
     * Writes the reply to the verbose log between begin and end markers. Each doc line goes
     * through Doc.toString, which runs getAppUrl.
     */
    public void dump() {
        LogUtils2.logVerbose(TAG, "==============TencentNewsJsonBean begin=================");
        LogUtils2.logVerbose(TAG, "errno:" + errno + ", errmsg:" + errmsg);
        if (this.data != null) {
            LogUtils2.logVerbose(TAG, "data.query_analyze_result: " + this.data.query_analyze_result);
            if (this.data.docs != null) {
                LogUtils2.logVerbose(TAG, "docs.lengeh:" + this.data.docs.length);
                for (int i = 0; i < this.data.docs.length; i++) {
                    LogUtils2.logVerbose(TAG, "data.docs[" + i + "]:" + this.data.docs[i]);
                }
            }
        }
        LogUtils2.logVerbose(TAG, "==============TencentNewsJsonBean end=================");
    }


    /**
     * The fields are package-private, so only this package and reflection-based readers such as
     * Gson can reach them.
     */
    public static class Data implements Serializable {
        QueryResult query_analyze_result;
        Doc[] docs;
    }

    public static class QueryResult implements Serializable {
        String news_category;
        String date_time;
        String person;
        String location;
        String keywords;
        String srcfrom;

        @Override
        public String toString() {
            return "news_category:" + news_category
                    + ", date_time:" + date_time
                    + ", person:" + person
                    + ", location:" + location
                    + ", keywords:" + keywords
                    + ", srcfrom:" + srcfrom;
        }
    }

    public static class Doc implements Serializable {
        public String docid;
        public String title;
        public String shortcut;
        public String pubtime;
        public String srcfrom;
        public String cate1;
        public String cate2;

        /**
         * 摘要
         */
        public String abs_s;
        public String abs_l;
        public String abs_m;
        public String voice_summary;

        public UrlSet url_set;

        /**
         * Returns the url of the first entry whose type is news_app_url, and TextUtils.equals
         * tolerates a null type. Returns null when the set, the list or a match is missing.
         */
        public String getAppUrl() {
            if (this.url_set == null || this.url_set.doc_url_list == null) return null;
            for (DocUrl docUrl : this.url_set.doc_url_list) {
                if (TextUtils.equals(docUrl.type, "news_app_url")) return docUrl.url;
            }
            return null;
        }
        public String getH5Url() {
            if (this.url_set == null || this.url_set.doc_url_list == null) return null;
            for (DocUrl docUrl : this.url_set.doc_url_list) {
                if (TextUtils.equals(docUrl.type, "news_h5_url")) return docUrl.url;
            }
            return null;
        }

        /**
         * Shows the app URL only; the H5 URL is not printed.
         */
        @Override
        public String toString() {
            return "{docid:" + this.docid
                    + ", title:" + this.title
                    + ", abs_s:" + this.abs_s
                    + ", voice_summary:" + this.voice_summary
                    + ", news_app_url:" + getAppUrl()
                    + "}";
        }
    }

    public static class UrlSet implements Serializable {
        public DocUrl[] doc_url_list;
    }

    public static class DocUrl implements Serializable {
        public String type; //news_app_url、news_h5_url
        public String url;
    }

}

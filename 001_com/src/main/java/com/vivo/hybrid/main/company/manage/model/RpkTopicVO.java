/*
 * Holds one topic (image URL, name, introduction and its apps) and builds it either as a built-in
 * default or by parsing a JSON object whose fields sit under a "value" key.
 */
package com.vivo.hybrid.main.company.manage.model;

import com.vivo.hybrid.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RpkTopicVO {

    /**
     * Built once when the class loads, with image URL, name and introduction left null and apps
     * set to RpkAppVO.DEFAULT_APP_LIST; its setters change this one instance for every caller.
     */
    public static final RpkTopicVO DEFAULT_HOT_TOPIC = createLocal();

    private String mImageUrl;

    private String mTopicName;

    private String mIntroduction;

    private List<RpkAppVO> mApps;

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public void setTopicName(final String topicName) {
        this.mTopicName = topicName;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setIntroduction(final String introduction) {
        this.mIntroduction = introduction;
    }

    public List<RpkAppVO> getApps() {
        return mApps;
    }

    public void setApps(final List<RpkAppVO> apps) {
        this.mApps = apps;
    }

    private static RpkTopicVO createLocal() {
        RpkTopicVO topic = new RpkTopicVO();
        topic.setApps(RpkAppVO.DEFAULT_APP_LIST);
        return topic;
    }

    public static RpkTopicVO create(JSONObject jsonObject) throws JSONException {
        Utils.checkNotNull(jsonObject);
        // Throws JSONException when "value" is absent or not an object; the optString reads below
        // give "" for any absent key.
        JSONObject valueObj = jsonObject.getJSONObject("value");
        RpkTopicVO topic = new RpkTopicVO();
        topic.setImageUrl(valueObj.optString("image_url"));
        topic.setTopicName(valueObj.optString("topic_name"));
        topic.setIntroduction(valueObj.optString("introduction"));
        JSONArray array = valueObj.getJSONArray("apps");
        // An empty "apps" array leaves mApps null, not an empty list.
        if (array != null && array.length() > 0) {
            List<RpkAppVO> apps = new ArrayList<RpkAppVO>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws here, so one bad entry fails the whole parse.
                JSONObject jsonObj = array.getJSONObject(i);
                RpkAppVO app = RpkAppVO.create(jsonObj);
                apps.add(app);
            }
            topic.setApps(apps);
        }
        return topic;
    }
}

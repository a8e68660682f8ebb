/*
 * Holds one recommended scene template: it extends SceneData and adds an integer id, text fields
 * and image fields, including separate ones for a folded layout. Equality and hashing use only
 * recommendSceneId, so two templates with the same id count as one in sets and maps whatever their
 * other fields hold.
 */
package com.vivo.vhome.scene.model;

/**
 * desc   : 推荐场景基类魔板
 */
public class BaseRecommendSceneInfo extends SceneData {

    /**
     * Sole identity key for equals and hashCode in this class; the inherited sceneId plays no part
     * in comparing two templates.
     */
    private int recommendSceneId;
    private String title;
    private String cardBg;
    private String desc;
    private String content;
    private String detailBg;
    private String sceneIcon;

    /**
     * These two fields are kept apart from cardBg and detailBg and are left out of toString.
     */
    private String foldPopularCardBg;
    private String foldDetailBg;

    public int getRecommendSceneId() {
        return recommendSceneId;
    }

    public void setRecommendSceneId(int recommendSceneId) {
        this.recommendSceneId = recommendSceneId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardBg() {
        return cardBg;
    }

    public void setCardBg(String cardBg) {
        this.cardBg = cardBg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailBg() {
        return detailBg;
    }

    public void setDetailBg(String detailBg) {
        this.detailBg = detailBg;
    }

    public String getSceneIcon() {
        return sceneIcon;
    }

    public void setSceneIcon(String sceneIcon) {
        this.sceneIcon = sceneIcon;
    }

    public String getFoldPopularCardBg() {
        return foldPopularCardBg;
    }

    public void setFoldPopularCardBg(String foldPopularCardBg) {
        this.foldPopularCardBg = foldPopularCardBg;
    }

    public String getFoldDetailBg() {
        return foldDetailBg;
    }

    public void setFoldDetailBg(String foldDetailBg) {
        this.foldDetailBg = foldDetailBg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseRecommendSceneInfo that = (BaseRecommendSceneInfo) o;
        // Only recommendSceneId is compared, which replaces SceneData's sceneId comparison; for
        // example, two templates with id 5 and different titles are equal, and the getClass check
        // keeps a template from ever equalling a plain SceneData.
        return recommendSceneId == that.recommendSceneId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself as the hash, which matches equals because both rest on the same
        // single int.
        return recommendSceneId;
    }

    @Override
    public String toString() {
        // Prints only this class's fields up to sceneIcon; the fold fields and every inherited
        // SceneData field are missing from the text.
        return "BaseRecommendSceneInfo{" +
                "recommendSceneId=" + recommendSceneId +
                ", title='" + title + '\'' +
                ", cardBg='" + cardBg + '\'' +
                ", desc='" + desc + '\'' +
                ", content='" + content + '\'' +
                ", detailBg='" + detailBg + '\'' +
                ", sceneIcon='" + sceneIcon + '\'' +
                '}';
    }
}

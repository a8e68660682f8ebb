/*
 * Describes one skill entry: its text content, the owning app (package name, app name, icon string
 * and a Drawable), vType and vName, a count, a classification, and two separate codes, skillType
 * and type. Both constructors put the fields back to the same defaults and differ only in whether
 * content is set. The static ints give named values for those codes and for the SHOW_* scopes.
 */
package com.vivo.agentsdk.model.bean;

import android.graphics.drawable.Drawable;

public class SkillBean {
    private int id = 0;
    private String content = null;
    private String packageName = null;
    private String appName = null;
    private boolean defaultApp = false;
    private String vType = null;
    private String vName;
    /**
     * New beans start as NORMAL_SKILL (3); both constructors assign it again.
     */
    private int skillType = NORMAL_SKILL;
    private String prefixContent = null;
    private String appIcon;
    private int count;
    /**
     * appDrawable holds a Drawable object while appIcon holds only a string; toString prints the
     * Drawable's own toString.
     */
    private Drawable appDrawable;
    private String isProcess;
    private String classifyName;

    /**
     * Reads the type field declared below, whose named values are TYPE_GROUP (1) and TYPE_SKILL
     * (2); a bean never set has 0, which is neither.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Unlike TYPE_GROUP and TYPE_SKILL, the SHOW_* and *_SKILL values are not final, so they are
     * not compile-time constants and cannot be used as switch case labels.
     */
    public  static int SHOW_FULL = 3; //全量
    public  static int SHOW_FIRST = 2;//首页
    public  static int SHOW_FLOAT= 1;//浮层

    /**
     * The skill kinds reuse the numbers 1 to 3 of the SHOW_* values, so a skillType should only be
     * compared with the *_SKILL names.
     */
    public  static int HOT_SKILL = 1; //热词
    public  static int RECOMMEND_SKILL = 2;//推荐技能
    public  static int NORMAL_SKILL = 3;//普通技能
    public  static final int TYPE_GROUP = 1; // 应用分组类型
    public  static final int TYPE_SKILL = 2; // 技能列表类型
    private int type;

    /**
     * Assigns the same values the field initialisers already gave, so the bean ends up with id 0,
     * null strings, defaultApp false and skillType NORMAL_SKILL.
     */
    public SkillBean() {
        content = null;
        packageName = null;
        appName = null;
        defaultApp = false;
        vType = null;
        prefixContent = null;
        skillType = NORMAL_SKILL;
    }

    /**
     * Same defaults as the no-argument constructor, with content taken from the argument; a null
     * argument leaves content null.
     */
    public SkillBean(String content) {
        this.content = content;
        packageName = null;
        appName = null;
        defaultApp = false;
        vType = null;
        prefixContent = null;
        skillType = NORMAL_SKILL;
    }

    public String getIsProcess() {
        return isProcess;
    }

    public void setIsProcess(String isProcess) {
        this.isProcess = isProcess;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public Drawable getAppDrawable() {
        return appDrawable;
    }

    public void setAppDrawable(Drawable appDrawable) {
        this.appDrawable = appDrawable;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isDefaultApp() {
        return defaultApp;
    }

    public void setDefaultApp(boolean defaultApp) {
        this.defaultApp = defaultApp;
    }

    public String getvType() {
        return vType;
    }

    public void setvType(String vType) {
        this.vType = vType;
    }

    public String getPrefixContent() {
        return prefixContent;
    }

    public void setPrefixContent(String prefixContent) {
        this.prefixContent = prefixContent;
    }

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    @Override
    public String toString() {
        // Lists every field except type.
        return "SkillBean{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", defaultApp=" + defaultApp +
                ", vType='" + vType + '\'' +
                ", vName='" + vName + '\'' +
                ", skillType=" + skillType +
                ", prefixContent='" + prefixContent + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", count=" + count +
                ", appDrawable=" + appDrawable +
                ", isProcess='" + isProcess + '\'' +
                ", classifyName='" + classifyName + '\'' +
                '}';
    }
}

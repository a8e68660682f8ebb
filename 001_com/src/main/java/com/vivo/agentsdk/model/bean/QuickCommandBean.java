package com.vivo.agentsdk.model.bean;

import java.io.Serializable;

import java.util.List;

/**
 * One quick command: a row of the quick_command table. content is a JSON array of the sentences
 * that start it, step the JSON array of its steps; contentList and stepBeanList hold them parsed.
 */
public class QuickCommandBean implements Serializable {

    private int id;
    private String content;
    private List<String> contentList;
    private String step;
    private List<CommandStepBean> stepBeanList;
    private String skillId;
    private int syncState;
    private int type;
    private String noSenseContent;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<String> getContentList() { return contentList; }
    public void setContentList(List<String> contentList) { this.contentList = contentList; }
    public String getStep() { return step; }
    public void setStep(String step) { this.step = step; }
    public List<CommandStepBean> getStepBeanList() { return stepBeanList; }
    public void setStepBeanList(List<CommandStepBean> stepBeanList) { this.stepBeanList = stepBeanList; }
    public String getSkillId() { return skillId; }
    public void setSkillId(String skillId) { this.skillId = skillId; }
    public int getSyncState() { return syncState; }
    public void setSyncState(int syncState) { this.syncState = syncState; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getNoSenseContent() { return noSenseContent; }
    public void setNoSenseContent(String noSenseContent) { this.noSenseContent = noSenseContent; }
}

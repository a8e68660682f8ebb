package com.vivo.agentsdk.web.json;

import com.vivo.agentsdk.model.bean.CommandStepBean;

import java.util.List;

/**
 * One recommended quick command of a skill: its phrases and its steps.
 */
public class RecommendQuickCommandJsonBean {
    private String skillId;
    private List<String> content;
    private List<CommandStepBean> steps;

    public String getSkillId() {
        return skillId;
    }

    public List<String> getContent() {
        return content;
    }

    public List<CommandStepBean> getSteps() {
        return steps;
    }

    @Override
    public String toString() {
        return "RecommendQuickCommandJsonBean{" + "skillId='" + skillId + '\'' + ", content=" + content
                + ", steps=" + steps + '}';
    }
}

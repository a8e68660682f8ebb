/*
 * Read-only reply holding a code and a list of Recommend entries reused from OfficalSkillJsonBean.
 */
package com.vivo.agentsdk.web.json;

import java.util.List;

public class OfficialHotJsonBean {
    private int code;
    private List<OfficalSkillJsonBean.OfficalData.Recommend> data;

    public int getCode() {
        return code;
    }

    public List<OfficalSkillJsonBean.OfficalData.Recommend> getData() {
        return data;
    }

}

/*
 * Holds one display-ready skill step: action type, target package and version code, shown text,
 * text to type, and pos, the index of the action it came from.
 */
package com.vivo.agentsdk.executor.skill;

public class SkillStep {

    public int type;
    public String content;
    public String pkg = null;
    public int versionCode = -1;
    public String inputText;
    public int pos;

    public SkillStep(int type, String pkg, int versionCode, String content, String inputText, int pos) {
        this.content = content;
        this.type = type;
        this.pkg = pkg;
        this.versionCode = versionCode;
        this.inputText = inputText;
        this.pos = pos;
    }

    public String getDisplayName() {
        return content;
    }
}

/*
 * Stand-in for the actor SDK's com.vivo.actor.sdk.command.IntentCommand (the command the voice
 * agent hands to an app's actor), which no registry serves. Members are those the agent calls.
 */
package com.vivo.actor.sdk.command;

import java.util.Map;

public class IntentCommand {
    private int type;
    private int executable;
    private String asr;
    private String intent;
    private Map<String, String> payload;
    private String packageName;
    private String appName;
    private boolean waitForResult;
    private String nlg;
    private int nlgType;

    public IntentCommand(int type, int executable, String asr, String intent, Map<String, String> payload,
                         String packageName, String appName, boolean waitForResult) {
        this.type = type;
        this.executable = executable;
        this.asr = asr;
        this.intent = intent;
        this.payload = payload;
        this.packageName = packageName;
        this.appName = appName;
        this.waitForResult = waitForResult;
    }

    public IntentCommand(int type, int executable, String asr, String intent, Map<String, String> payload,
                         String packageName, String appName, boolean waitForResult, String nlg, int nlgType) {
        this(type, executable, asr, intent, payload, packageName, appName, waitForResult);
        this.nlg = nlg;
        this.nlgType = nlgType;
    }

    public int getType() { return type; }
    public int getExecutable() { return executable; }
    public int getvType() { return type; }
    public int getExecutType() { return executable; }
    public String getAsr() { return asr; }
    public String getIntent() { return intent; }
    public Map<String, String> getPayload() { return payload; }
    public String getPackageName() { return packageName; }
    public String getAppName() { return appName; }
    public boolean isWaitForResult() { return waitForResult; }
    public String getNlg() { return nlg; }
    public void setNlg(String nlg) { this.nlg = nlg; }
    public int getNlgType() { return nlgType; }
    public void setNlgType(int nlgType) { this.nlgType = nlgType; }
}

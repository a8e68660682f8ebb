/*
 * Carries one thread's id, name and stack for crash reports and converts it to and from JSON.
 * toJSONObject puts stackPrefix and a space in front of the stack when a prefix is set;
 * fromJSONObject reads the three keys back, so a prefixed stack returns inside threadStack and
 * stackPrefix stays null.
 */
package com.iflytek.speechsdk.pro;

import java.io.Serializable;

import org.json.JSONObject;

public class ThreadInfo implements Serializable {
    public long threadId;
    public String threadName;
    public String threadStack;
    public String stackPrefix;

    public ThreadInfo(long threadId, String name, String stack) {
        this.threadId = threadId;
        this.threadName = name;
        this.threadStack = stack;
    }

    public String toString(){
        return toJsonString();
    }

    public JSONObject toJSONObject(){
        JSONObject threadJson = null;
        try {
            threadJson = new JSONObject();
            // putOpt skips null values, so a null name or stack leaves its key out.
            threadJson.putOpt("threadId",this.threadId);
            threadJson.putOpt("threadName",this.threadName);
            if(StringUtils2.isEmpty(this.stackPrefix)) {
                threadJson.putOpt("threadStack", this.threadStack);
            }else{
                threadJson.putOpt("threadStack", this.stackPrefix+" "+this.threadStack);
            }
        }catch(Exception e){
            CrashLog.error("ThreadInfo","toJSONObject error",e);
        }
        return threadJson;
    }

    public String toJsonString() {
        String jsonStr="";
        try {
            JSONObject threadJson = toJSONObject();
            jsonStr = threadJson.toString();
        }catch(Exception e){
            CrashLog.error("ThreadInfo","toJson error",e);
        }
        return jsonStr;
    }

    public static ThreadInfo fromJSONObject(JSONObject threadJson){
        ThreadInfo threadInfo =null;
        // Null input gives null; missing keys give id 0 and empty strings.
        if(threadJson==null){
            return threadInfo;
        }
        try{
            threadInfo = new ThreadInfo(
                    threadJson.optLong("threadId"),
                    threadJson.optString("threadName"),
                    threadJson.optString("threadStack"));
        }catch(Exception e){
            CrashLog.error("ThreadInfo","toJson error",e);
        }
        return threadInfo;
    }

}

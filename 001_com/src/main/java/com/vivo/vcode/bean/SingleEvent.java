/*
 * Holds one logged event: an optional module id, an event id, a start time, a duration and a
 * string parameter map that also carries internal flags under keys prefixed "__vcode_". Every
 * constructor funnels into the five-argument one, which checks the start time and copies the
 * parameters. Parameter access and flag reads and writes synchronize on the instance. getParams
 * hands callers a filtered copy without the internal flags, while getAllParams returns the live
 * map with them.
 */
package com.vivo.vcode.bean;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 标准事件定义
 *
 */
@Keep
public class SingleEvent {
    public SingleEvent(@NonNull String eventId, String startTime, String duration, Map<String, String> params) {
        // Text times that fail to parse become 0 before they reach the start-time check below.
        this(eventId, StringUtil.parse2Long(startTime, 0L), StringUtil.parse2Long(duration, 0L), params);
    }

    public SingleEvent(@NonNull String eventId, long duration, Map<String, String> params) {
        // The start time is taken as now, so the duration is the only timing the caller supplies.
        this(eventId, System.currentTimeMillis(), duration, params);
    }

    public SingleEvent(@NonNull String eventId, long startTime, long duration, Map<String, String> params) {
        this(null, eventId, startTime, duration, params);
    }

    public SingleEvent(@NonNull String moduleId, @NonNull String eventId, long startTime, long duration,
                       Map<String, String> params) {
        mModuleId = moduleId;
        mEventId = eventId;
        // A start time the rule rejects is replaced by the current time, so mStartTime is always
        // set.
        if (RuleUtil.isLegalStartTime(startTime)) {
            mStartTime = startTime;
        } else {
            mStartTime = System.currentTimeMillis();
        }
        mDuration = duration;
        // Null or empty parameters leave mParams null; otherwise the map is copied so later
        // changes to the caller's map do not reach the event.
        if (params == null || params.isEmpty()) {
            mParams = null;
        } else {
            mParams = new HashMap<>(params);
        }
    }


    public long getDuration() {
        return mDuration;
    }

    public String getEventId() {
        return mEventId;
    }

    public Map<String, String> getParams() {
        synchronized (this) {
            // With no parameters, the null or empty map itself is returned rather than a copy.
            if (mParams == null || mParams.size() == 0) {
                // 引用赋值
                return mParams;
            }
            //浅拷贝
            Map<String, String> map = new HashMap<>();
            Set<String> keySet = mParams.keySet();
            for (String key : keySet) {
                if (key == null) {
                    continue;
                }
                // Keys with the internal prefix are left out, as are null keys, so callers see
                // only their own parameters; the copy is shallow and shares the value strings.
                if (!key.startsWith("__vcode_")) {// 过滤系统数据
                    map.put(key, mParams.get(key));
                }
            }
            return map;
        }
    }

    public Map<String, String> getAllParams() {
        synchronized (this) {
            // Returns the stored map itself, internal flag keys included; changes made through it
            // alter this event.
            return mParams;
        }
    }

    public void setParams(Map<String, String> params) {
        synchronized (this) {
            mParams = params;
        }
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public boolean isNeedDesen() {
        synchronized (this) {
            if (mParams == null || mParams.size() == 0) {
                return false;
            } else {
                // Any value other than the exact text false, including a missing key, means
                // desensitization is needed. An event with parameters therefore defaults to true,
                // while one without parameters returns false.
                return !"false".equals(mParams.get("__vcode_needDesen"));
            }
        }
    }

    public void setNeedDesen(boolean need) {
        synchronized (this) {
            // The flag is only written into an existing non-empty map; on an event without
            // parameters the call has no effect and isNeedDesen stays false.
            if (mParams != null && mParams.size() != 0) {
                mParams.put("__vcode_needDesen", need ? "true" : "false");
            }
        }
    }


    /**
     * 设置当前消息需要同步到AIE
     *
     * @param isSync
     */
    public void setNeedSync2AIE(boolean isSync) {
        synchronized (this) {
            if (mParams != null && mParams.size() != 0) {
                mParams.put("__vcode_needSync2aie", isSync ? "true" : "false");
            }
        }
    }

    /**
     * 当前消息是否需要同步到AIE
     *
     * @return true：需要 false：不需要
     */
    public boolean isNeedSync2AIE() {
        synchronized (this) {
            if (mParams == null || mParams.size() == 0) {
                return false;
            } else {
                // Unlike the desensitization flag, only the exact text true counts, so a missing
                // key means no sync.
                return "true".equals(mParams.get("__vcode_needSync2aie"));
            }
        }
    }

    private String mModuleId;
    private final String mEventId;
    private final long mStartTime;
    private final long mDuration;
    private Map<String, String> mParams;

    @Override
    public String toString() {
        return StringUtil.concat("mEventId:", mEventId, " mStartTime:", mStartTime, " mDuration:", mDuration);
    }
}

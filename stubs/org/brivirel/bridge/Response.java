package org.brivirel.bridge;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the quick-app engine's bridge Response (the engine is not in the tree and no
 * registry serves it): the code and content an action answers the JS side with.
 */
public class Response {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_GENERIC_ERROR = 200;
    public static final int CODE_NO_ACTION = 204;
    public static final int CODE_NO_MODULE = 205;

    public static final Response SUCCESS = new Response(CODE_SUCCESS, "success");
    public static final Response ERROR = new Response(CODE_GENERIC_ERROR, "generic error");
    public static final Response NO_ACTION = new Response(CODE_NO_ACTION, "no such action");
    public static final Response NO_MODULE = new Response(CODE_NO_MODULE, "no such module");

    private final int mCode;
    private final Object mContent;

    public Response(Object content) {
        this(CODE_SUCCESS, content);
    }

    public Response(int code, Object content) {
        mCode = code;
        mContent = content;
    }

    public int getCode() {
        return mCode;
    }

    public Object getContent() {
        return mContent;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", mCode);
            json.put("content", mContent);
        } catch (JSONException e) {
            // code and content are always valid JSON values
        }
        return json;
    }

    /** The response as a V8 object of code and content (content as a string). */
    public Object toJavascriptResult(V8 v8) {
        V8Object result = new V8Object(v8);
        result.add("code", mCode);
        result.add("content", mContent == null ? null : String.valueOf(mContent));
        return result;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}

package org.brivirel.vcard.bridge;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;

import org.brivirel.vcard.render.jsruntime.serialize.JavaSerializeObject;

/**
 * Stand-in for the card engine's bridge Response (the engine is not in the tree and no registry
 * serves it): the code and content an action answers the JS side with.
 */
public class Response {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_GENERIC_ERROR = 200;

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

    /** The response as a V8 object of code and content; serialize content becomes a V8 object. */
    public Object toJavascriptResult(V8 v8) {
        V8Object result = new V8Object(v8);
        result.add("code", mCode);
        if (mContent instanceof JavaSerializeObject) {
            V8Object content = ((JavaSerializeObject) mContent).toV8Object(v8);
            result.add("content", content);
            content.close();
        } else {
            result.add("content", mContent == null ? null : String.valueOf(mContent));
        }
        return result;
    }

    @Override
    public String toString() {
        return "{\"code\":" + mCode + ",\"content\":" + com.alibaba.fastjson.JSON.toJSONString(
                mContent instanceof JavaSerializeObject
                        ? ((JavaSerializeObject) mContent).toJSONObject() : mContent) + "}";
    }

    /** The response as a JSON object of code and content. */
    public com.alibaba.fastjson.JSONObject toJSON() {
        return com.alibaba.fastjson.JSON.parseObject(toString());
    }
}

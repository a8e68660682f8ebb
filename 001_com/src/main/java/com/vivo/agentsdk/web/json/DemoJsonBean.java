/*
 * Holds a translation reply: source and target language fields plus a list of original and
 * translated text pairs.
 */
package com.vivo.agentsdk.web.json;

import java.util.List;

public class DemoJsonBean {

    private String from;
    private String to;

    private List<content> trans_result;

    public static class content {
        /**
         * 翻译前的原文
         */
        public String src;
        /**
         * 翻译后的文本
         */
        public String dst;
    }

    @Override
    public String toString() {

        // Only the first pair is shown. With from=en, to=zh and one pair hi/x this gives "en ; zh
        // ; hi ; x", and a null or empty list gives "en ; zh".
        String ret = "";

        if (trans_result != null && !trans_result.isEmpty()) {
            ret += from + " ; " + to + " ; " + trans_result.get(0).src + " ; " + trans_result.get(0).dst;
        } else {
            ret += from + " ; " + to;
        }

        return ret;
    }
}

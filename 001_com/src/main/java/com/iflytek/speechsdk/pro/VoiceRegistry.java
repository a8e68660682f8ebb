/*
 * Keeps a fixed table of voice names, each with an id and a resource name, and builds a combined
 * resource descriptor for a voice from a source type, a resource folder and a voice name.
 * buildCombinedPath asks ResourceUriBuilder for two descriptors, for common.mp3 and for the
 * voice's own file, and joins them with a semicolon; if either descriptor cannot be built the
 * result is null.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VoiceRegistry {

    /**
     * Ties a voice name to its numeric id string and to the resource name its data is loaded from.
     */
    public static class VoiceInfo {
        public String id;
        public String resource;
        /**
         * Package-private, unlike id and resource; in each entry of the table it equals the map
         * key.
         */
        String name;

        VoiceInfo(String name, String id, String resource) {
            this.name = name;
            this.id = id;
            this.resource = resource;
        }
    }

    /**
     * The map is filled once, in the anonymous subclass's initializer, and is public and
     * modifiable at run time.
     */
    public static final Map<String, VoiceInfo> voices = new HashMap<String, VoiceInfo>() {
        {
            put("xiaoyan", new VoiceInfo("xiaoyan", "3", "xiaoyan"));
            put("xiaofeng", new VoiceInfo("xiaofeng", "4", "xiaofeng"));
            put("nannan", new VoiceInfo("nannan", "7", "nannan"));
            put("xiaojing", new VoiceInfo("xiaojing", "8", "xiaojing"));
            put("xiaomei", new VoiceInfo("xiaomei", "15", "xiaomei"));
            put("xiaoqian", new VoiceInfo("xiaoqian", "11", "xiaoqian"));
            put("xiaokun", new VoiceInfo("xiaokun", "25", "xiaokun"));
            put("xiaoqiang", new VoiceInfo("xiaoqiang", "24", "xiaoqiang"));
            put("xiaorong", new VoiceInfo("xiaorong", "14", "xiaorong"));
            put("xiaolin", new VoiceInfo("xiaolin", "22", "xiaolin"));
            put("jiajia", new VoiceInfo("jiajia", "9", "jiajia"));
            // Some voices share another voice's resource: here mabao uses jiajia's data under its
            // own id.
            put("mabao", new VoiceInfo("mabao", "59", "jiajia"));
            put("catherine", new VoiceInfo("catherine", "20", "catherine"));

            // These voices use the resource of xiaoyan, xuxiaobao or xiaomei rather than one of
            // their own.
            put("jiuxu", new VoiceInfo("jiuxu", "51", "xiaoyan"));
            put("duoxu", new VoiceInfo("duoxu", "52", "xiaoyan"));
            put("xiaoping", new VoiceInfo("xiaoping", "53", "xiaoyan"));
            put("donaldduck", new VoiceInfo("donaldduck", "54", "xiaoyan"));
            put("xuxiaobao", new VoiceInfo("xuxiaobao", "55", "xuxiaobao"));
            put("dalong", new VoiceInfo("dalong", "56", "xiaomei"));

            put("yifeng", new VoiceInfo("yifeng", "51090", "yifeng"));
            put("xiaoyuan", new VoiceInfo("xiaoyuan", "50120", "xiaoyuan"));
            put("vivoHelper", new VoiceInfo("vivoHelper", "52160", "vivoHelper"));
            put("xiaoguan", new VoiceInfo("xiaoguan", "51250", "xiaoguan"));
            put("xiaoou_female", new VoiceInfo("xiaoou_female", "52180", "xiaoou_female"));
            put("xiaoou_man", new VoiceInfo("xiaoou_man", "52250", "xiaoou_man"));

        }
    };

    /**
     * Two descriptors are built from the same source type and folder. For type "assets", folder
     * "tts" and name "xiaoyan" they cover the assets tts/common.mp3 and tts/xiaoyan.mp3, and the
     * result has the form of the first descriptor, a semicolon, then the second.
     */
    public static String buildCombinedPath(Context context, String voiceType, String voiceRes, String voiceName) {
        ResourceUriBuilder.SourceType type = parseSourceType(voiceType);
        // The shared common.mp3 is resolved first, and its absence ends the call with null before
        // the voice's own file is looked up.
        String commonUri = ResourceUriBuilder.buildUri(context, type, voiceRes + File.separator + "common.mp3");
        if (TextUtils.isEmpty(commonUri)) {
            return null;
        }
        String voicePath = ResourceUriBuilder.buildUri(context, type, voiceRes + File.separator + voiceName + ".mp3");
        if (TextUtils.isEmpty(voicePath)) {
            return null;
        }
        // The order matters: the common part always comes before the voice part in the joined
        // string.
        return ResourceUriBuilder.join(commonUri, voicePath);
    }

    /**
     * Only the exact strings "assets" and "path" are recognized; matching is case sensitive.
     */
    private static ResourceUriBuilder.SourceType parseSourceType(String sourceType) {
        if ("assets".equals(sourceType)) {
            return ResourceUriBuilder.SourceType.assets;
        } else if ("path".equals(sourceType)) {
            return ResourceUriBuilder.SourceType.path;
        }
        // Any other value, including null or "res", gives null; buildUri then takes the raw
        // resource branch, where a file name such as "tts/common.mp3" fails to parse as an id, so
        // buildCombinedPath returns null.
        return null;
    }

}

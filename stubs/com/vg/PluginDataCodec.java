/*
 * Stand-in for com.vg.PluginDataCodec, from the same library as com.vg.JsonUtils (not in this
 * tree, served by no registry): it writes the init data a sub process gets as the JSON that
 * JsonUtils.fromJson reads back.
 */
package com.vg;

public class PluginDataCodec {

    public String encode(Object data) {
        return new JsonUtils().toJson(data);
    }
}

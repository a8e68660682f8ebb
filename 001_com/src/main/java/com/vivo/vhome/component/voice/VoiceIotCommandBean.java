/*
 * Mutable holder pairing an int all value with a list of VoiceRoom entries; the list stays null
 * until setCommandData and is returned by reference.
 */
package com.vivo.vhome.component.voice;

import java.util.List;

public class VoiceIotCommandBean {
    // 是否全选
    private int all;

    private List<VoiceRoom> command_data;

    public List<VoiceRoom> getCommandData() {
        return command_data;
    }

    public void setCommandData(List<VoiceRoom> command_data) {
        this.command_data = command_data;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}

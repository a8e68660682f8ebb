package com.vivo.vhome.matter.bean;

/**
 * Public fields with no defaults. Numbers read 0 and vaf reads null when unset.
 */
public class VivoMatterExtraInfo {
    public int dt; //设备类型
    public long nid; //网关uuid
    public long fid; //家庭ID
    public int vid; //vendor ID
    public int pid; //product ID
    public int ver; //版本号
    public VivoMatterAppendField vaf;
}

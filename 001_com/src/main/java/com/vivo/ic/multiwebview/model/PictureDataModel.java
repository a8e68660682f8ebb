package com.vivo.ic.multiwebview.model;

//媒体库图片model：显示名、描述、文件路径
public class PictureDataModel {
    private String name;
    private String data;
    private String detailed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }
}

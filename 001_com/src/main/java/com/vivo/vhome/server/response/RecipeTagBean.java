package com.vivo.vhome.server.response;

/**
 * A recipe tag of the user.
 */
public class RecipeTagBean {
    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}

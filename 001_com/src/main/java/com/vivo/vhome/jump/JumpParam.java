package com.vivo.vhome.jump;

/**
 * One extra of a jump link: its name, its type (a primitive's name, "String" or a class name) and
 * its value as text, parsed from the link's JSON list of params.
 */
public class JumpParam {
    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "JumpParam{name='" + name + "', type='" + type + "', value='" + value + "'}";
    }
}

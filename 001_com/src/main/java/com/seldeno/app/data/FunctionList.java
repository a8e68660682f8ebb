package com.seldeno.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote keys (functions): id, key name and the name shown in the user's language.
 */
public class FunctionList {
    public List<Function> functionList = new ArrayList<Function>();

    public static class Function {
        public int id;
        public String key;
        public String name;
    }
}

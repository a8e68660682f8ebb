package com.seldeno.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * TV service providers of an area.
 */
public class SpList {
    public List<Sp> spList = new ArrayList<Sp>();

    public static class Sp {
        public int spId;
        public int type;
        public String spName;
    }
}

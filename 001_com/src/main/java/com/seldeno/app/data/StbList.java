package com.seldeno.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Set-top-box brands and their remotes.
 */
public class StbList {
    public List<Stb> stbList = new ArrayList<Stb>();

    public static class Stb {
        public int bid;
        public String bname;
        public List<Remote> remotes;
    }

    public static class Remote {
        public int rid;
    }
}

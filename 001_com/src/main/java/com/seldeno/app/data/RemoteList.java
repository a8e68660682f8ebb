package com.seldeno.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the remotes that may fit a device, best first.
 */
public class RemoteList {
    public List<Integer> rids = new ArrayList<Integer>();
}

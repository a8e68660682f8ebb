/*
 * getDVBSRemotes replaces rl.rids with a new list of 13 fixed remote ids in the order below and
 * returns the same object it was given.
 */
package com.seldeno.app.service;

import com.seldeno.app.data.RemoteList;

import java.util.ArrayList;

public class RcAction {

	public static RemoteList getDVBSRemotes(RemoteList rl) {
		rl.rids = new ArrayList<Integer>();
		rl.rids.add(10797);
		rl.rids.add(10692);
		rl.rids.add(11242);
		rl.rids.add(11037);
		rl.rids.add(11912);
		
		rl.rids.add(11252);
		rl.rids.add(11722);
		rl.rids.add(11087);
		rl.rids.add(9292);
		rl.rids.add(10792);
		
		rl.rids.add(11657);
		rl.rids.add(12240);
		rl.rids.add(10617);

		return rl;
	}
	
}

/*
 * Reads every row of IPTVRemoteMap and turns each into one set-top-box entry. Each entry holds a
 * decrypted brand id, a decrypted brand name and the remote ids listed in the third column.
 */
package com.seldeno.app.service;

import android.database.Cursor;

import com.seldeno.app.data.StbList;
import com.seldeno.sdk.db.DbUtils;

import java.util.ArrayList;

import peace.org.util.CryptoUtil;
import peace.org.util.DbQueryHelper;

public class IPTVListServlet {

	public StbList serviceImpl(DbUtils dsi) throws Exception {
		
		final StbList list = new StbList();
		
		list.stbList = new ArrayList<StbList.Stb>();
		
		DbQueryHelper.RowHandler h = new DbQueryHelper.RowHandler() {
			@Override
			public void op(Cursor cursor) throws Exception {
				StbList.Stb stb = new StbList.Stb();
			
				stb.bid = CryptoUtil.decryptToInt(cursor.getString(0));
				stb.bname = CryptoUtil.decrypt(cursor.getString(1));
				stb.remotes = new ArrayList<StbList.Remote>();
				
				// The third column decrypts to a comma-separated list, so "101,205" yields two
				// remotes. A non-numeric piece makes parseInt throw, and the exception propagates
				// out of serviceImpl.
				String[] rids = CryptoUtil.decrypt(cursor.getString(2)).split(",");
				for (int i = 0; i < rids.length; i++) {
					StbList.Remote remote= new StbList.Remote();
					remote.rid = Integer.parseInt(rids[i]);
					
					stb.remotes.add(remote);
				}
				
				list.stbList.add(stb);
			}
		};
		
		// The column order here must match the cursor indices 0, 1 and 2 read in op.
		h.exec(dsi, "SELECT brand_id,brand_name,remote_id FROM IPTVRemoteMap", null);
		
		
		return list;
	}
	
}

package com.seldeno.app.service;

import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.seldeno.sdk.db.DbUtils;

import peace.org.remotedb.RemoteCodeRepository;

/**
 * 获取遥控器红外码: the IR data of each remote id (comma separated) found in the database.
 */
public class IRListServlet {

	public IrDataList serviceImpl(DbUtils dsi, String remoteIds, int formatType, boolean withExtra, String lang) throws Exception {
		IrDataList list = new IrDataList();
		for (String id : remoteIds.split(",")) {
			if (id.trim().length() == 0) {
				continue;
			}
			IrData irData = RemoteCodeRepository.getInstance().buildIrData(dsi, Integer.parseInt(id.trim()), formatType, lang);
			if (irData != null) {
				list.getIrDataList().add(irData);
			}
		}
		return list;
	}
}

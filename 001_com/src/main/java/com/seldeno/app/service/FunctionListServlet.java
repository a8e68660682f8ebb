/*
 * Walks each requested function id in order, fetches its record, and emits an entry keyed by the
 * record's function name with a name localized to lang.
 */
package com.seldeno.app.service;

import com.seldeno.app.data.FunctionList;
import com.seldeno.sdk.db.DbUtils;

import peace.org.remotedb.RemoteCodeRepository;
import peace.org.db.dto.RcFunctions;

public class FunctionListServlet {

	public FunctionList serviceImpl(DbUtils dsi, int[] functionIds, String lang) throws Exception {
		
		FunctionList functionList = new FunctionList();
		
		// Repeated ids produce repeated entries, and an empty array yields an empty list.
		for (int functionId : functionIds) {
			RcFunctions function = RemoteCodeRepository.getInstance().findFunctions(dsi, functionId);
			
			FunctionList.Function func = new FunctionList.Function();
			func.id = functionId;
			func.key = function.getFunctionName();
			func.name = RemoteCodeRepository.getInstance().findFunctionName(dsi, function, lang);
			functionList.functionList.add(func);
		}
		
		return functionList;
	}
	
}

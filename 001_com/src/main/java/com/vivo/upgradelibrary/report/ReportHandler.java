/*
 * Contract for sending a ReportData either immediately or after a delay.
 */
package com.vivo.upgradelibrary.report;

import android.content.Context;

public interface ReportHandler {

	void report(Context context, ReportData data);

	void report(Context context, ReportData data, long delay);	
}

/*
 * Wraps VLog so each message carries the calling thread's id and the download's id, in the form
 * "<tid> [<downloadId>] <msg>"; for example, thread 1234 on download 7 logs "1234 [7] started".
 */
package com.vivo.ic.dm.http;

import vivo.util.VLog;

public class DownloadLogger {

	private String tag;
	private long downloadId;
	/**
	 * The tag and download id are fixed for the logger's lifetime, since there are no setters.
	 */
	public DownloadLogger(String tag,long downloadId){
		this.tag=tag;
		this.downloadId=downloadId;
	}
	
	public void debug(String msg) {
		VLog.d(tag, android.os.Process.myTid() + " [" + downloadId+"] "+msg);
	}
	
	public void info(String msg) {
		VLog.i(tag, android.os.Process.myTid() + " [" + downloadId+"] "+msg);
	}
	
	public void warn(String msg){
		VLog.w(tag, android.os.Process.myTid() + " [" + downloadId+"] " + msg);
	}

	public void warnWithException(String msg, Throwable e) {
		VLog.w(tag, android.os.Process.myTid() + " [" + downloadId+"] " + msg, e);
	}

	public void errorWithException(String msg, Throwable e) {
		VLog.e(tag, android.os.Process.myTid() + " [" + downloadId+"] " + msg, e);
	}

}

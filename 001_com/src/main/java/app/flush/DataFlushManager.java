/*
 * Runs a process-kill hook that first flushes PrefsManager and then calls each registered non-null
 * IKillProcess listener, with every step wrapped in its own trace section. The singleton comes
 * from a lazily loaded holder class. The listener list is static and guarded by its own lock for
 * both registration and notification.
 */
package app.flush;

import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.ArrayList;

import prefs.PrefsManager;

public class DataFlushManager implements IKillProcess{
	private DataFlushManager(){}
	
	public static DataFlushManager getInstance(){
		return DataFlushManagerHolder.INSTANCE;
	}
	
	private static final String tag = RuleUtil.genTag("DataFlushManager");
	private static class DataFlushManagerHolder {
		private static final DataFlushManager INSTANCE = new DataFlushManager(); 
	}

	/**
	 * Static, so listeners are shared across the process; registration keeps nulls and duplicates
	 * out of it.
	 */
	private static final ArrayList<IKillProcess> processes = new ArrayList<IKillProcess>();
	@Override
	public void onKillProcess() {
		TraceUtil.begin(tag, "onKillProcess");

		TraceUtil.begin(tag, "onKillProcess PrefsManager");
		PrefsManager.flush();
		TraceUtil.end(tag, "onKillProcess PrefsManager");

		// Notify every registered listener, tracing each one separately.
		synchronized (processes) {
			for (IKillProcess p : processes) {
				if (p != null) {
					TraceUtil.begin(tag, "onKillProcess " + p);
					p.onKillProcess();
					TraceUtil.end(tag, "onKillProcess " + p);
				}
			}
		}
		TraceUtil.end(tag, "onKillProcess");
	}



	public void registerKillProcess(IKillProcess p) {
		if (p == null) {
			LogUtil.e(tag, "registerKillProcess invalid params");
			return;
		}

		synchronized (processes) {
			if (!processes.contains(p)) {
				processes.add(p);
			}
		}
	}

}

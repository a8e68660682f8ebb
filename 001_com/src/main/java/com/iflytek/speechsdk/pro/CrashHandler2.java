/*
 * Persists uncaught Java exceptions of this process and serves them back over package-scoped
 * broadcasts. init must run first: it puts itself in front of the previous default handler and
 * registers a not-exported receiver for the list request. Each crash is appended as one JSON line
 * to a file in the app's files directory, and the earlier handler still receives the exception. A
 * request from sendCrashListRequest reaches that receiver, which turns every line into a
 * CrashEntity and broadcasts the list to the app's own package.
 */
package com.iflytek.speechsdk.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.crashcollect.crashdata.CrashEntity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * The collector's crash handler: it records each uncaught Java crash of this process (one CrashInfo
 * json a line, in the app's files) before handing it on, and answers the crash list's request
 * (action_get_crash_list) with the recorded crashes (action_crash_list).
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler2(Context context) {
        this.context = context;
    }

    /**
     * Prefixes the action with the package name so apps using this code do not share actions; with
     * no context the bare suffix is used.
     */
    private String withPackagePrefix(String action) {
        return null != this.context?this.context.getPackageName() + action:action;
    }

    public void init() {
        // The previous handler is captured before this one is installed, so uncaughtException can
        // pass the crash on; swapping these two lines would make the handler call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendCrashList();
            }
        }, new IntentFilter(withPackagePrefix(".action_get_crash_list")), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Append mode keeps earlier crashes in the file; any failure while recording is logged and
        // swallowed so the crash is still handed on below.
        try (FileWriter out = new FileWriter(crashFile(), true)) {
            StringWriter stack = new StringWriter();
            ex.printStackTrace(new PrintWriter(stack));
            // ex.getMessage() may be null, which String.valueOf records as the text "null"; type
            // is always 0 here.
            JSONObject crash = new JSONObject().put("id", String.valueOf(System.currentTimeMillis()))
                    .put("type", 0).put("crashMsg", String.valueOf(ex.getMessage()))
                    .put("crashStack", stack.toString()).put("crashThread", thread.getId())
                    .put("crashThreadName", thread.getName()).put("crashTime", String.valueOf(System.currentTimeMillis()))
                    .put("packagename", context.getPackageName());
            out.write(crash.toString() + "\n");
        } catch (Throwable e) {
            if(CrashLog.isEnabled()) {
                CrashLog.error("CrashHandler","saveCrash error",e);
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            ex.printStackTrace();
        }
    }

    private File crashFile() {
        return new File(context.getFilesDir(), "crashcollect_crashes");
    }

    private void sendCrashList() {
        ArrayList<CrashEntity> list = new ArrayList<CrashEntity>();
        // With no file yet an empty list is still broadcast; a read error keeps the entries read
        // before it.
        if (crashFile().exists()) {
            try (BufferedReader in = new BufferedReader(new FileReader(crashFile()))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    list.add(new CrashEntity(line));
                }
            } catch (Throwable e) {
                if(CrashLog.isEnabled()) {
                    CrashLog.error("CrashHandler","readCrash error",e);
                }
            }
        }
        Intent intent = new Intent(this.withPackagePrefix(".action_crash_list"));
        intent.setPackage(this.context.getPackageName());
        intent.putParcelableArrayListExtra(CrashListReceiver.EXTRA_CRASH_LIST, list);
        this.context.sendBroadcast(intent);
    }

    public void sendCrashListRequest() {
        try {
            Intent intent = new Intent(this.withPackagePrefix(".action_get_crash_list"));
            intent.putExtra("extra_pid", android.os.Process.myPid());
            this.context.sendBroadcast(intent);
        } catch (Throwable e) {
            if(CrashLog.isEnabled()) {
                CrashLog.error("CrashHandler","sendCrashInfo error",e);
            }
        }

    }
}

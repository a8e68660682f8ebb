/*
 * A debug screen where the user types a quick-app package name, opens PluginChooser to pick a
 * plugin file, and saves the chosen path as the recent plugin. The package name and the recent
 * path are kept in a preferences file named after HostSimulator, so the static getters and setters
 * can be read and written without an instance. Every status line is posted as message 1 to a
 * MessageHandler, which appends it to a growing text log shown in the host_show view. onCreate
 * must run first, because the button methods and results all post through the handler it creates.
 */
package com.vivo.vhome.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.iot.sdk.log.Logger;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSimulator extends Activity {
    private static final String LOG_TAG = "VideoSimulator";
    private static final String RPK_KEY = "video_rpk";
    private static final String RECENT_PLUGIN_KEY = "video_recentPlugin";
    private MessageHandler handler;
    private TextView hostShowView;
    private EditText rpkInput;
    /**
     * Writes the field's full text to preferences after every edit, so the package name survives
     * restarts without a save step.
     */
    private TextWatcher rpkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String airInputPackage = rpkInput.getText().toString();
            setRpk(airInputPackage);
        }
    };

    /**
     * Returns null until setRecentPlugin has stored a path.
     */
    public static String getRecentPlugin() {
        SharedPreferences sharedPref = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
        return sharedPref.getString(RECENT_PLUGIN_KEY, null);
    }

    public static void setRecentPlugin(String path) {
        SharedPreferences sharedPref = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(RECENT_PLUGIN_KEY, path);
        editor.apply();
    }

    /**
     * apply() writes asynchronously, so a getRpk call made right after still sees the new value
     * through the in-memory preferences.
     */
    public static void setRpk(String value) {
        SharedPreferences sharedPref = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(RPK_KEY, value);
        editor.apply();
    }

    public static String getRpk() {
        SharedPreferences sharedPref = VHomeApplication.getInstance().getSharedPreferences(HostSimulator.class.getName(), 0);
        return sharedPref.getString(RPK_KEY, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_simulator);
        hostShowView = (TextView) findViewById(R.id.host_show);
        rpkInput = (EditText) findViewById(R.id.input_rpk_pkg);
        // The stored value is restored before the watcher is attached, so the restore does not
        // trigger a write.
        rpkInput.setText(getRpk());
        rpkInput.addTextChangedListener(rpkWatcher);
        handler = new MessageHandler(this);
    }

    /**
     * Works like startChooser, but it also passes the last picked path as the "recent" extra,
     * which may be null.
     */
    public void loadRecentPlugin(View v) {
        if (TextUtils.isEmpty(getRpk())) {
            handler.sendMessage(handler.obtainMessage(1, "请输入快应用包名"));
        } else {
            Intent intent = new Intent(this, PluginChooser.class);
            intent.putExtra("rpk", getRpk());
            intent.putExtra("recent", getRecentPlugin());
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Logs the click, then defers the package-name check and the launch to startChooser.
     */
    public void loadPlugin(View v) {
        Log.d(LOG_TAG, "button load plugin");
        handler.sendMessage(handler.obtainMessage(1, "click load button"));
        startChooser(1001);
    }

    /**
     * An empty package name only posts a prompt to the log; otherwise PluginChooser starts with
     * request code 1001, which onActivityResult handles.
     */
    private void startChooser(int code) {
        if (TextUtils.isEmpty(getRpk())) {
            handler.sendMessage(handler.obtainMessage(1, "请输入快应用包名"));
        } else {
            Intent intent = new Intent(this, PluginChooser.class);
            intent.putExtra("rpk", getRpk());
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * The path is logged before the null check, so a null path shows up in the log but never
     * overwrites the stored recent plugin.
     */
    private void onFilePicked(String path) {
        Log.d(LOG_TAG, "File Path: " + path);
        handler.sendMessage(handler.obtainMessage(1, "选择加载:" + path));
        if (path == null) {
            handler.sendMessage(handler.obtainMessage(1, "选择了无效的path"));
            return;
        }
        setRecentPlugin(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 is handled; other codes fall through to the superclass.
        switch (requestCode) {
            case 1001:
                // On RESULT_OK the result carries a Uri, which UriPathUtils turns into a file
                // path; a URISyntaxException becomes an invalid-path message.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    Log.d(LOG_TAG, "File Uri: " + uri.toString());
                    // Get the File path from the Uri
                    try {
                        String path = UriPathUtils.getPath(this, uri);
                        onFilePicked(path);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(1, "选择了无效的path"));
                    }
                } else {
                    // use custom chooser
                    String path = data.getStringExtra("path");
                    // A null or empty extra is reported as nothing selected and not passed to
                    // onFilePicked.
                    if (!TextUtils.isEmpty(path)) {
                        onFilePicked(path);
                    } else {
                        handler.sendMessage(handler.obtainMessage(1, "没有选择任何APK"));
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a JSON request with rpk, action and data keys, plus a callback whose success, error
     * and timeout cases each log and post one line to the screen log.
     */
    public void initView(View view) {
        Logger.e(LOG_TAG, "init view");
        JSONObject res = new JSONObject();
        try {
            res.put("rpk", "com.test.demo");
            res.put("action", "setView");
            res.put("data", "{input data}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        res.toString();

        IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int id, String s) {
                Log.d(LOG_TAG, "onSccuess " + id + ", s = " + s);
                handler.sendMessage(handler.obtainMessage(1, "onSccuess " + id + ", s = " + s));
            }

            @Override
            public void onError(int id, String s) {
                Log.d(LOG_TAG, "onError " + id + ", s = " + s);
                handler.sendMessage(handler.obtainMessage(1, "onError " + id + ", s = " + s));
            }

            @Override
            public void onTimeout(int id, String s) {
                Log.d(LOG_TAG, "onTimeout");
                handler.sendMessage(handler.obtainMessage(1, "onTimeout"));
            }
        };
    }


    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * screen in memory.
     */
    static class MessageHandler extends Handler {
        /**
         * The accumulated log text; it only grows, and the view is replaced with all of it on each
         * message.
         */
        StringBuilder log = new StringBuilder();
        WeakReference<VideoSimulator> activityRef;

        public MessageHandler(VideoSimulator activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoSimulator activity = activityRef.get();
            // When the activity has already been collected, the message is dropped without being
            // added to the log.
            if (activity != null) {
                // Every sender in this class puts a String in obj, which the cast relies on.
                log.append((String) msg.obj).append("\n");
                activity.hostShowView.setText(log.toString());
            }
        }
    }
}

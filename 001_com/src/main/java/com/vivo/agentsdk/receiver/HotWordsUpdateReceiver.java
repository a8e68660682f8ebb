/*
 * Keeps the hot-word and ASR/TTS replacement lists in the "hot_words_list" preferences in step
 * with a unified config provider. When the config-update broadcast names the hot-words identifier,
 * updateHotWords runs on a background thread and reads the matching config rows. It hands a row's
 * XML content to importHotWords whenever needsUpdate finds that row's version newer than the
 * stored one. importHotWords stores each parsed string-array as an "&"-joined string, then the
 * version, then starts the static uploader task; save_status is false while this runs and
 * afterwards records whether parsing finished. splitList turns a stored joined string back into
 * items.
 */
package com.vivo.agentsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.speech.upload.HotwordUploader;
import com.vivo.agentsdk.util.AsyncHandlerUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.PreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HotWordsUpdateReceiver extends BroadcastReceiver {

    /**
     * Static so that every receiver instance and every import share one uploader. importHotWords
     * starts a new one only when none exists or the previous one reports it is not running.
     */
    private static HotwordUploader updateTask;

    public HotWordsUpdateReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtils2.logDebug("HotWordsUpdateReceiver", "onReceive: " + intent.getAction());

        if ("com.vivo.daemonService.unifiedconfig.update_finish_broadcast_AiAgent".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.get("identifiers") != null) {
                // Only the first identifier is examined; other entries in the array are ignored.
                String[] identifiers = (String[]) bundle.get("identifiers");
                LogUtils2.logDebug("HotWordsUpdateReceiver", "onReceive: " + identifiers[0]);
                if (!TextUtils.isEmpty(identifiers[0]) && "com.vivo.agent_hot_words".equals(identifiers[0])) {
                    // The provider query and the synchronous preference writes are moved off the
                    // thread that delivers onReceive.
                    AsyncHandlerUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            updateHotWords(context);
                        }
                    });
                }
            }
        }
    }

    /**
     * 根据已保存的版本号判断热词是否需要更新，版本号无法解析时也视为需要更新。
     */
    public static boolean needsUpdate(String identifier, String version) {
        // The stored version defaults to "-1", so on first use any version of 0 or more triggers
        // an update. For example, stored "3" with version "5" returns true, version "3" returns
        // false, and version "abc" throws NumberFormatException and returns true. Any other
        // identifier returns false.
        if ("com.vivo.agent_hot_words".equals(identifier)) {
            try {
                int oldVersion = Integer.valueOf(
                        PreferenceUtil.getValue(AppContext.getContext(),
                                "hot_words_list",
                                "hot_words_version", "-1").toString());
                int nowVersion = Integer.valueOf(version);
                LogUtils2.logDebug("HotWordsUpdateReceiver", "oldVersion: " + oldVersion
                        + ", nowVersion: " + nowVersion);
                if (oldVersion < nowVersion) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    public static void updateHotWords(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String[] selectionArgs = null;
        String id;
        String identifier;
        String fileVersion;
        Cursor cursor = null;
        // These four arguments are passed with a null selection, so how they filter rows is
        // decided by the provider.
        selectionArgs = new String[]{
                "AiAgent",
                "1",
                "1",
                "com.vivo.agent_hot_words"
        };
        try {
            LogUtils2.logDebug("HotWordsUpdateReceiver", "handleIntent: " + selectionArgs);
            cursor = resolver.query(Uri.parse("content://com.vivo.daemonservice.unifiedconfigprovider/configs"), null,
                    null, selectionArgs, null);
            if (cursor != null) {
                // The cursor is placed on the first row and the loop below advances until
                // isAfterLast, so each row is handled once. The getCount check skips the loop when
                // the result is empty.
                cursor.moveToFirst();
                LogUtils2.logDebug("HotWordsUpdateReceiver", "handleIntent: " + cursor);
                if (cursor.getCount() > 0) {
                    while (true) {
                        if (!cursor.isAfterLast()) {
                            id = cursor.getString(cursor
                                    .getColumnIndex("id"));
                            identifier = cursor.getString(cursor
                                    .getColumnIndex("identifier"));
                            fileVersion = cursor.getString(cursor
                                    .getColumnIndex("fileversion"));
                            byte[] filecontent = cursor
                                    .getBlob(cursor
                                            .getColumnIndex("filecontent"));
                            // The blob is decoded as UTF-8 so it can be logged and parsed as text.
                            String mfilecontent =
                                    new String(filecontent, "UTF-8");
                            LogUtils2.logVerbose("HotWordsUpdateReceiver",
                                    "init Config  fileId:" + id
                                            + " identified:" + identifier
                                            + " fileVersion:" + fileVersion
                                            + " \n" + mfilecontent);
                            if (needsUpdate(identifier, fileVersion)) {
                                LogUtils2.logDebug("HotWordsUpdateReceiver", "update hotwords");
                                try {
                                    // getBytes() uses the platform default charset, which on
                                    // Android is UTF-8, matching the encoding the parser is given.
                                    ByteArrayInputStream bais =
                                            new ByteArrayInputStream(
                                                    mfilecontent
                                                            .getBytes());
                                    importHotWords(bais, fileVersion);
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            } else {
                                LogUtils2.logDebug("HotWordsUpdateReceiver", "do not need update hotwords, version: "  + fileVersion);
                            }
                            cursor.moveToNext();
                        } else {
                            break;
                        }
                    }
                } else {
                    LogUtils2.logVerbose("HotWordsUpdateReceiver",
                            "NO DATA in AiAgent DB!");
                }
            } else {
                LogUtils2.logVerbose("HotWordsUpdateReceiver",
                        "Cursor of AiAgent DB is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.logError("HotWordsUpdateReceiver",
                    "OPEN AiAgent DB!!! e=" + e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Written synchronously so the flag is stored before the import continues or returns.
     */
    private static void saveStatus(boolean status) {
        PreferenceUtil.putValueSync(AppContext.getContext(), "hot_words_list", "save_status", status);
    }

    /**
     * Returns false until an import has finished parsing; it also stays false when nothing has
     * been saved yet.
     */
    public static boolean getSaveStatus() {
        return (boolean) PreferenceUtil.getValue(AppContext.getContext(), "hot_words_list", "save_status", false);
    }

    /**
     * A null stream returns before any state changes, leaving save_status and the stored version
     * untouched.
     */
    public static void importHotWords(InputStream is, String version) {
        boolean isSuccess = false;
        if (is == null) {
            return;
        }
        // save_status is cleared before parsing, so a failure partway leaves false stored. The
        // finally block writes the final outcome, and any exception other than the two caught ones
        // leaves isSuccess false.
        saveStatus(isSuccess);
        try {
            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();
            pullParser.setInput(is, "utf-8");
            int eventType = pullParser.getEventType();
            // Holds the first attribute of the most recent string-array, whatever that attribute
            // is called; each item is routed by it. Items before any string-array, or under a name
            // not listed below, are ignored.
            String tag = "";
            List<String> hotwordsList = new ArrayList<>();
            List<String> srcASRList = new ArrayList<>();
            List<String> destASRList = new ArrayList<>();
            List<String> srcTTSList = new ArrayList<>();
            List<String> destTTSList = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName() is null for text and document events, so only START_TAG and END_TAG
                // are handled.
                String nodeName = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("string-array".equals(nodeName)) {
                            tag = pullParser.getAttributeValue(0);
                        } else if ("item".equals(nodeName)) {
                            switch (tag) {
                                case "hotwords":
                                    // nextText() consumes the item's text and stops on its
                                    // END_TAG; the next() at the bottom of the loop then moves
                                    // past it.
                                    hotwordsList.add(pullParser.nextText());
                                    break;
                                case "replace_src_asr":
                                    srcASRList.add(pullParser.nextText());
                                    break;
                                case "replace_dest_asr":
                                    destASRList.add(pullParser.nextText());
                                    break;
                                case "replace_src_tts":
                                    srcTTSList.add(pullParser.nextText());
                                    break;
                                case "replace_dest_tts":
                                    destTTSList.add(pullParser.nextText());
                                    break;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // At the end of each string-array, everything collected so far for that
                        // name is joined and stored. Two arrays with the same name therefore store
                        // their combined items, and a list absent from the document leaves its
                        // previous preference value unchanged.
                        if ("string-array".equals(nodeName)) {
                            switch (tag) {
                                case "hotwords":
                                    PreferenceUtil.putValueSync(AppContext.getContext(), "hot_words_list", "hot_words_config", joinList(hotwordsList));
                                    LogUtils2.logDebug("HotWordsUpdateReceiver", "shared_preference put hotwords: " + hotwordsList);
                                    break;
                                case "replace_src_asr":
                                    PreferenceUtil.putValueSync(AppContext.getContext(), "hot_words_list", "replace_src_asr_config", joinList(srcASRList));
                                    LogUtils2.logDebug("HotWordsUpdateReceiver", "shared_preference put srcASRList: " + srcASRList);
                                    break;
                                case "replace_dest_asr":
                                    PreferenceUtil.putValueSync(AppContext.getContext(), "hot_words_list", "replace_dest_asr_config", joinList(destASRList));
                                    LogUtils2.logDebug("HotWordsUpdateReceiver", "shared_preference put destASRList: " + destASRList);
                                    break;
                                case "replace_src_tts":
                                    PreferenceUtil.putValueSync(AppContext.getContext(), "hot_words_list", "replace_src_tts_config", joinList(srcTTSList));
                                    LogUtils2.logDebug("HotWordsUpdateReceiver", "shared_preference put srcTTSList: " + srcTTSList);
                                    break;
                                case "replace_dest_tts":
                                    PreferenceUtil.putValueSync(AppContext.getContext(), "hot_words_list", "replace_dest_tts_config", joinList(destTTSList));
                                    LogUtils2.logDebug("HotWordsUpdateReceiver", "shared_preference put destTTSList: " + destTTSList);
                                    break;
                            }
                        }
                        break;
                }
                eventType = pullParser.next();
            }
            // The version is stored only after the whole document parses, so a failed import keeps
            // the old version and the next broadcast retries it. Lists already written before the
            // failure remain stored.
            isSuccess = true;
            PreferenceUtil.putValueSync(AppContext.getContext(), "hot_words_list", "hot_words_version", version);
            if (updateTask == null || !updateTask.isRunning()) {
                updateTask = new HotwordUploader();
                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            logSavedConfig();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            isSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            saveStatus(isSuccess);
        }
    }

    public static void logSavedConfig() {
        LogUtils2.logDebug("HotWordsUpdateReceiver", "version: " + PreferenceUtil.getValue(AppContext.getContext(), "hot_words_list", "hot_words_version", "null"));
        LogUtils2.logDebug("HotWordsUpdateReceiver", "hotwordsList: " + PreferenceUtil.getValue(AppContext.getContext(), "hot_words_list", "hot_words_config", "null"));
        LogUtils2.logDebug("HotWordsUpdateReceiver", "srcASRList: " + PreferenceUtil.getValue(AppContext.getContext(), "hot_words_list", "replace_src_asr_config", "null"));
        LogUtils2.logDebug("HotWordsUpdateReceiver", "destASRList: " + PreferenceUtil.getValue(AppContext.getContext(), "hot_words_list", "replace_dest_asr_config", "null"));
        LogUtils2.logDebug("HotWordsUpdateReceiver", "srcTTSList: " + PreferenceUtil.getValue(AppContext.getContext(), "hot_words_list", "replace_src_tts_config", "null"));
        LogUtils2.logDebug("HotWordsUpdateReceiver", "destTTSList: " + PreferenceUtil.getValue(AppContext.getContext(), "hot_words_list", "replace_dest_tts_config", "null"));
    }

    /**
     * Each item is followed by "&": for example, ["a", "b"] gives "a&b&", while a null or empty
     * list gives "". An item that itself contains "&" will come back as two items from splitList.
     */
    public static String joinList(List<String> list) {
        String result = "";
        if (list != null && list.size() > 0) {
            for (String item : list) {
                result += item;
                result += "&";
            }
        }
        return result;
    }

    /**
     * String.split drops trailing empty strings, so "a&b&" yields ["a", "b"], while "" yields a
     * single empty string.
     */
    public static String[] splitList(Object item) {
        return item.toString().split("&");
    }
}

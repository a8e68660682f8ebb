/*
 * Chooses the CommandBuilder that turns a parsed intent into a command, keyed on the leading part
 * of an intent name such as "music.play" and on whether SettingEngine lists that category as
 * enabled. A callback registered in SettingEngine takes over the whole choice when present.
 * Otherwise the if-else chain is tried top to bottom, and the first branch whose prefix and
 * enabled check both pass wins, so more specific names must stay above broader ones. The one
 * static builder is reused while consecutive calls want the same class and is replaced when they
 * don't.
 */
package com.vivo.agentsdk.intentparser;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SettingEngine;

import vivo.log.VLog2;

public class CommandFactory {
    private static final String TAG = "CommandFactory";
    /**
     * Shared by all calls and holding only the most recently chosen builder, so alternating
     * between, say, music and map requests constructs a new builder on every switch. A reused
     * builder keeps the Context it was created with, and later Context arguments are ignored until
     * a different class is needed.
     */
    private static CommandBuilder sBuilder;

    /**
     * Returns null for a null or empty appPkg; otherwise returns the callback's result or one of
     * the builders below, ending in DefaultCommandBuilder or UnsupportCommandBuilder when no named
     * branch matches.
     */
    public static CommandBuilder createBuilder(String appPkg, Context context) {
        VLog2.debug(TAG, appPkg + " contains is " + SettingEngine.getInstance().getIntents());
        if (!TextUtils.isEmpty(appPkg)) {
            // A registered callback decides alone: its builder is returned as is and is not stored
            // in sBuilder, so the cache is neither used nor changed on this path.
            if (SettingEngine.getInstance().getCallBack() != null) {

                return SettingEngine.getInstance().getCallBack().onCreateBuilder(appPkg);
            }

            LogUtils2.logDebug(TAG, "no commandbuilder callback");

            // Each branch needs both the prefix match and the category being enabled; when the
            // prefix matches but the category is disabled, evaluation continues to later branches
            // and usually ends in the fallback at the bottom. Matching is by prefix, so any name
            // starting with "chat" lands here, not only names starting with "chat.".
            if (appPkg.startsWith("chat") && SettingEngine.getInstance().containsIntent("chat")) {
                // The cached builder is reused only when it is an instance of the wanted class;
                // otherwise a fresh one is built and overwrites the cache. Every branch below
                // follows the same pattern.
                if (sBuilder instanceof ChatCommandBuilder) {
                    return sBuilder;
                }
                sBuilder = new ChatCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("intelligent_reminder") && SettingEngine.getInstance().containsIntent("intelligent_reminder")) {// 智能提醒
                if (sBuilder instanceof RemindCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new RemindCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("alarm") && SettingEngine.getInstance().containsIntent("alarm")) {
                if (sBuilder instanceof AlarmCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new AlarmCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("map") && SettingEngine.getInstance().containsIntent("map")) {
                if (sBuilder instanceof MapCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new MapCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("music") && SettingEngine.getInstance().containsIntent("music")) {
                if (sBuilder instanceof MusicCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new MusicCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("social") && SettingEngine.getInstance().containsIntent("social")) {
                if (sBuilder instanceof SocialCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new SocialCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("communication") && SettingEngine.getInstance().containsIntent("communication")) {
                if (sBuilder instanceof SocialCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new SocialCommandBuilder(context);
                return sBuilder;


            } else if ((appPkg.startsWith("calendar") && SettingEngine.getInstance().containsIntent("calendar"))
                    || (appPkg.startsWith("schedule") && SettingEngine.getInstance().containsIntent("schedule"))) {
                if (sBuilder instanceof CalendarCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new CalendarCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("notes") && SettingEngine.getInstance().containsIntent("notes")) {
                if (sBuilder instanceof NotesCommandBuilder) {
                    return sBuilder;
                }
                sBuilder = new NotesCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("camera") && SettingEngine.getInstance().containsIntent("camera")) {
                if (sBuilder instanceof CameraCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new CameraCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("use_tips") && SettingEngine.getInstance().containsIntent("use_tips")) {
                if (sBuilder instanceof TipsCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new TipsCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("video") && SettingEngine.getInstance().containsIntent("video")) {
                if (sBuilder instanceof VideoCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new VideoCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.equals("system.universal_search.card") && SettingEngine.getInstance().containsIntent("system.universal_search.card")) {
                if (sBuilder instanceof DuerCommandBuilder) {
                    return sBuilder;
                }
                sBuilder = new DuerCommandBuilder(context);
                return sBuilder;

            } else if ((appPkg.equals("system.app_download") || appPkg.equals("system.app_search")) && (SettingEngine.getInstance().containsIntent("system.app_download") || SettingEngine.getInstance().containsIntent("system.app_search"))) {
                if (sBuilder instanceof AppStoreCommandBuilder) {
                    return sBuilder;
                }
                sBuilder = new AppStoreCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("system") && SettingEngine.getInstance().containsIntent("system")) {
                if (sBuilder instanceof GlobalCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new GlobalCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("imanager") && SettingEngine.getInstance().containsIntent("imanager")) {
                if (sBuilder instanceof IManagerCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new IManagerCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("weather") && SettingEngine.getInstance().containsIntent("weather")) {
                if (sBuilder instanceof WeatherCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new WeatherCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("life_service") && SettingEngine.getInstance().containsIntent("life_service")) {
                if (sBuilder instanceof LifeCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new LifeCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("notes") && SettingEngine.getInstance().containsIntent("notes")) {
                if (sBuilder instanceof NotesCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new NotesCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("didi") && SettingEngine.getInstance().containsIntent("didi")) {
                if (sBuilder instanceof DidiCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new DidiCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("album") && SettingEngine.getInstance().containsIntent("album")) {
                if (sBuilder instanceof AlbumCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new AlbumCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("intimate_service") && SettingEngine.getInstance().containsIntent("intimate_service")) {
                if (sBuilder instanceof IntimateCommandBuilder) {
                    return sBuilder;
                }
                sBuilder = new IntimateCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("skill_inquire") && SettingEngine.getInstance().containsIntent("skill_inquire")) {
                if (sBuilder instanceof OfficialSkillCommandBuilder) {
                    return sBuilder;
                }
                sBuilder = new OfficialSkillCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("task_timer") && SettingEngine.getInstance().containsIntent("task_timer")) {
                if (sBuilder instanceof TimeSceneCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new TimeSceneCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("image_recg") && SettingEngine.getInstance().containsIntent("image_recg")) {
                if (sBuilder instanceof SmartViewCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new SmartViewCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("weibo") && SettingEngine.getInstance().containsIntent("weibo")) {
                if (sBuilder instanceof WeiboCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new WeiboCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("short_video") && SettingEngine.getInstance().containsIntent("short_video")) {
                if (sBuilder instanceof ShortVideoCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new ShortVideoCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("zhihu") && SettingEngine.getInstance().containsIntent("zhihu")) {
                if (sBuilder instanceof KnowingCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new KnowingCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("broadcast") && SettingEngine.getInstance().containsIntent("broadcast")) {
                if (sBuilder instanceof RadioCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new RadioCommandBuilder(context);
                return sBuilder;

            } else if ("operation.scenic_recommend".equals(appPkg) && SettingEngine.getInstance().containsIntent("operation.scenic_recommend")) {
                if (sBuilder instanceof OperationCommandBuilder) {
                    return sBuilder;
                }

                sBuilder = new OperationCommandBuilder(context);
                return sBuilder;

            } else if (appPkg.startsWith("iot") && SettingEngine.getInstance().containsIntent("iot")) {
                if (sBuilder instanceof IoTCommandBuilder) {
                    return sBuilder;
                }
                sBuilder = new IoTCommandBuilder(context);
                return sBuilder;

            } else {
                // Fallback: the text before the first dot is the category, e.g. "news.headline"
                // gives "news", and a name without a dot is used whole.
                String intentCategory = appPkg.split("\\.")[0];
                // An enabled category, or the "all" entry, gets the generic builder; for example
                // "music.play" with "music" disabled but "all" enabled skips the music branch,
                // arrives here and gets DefaultCommandBuilder.
                if (SettingEngine.getInstance().containsIntent(intentCategory) || SettingEngine.getInstance().containsIntent("all")) {
                    LogUtils2.logError(TAG, "using default commandbuilder" + intentCategory);
                    if (sBuilder instanceof DefaultCommandBuilder) {
                        return sBuilder;
                    }
                    sBuilder = new DefaultCommandBuilder(context);
                    return sBuilder;

                } else {

                    // Names whose category is neither enabled nor covered by "all" get
                    // UnsupportCommandBuilder.
                    if (sBuilder instanceof UnsupportCommandBuilder) {
                        return sBuilder;
                    }
                    sBuilder = new UnsupportCommandBuilder(context);
                    return sBuilder;
                }
            }
        }
        return null;
    }
}

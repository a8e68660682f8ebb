/*
 * Translates an on/off settings intent into a controller name and an open or close operation,
 * along with a reply text, a show flag and a command phrase used as asr. The shared action, status
 * and type are written first. The intent id then picks one toggle, with each even id from 510 to
 * 524 opening a controller and the next odd id closing it. The phrase chosen in the switch is
 * written as asr after it. The recognized words are never read, so an empty list is accepted.
 */
package com.vivo.aisdk.net.intents.settings;

import com.vivo.aisdk.net.intents.BaseIntent;
import com.vivo.aisdk.net.intents.IIntentLoad;
import com.vivo.aisdk.net.intents.IntentClass;
import com.vivo.aisdk.net.intents.IntentLoader;
import com.vivo.aisdk.net.intents.Word;

import java.util.List;
import java.util.Map;

@IntentClass(action = "setting.on_off_control", beginID = 510, endID = 530)
public class ControllerCenter extends BaseIntent {

    public ControllerCenter(IIntentLoad intentLoad) {
        super(intentLoad);
    }

    @Override
    public boolean handleIntent(IntentLoader.Intent intent, List<Word> words, StringBuilder out_status, StringBuilder out_action, Map<String, String> out_params, Map<String, String> out_app_store, StringBuilder out_show) {
        out_action.append(intent.action);
        out_status.append("0");
        out_params.put("type", "1");
        // Holds the command phrase for the asr. It stays empty when the id has no case, for
        // example 526 to 530 in the annotated range, which also leaves show, text, controller and
        // operation unset.
        String text = "";
        // Example: id 512 puts controller flashlight, operation open, show "1" and asr 打开手电筒. Id
        // 513 uses the same controller with close, show "1" and the matching close phrase.
        switch (intent.id) {
            case 510:
                out_params.put("text", "wifi打开了");
                out_show.append("1");
                out_app_store.put("controller", "wifi");
                out_app_store.put("operation", "open");
                text = "打开无线网络";
                break;
            case 511:
                out_params.put("text", "wifi关闭了");
                out_show.append("1");
                out_app_store.put("controller", "wifi");
                out_app_store.put("operation", "close");
                text = "关闭无线网络";
                break;
            case 512:
                out_params.put("text", "已开启手电筒");
                out_show.append("1");
                out_app_store.put("controller", "flashlight");
                out_app_store.put("operation", "open");
                text = "打开手电筒";
                break;
            case 513:
                out_params.put("text", "已关闭手电筒");
                out_show.append("1");
                out_app_store.put("controller", "flashlight");
                out_app_store.put("operation", "close");
                text = "关闭手电筒";
                break;
            case 514:
                out_params.put("text", "已开启蓝牙");
                out_show.append("1");
                out_app_store.put("controller", "bluetooth");
                out_app_store.put("operation", "open");
                text = "打开蓝牙";
                break;
            case 515:
                out_params.put("text", "已关闭蓝牙");
                out_show.append("1");
                out_app_store.put("controller", "bluetooth");
                out_app_store.put("operation", "close");
                text = "关闭蓝牙";
                break;
            // The data network pair, 516 and 517, are the only cases that append show "0"; every
            // other case appends "1".
            case 516:
                out_params.put("text", "已开启数据网络");
                out_show.append("0");
                out_app_store.put("controller", "data_network");
                out_app_store.put("operation", "open");
                text = "打开数据网络";
                break;
            case 517:
                out_params.put("text", "已关闭数据网络");
                out_show.append("0");
                out_app_store.put("controller", "data_network");
                out_app_store.put("operation", "close");
                text = "关闭数据网络";
                break;
            case 518:
                // The offline_mode pair stores a reply text worded as flight mode, while its asr
                // phrase is worded as offline mode.
                out_params.put("text", "已开启飞行模式");
                out_show.append("1");
                out_app_store.put("controller", "offline_mode");
                out_app_store.put("operation", "open");
                text = "打开离线模式";
                break;
            case 519:
                out_params.put("text", "已关闭飞行模式");
                out_show.append("1");
                out_app_store.put("controller", "offline_mode");
                out_app_store.put("operation", "close");
                text = "关闭离线模式";
                break;
            case 520:
                out_params.put("text", "已开启定位服务");
                out_show.append("1");
                out_app_store.put("controller", "location");
                out_app_store.put("operation", "open");
                text = "打开定位服务";
                break;
            case 521:
                out_params.put("text", "已关闭定位服务");
                out_show.append("1");
                out_app_store.put("controller", "location");
                out_app_store.put("operation", "close");
                text = "关闭定位服务";
                break;
            case 522:
                out_params.put("text", "已开启震动模式");
                out_show.append("1");
                out_app_store.put("controller", "vibration");
                out_app_store.put("operation", "open");
                text = "打开振动模式";
                break;
            case 523:
                out_params.put("text", "已关闭震动模式");
                out_show.append("1");
                out_app_store.put("controller", "vibration");
                out_app_store.put("operation", "close");
                text = "关闭震动模式";
                break;
            case 524:
                out_params.put("text", "已进入静音模式");
                out_show.append("1");
                out_app_store.put("controller", "mute");
                out_app_store.put("operation", "open");
                text = "打开静音模式";
                break;
            case 525:
                out_params.put("text", "静音模式已关闭");
                out_show.append("1");
                out_app_store.put("controller", "mute");
                out_app_store.put("operation", "close");
                text = "关闭静音模式";
                break;
        }
        // Written after the switch so the phrase selected there, or the empty default, becomes the
        // asr. Unlike the other handlers in these files, this asr is not taken from the recognized
        // words.
        out_params.put("asr", text);
        return true;
    }
}

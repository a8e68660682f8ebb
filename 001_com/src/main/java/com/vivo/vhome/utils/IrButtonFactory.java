/*
 * Turns the key codes found in a remote's key map into button descriptions for two option groups,
 * timer options and fan-speed options. Each create method checks the map for a fixed list of codes
 * in a set order. For each code present, it builds an IrButtonInfo with a localized label, the
 * code as both id and layout description, type 3, an enabled layout and a click listener. The
 * listener runs IrClickListener's own onClick and then passes the code to the caller's
 * KeyClickHandler. The map therefore only decides which buttons exist: its VivoIrKey values are
 * never read.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.ir.IrClickListener;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.VivoIrKey;

import java.util.ArrayList;
import java.util.Map;

/**
 * 遥控器按钮工厂
 */
public class IrButtonFactory {

    /**
     * 其余选项按钮属性 timingButtons
     */
   public static ArrayList<IrButtonInfo> createTimingButtons(final Context context,
                                                             Map<Integer, VivoIrKey> map,
                                                             final KeyClickHandler keyClickHandler){
        // A null or empty map gives an empty list, not null, so callers can iterate the result
        // without a null check.
        ArrayList<IrButtonInfo> irButtonInfos = new ArrayList<>();

        if (map == null || map.size() == 0) {
            return irButtonInfos;
        }

        // The order of these checks is the order of the returned list: 910 to 920, then 904, 905
        // and 906. A map holding 906 and 910 gives [910, 906] whatever the map's own iteration
        // order is.
        if (map.containsKey(910)) {
            IrButtonInfo info = new IrButtonInfo();
            // The duration text, here 0.5H, is passed as the format argument of the
            // kinds_of_timing string, so the translated string decides where it appears in the
            // label.
            info.setName(context.getString(R.string.kinds_of_timing, "0.5H"));
            info.setId(910);
            info.setLayoutIsEnable(true);
            info.setLayoutDesc(String.valueOf(910));
            info.setType(3);
            // keyClickHandler is captured by this listener, not checked here. A null handler only
            // shows up on the first tap, as a NullPointerException from the call below.
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    // The code is written into each listener rather than read back from info.
                    // Changing a button's code means editing setId, setLayoutDesc and this call
                    // together.
                    keyClickHandler.onKeyClick(910);
                }
            });
            irButtonInfos.add(info);
        }
        // Same shape as the 910 block: only the label argument and the code differ, here 1H with
        // the timing string.
        if (map.containsKey(911)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_timing, "1H"));
            info.setId(911);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(911));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(911);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(912)) {
            IrButtonInfo info = new IrButtonInfo();
            // Codes 912 to 914 switch to the kinds_of_delay string, with the bare numbers 1, 2 and
            // 3 as its argument, instead of a duration with a unit.
            info.setName(context.getString(R.string.kinds_of_delay, "1"));
            info.setId(912);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(912));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(912);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(913)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_delay, "2"));
            info.setId(913);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(913));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(913);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(914)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_delay, "3"));
            info.setId(914);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(914));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(914);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(915)) {
            IrButtonInfo info = new IrButtonInfo();
            // Codes 915 and 916 go back to kinds_of_timing, now with minute durations 10M and 30M.
            info.setName(context.getString(R.string.kinds_of_timing, "10M"));
            info.setId(915);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(915));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(915);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(916)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_timing, "30M"));
            info.setId(916);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(916));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(916);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(917)) {
            IrButtonInfo info = new IrButtonInfo();
            // Codes 917 to 920 use kinds_of_delay again, with arguments that carry their own unit:
            // 0s, 2M, 5M and 20M.
            info.setName(context.getString(R.string.kinds_of_delay, "0s"));
            info.setId(917);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(917));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(917);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(918)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_delay, "2M"));
            info.setId(918);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(918));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(918);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(919)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_delay, "5M"));
            info.setId(919);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(919));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(919);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(920)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_delay, "20M"));
            info.setId(920);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(920));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(920);
                }
            });
            irButtonInfos.add(info);
        }
        // Codes 904 to 906 are placed after 920 in the list even though they are numerically
        // smaller, since the list follows these checks and not key order.
        if (map.containsKey(904)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_timing, "3H"));
            info.setId(904);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(904));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(904);
                }
            });
            info.setLayoutIsEnable(true);
            irButtonInfos.add(info);
        }
        if (map.containsKey(905)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_timing, "5H"));
            info.setId(905);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(905));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(905);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(906)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.kinds_of_timing, "8H"));
            info.setId(906);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(906));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(906);
                }
            });
            irButtonInfos.add(info);
        }

        // At most 14 buttons come back, one per listed code. A map that holds none of these codes
        // also gives an empty list.
        return irButtonInfos;
    }

    /**
     * 风速选项按钮属性 fan_speed
     */
   public static ArrayList<IrButtonInfo> createFanSpeedButtons(final Context context,
                                                               Map<Integer, VivoIrKey> map,
                                                               final KeyClickHandler keyClickHandler){
        // The same empty-list rule as the timer group applies: a null or empty map gives a new
        // empty list.
        ArrayList<IrButtonInfo> irButtonInfos = new ArrayList<>();

        if (map == null || map.size() == 0) {
            return irButtonInfos;
        }

        // Codes 712 to 716 are numbered steps. Each label is the fan_speed text with a digit from
        // 1 to 5 joined by string concatenation, so 714 becomes the fan_speed text followed by
        // "3". The digit is not a format argument.
        if (map.containsKey(712)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.fan_speed) + "1");
            info.setId(712);
            info.setLayoutIsEnable(true);
            info.setLayoutDesc(String.valueOf(712));
            info.setType(3);
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(712);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(713)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.fan_speed) + "2");
            info.setId(713);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(713));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(713);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(714)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.fan_speed) + "3");
            info.setId(714);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(714));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(714);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(715)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.fan_speed) + "4");
            info.setId(715);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(715));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(715);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(716)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.fan_speed) + "5");
            info.setId(716);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(716));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(716);
                }
            });
            irButtonInfos.add(info);
        }
        // Codes 717 to 719 use separate low, medium and high strings instead of a numbered
        // fan_speed label.
        if (map.containsKey(717)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.low_fan_speed));
            info.setId(717);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(717));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(717);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(718)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.medium_fan_speed));
            info.setId(718);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(718));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(718);
                }
            });
            irButtonInfos.add(info);
        }
        if (map.containsKey(719)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.high_fan_speed));
            info.setId(719);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(719));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(719);
                }
            });
            irButtonInfos.add(info);
        }
        // Code 720 is labelled with the general auto string, not a fan-specific one.
        if (map.containsKey(720)) {
            IrButtonInfo info = new IrButtonInfo();
            info.setName(context.getString(R.string.auto));
            info.setId(720);
            info.setLayoutIsEnable(true);
            info.setType(3);
            info.setLayoutDesc(String.valueOf(720));
            info.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    keyClickHandler.onKeyClick(720);
                }
            });
            irButtonInfos.add(info);
        }
        // At most nine buttons come back, in code order 712 through 720.
        return irButtonInfos;
    }
    /**
     * A base class with an empty onKeyClick, so a caller overrides only what it needs. The
     * factory's listeners hand it the raw key code of the tapped button.
     */
    public static class KeyClickHandler{
        public void onKeyClick(int key){}
    }
}

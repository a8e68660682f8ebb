/*
 * Maps a card's combination of dark, expanded and state to one of twelve fixed CardAppearance
 * presets and writes it onto the card's views through CardViewsHolder. roll writes it at once, and
 * transitionInProgress blends it between two presets. Each roll also records the last state per
 * device and load type in a static map, which the find, get, save, remove and clear methods share.
 * Presets and map are static, so all cards share them. setSystemColor recolors every preset in
 * place. Colors are read through CommonConstant.CONTEXT when the class loads, so that context must
 * be set first.
 */
package com.vivo.connect.center.cardstate;

import android.util.ArrayMap;

import androidx.core.content.ContextCompat;

import com.vivo.connect.center.utils.DataSecUtils;
import com.vivo.connect.center.utils.ThemeIconManagerUtils;
import com.vivo.connectcenter.card.R;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.connectcenter.common.utils.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardStateRoller {
    private static final String TAG = "CardStateRoller";
    /**
     * These four colors are resolved once, when the class loads. A later resource change does not
     * update them.
     */
    private static final int WHITE = ContextCompat.getColor(CommonConstant.CONTEXT, R.color.white);
    private static final int BLACK = ContextCompat.getColor(CommonConstant.CONTEXT, R.color.black);
    private static final int SUBTITLE_WHITE = ContextCompat.getColor(CommonConstant.CONTEXT,
            R.color.device_card_subtitle_text_color);
    private static final int SUBTITLE_BLACK = ContextCompat.getColor(CommonConstant.CONTEXT,
            R.color.device_card_subtitle_text_color_using);
    /**
     * Captured at class load and passed into every preset below. setSystemColor updates the
     * presets but leaves these two fields unchanged.
     */
    private static int systemColor = ThemeIconManagerUtils.getHighColor();
    private static int systemColor4controlCenter =
            ThemeIconManagerUtils.getHighColor("LOADING_FROM_CONTROL_CENTER");
    /**
     * Holds the last state applied for each DeviceKey. findCardAppearanceState casts this field to
     * ArrayMap, so it must stay one.
     */
    private static Map<DeviceKey, CardAppearanceState> sCardAppearanceStateMap = new ArrayMap<>();

    //收起非使用中
    private static final CardAppearance DARK_COLLAPSE_DISABLE =
            new CardAppearance(/*isDark*/true, /*isExpand*/false,
                    /*state*/0,
                    /*imgAlpha*/0.3f, WHITE,
                    /*titleAlpha*/0.3f, WHITE,
                    /*subtitleAlpha*/1.0f, SUBTITLE_WHITE,
                    /*indicatorAlpha*/0.8f, WHITE,
                    /*bgAlpha*/0.41f, BLACK,
                    /*midBgAlpha*/0.1f, BLACK,
                    /*headerAlpha*/0f, 0,
                    /*footerAlpha*/0f, 0,
                    systemColor, systemColor4controlCenter);

    //收起可用状态
    private static final CardAppearance DARK_COLLAPSE_ENABLE =
            new CardAppearance(/*isDark*/true, /*isExpand*/false,
                    /*state*/1,
                    /*imgAlpha*/0.8f, /*img*/WHITE,
                    /*titleAlpha*/0.8f, /*title*/WHITE,
                    /*subtitleAlpha*/1f, /*subtitle*/SUBTITLE_WHITE,
                    /*indicatorAlpha*/0.8f, /*mIndicator*/WHITE,
                    /*bgAlpha*/0.41f, /*bg*/BLACK,
                    /*midBgAlpha*/0.1f, /*midBgs*/BLACK,
                    /*headerAlpha*/0f, 0,
                    /*footerAlpha*/0f, 0,
                    systemColor, systemColor4controlCenter);

    //收起使用中
    private static final CardAppearance DARK_COLLAPSE_USING =
            new CardAppearance(/*isDark*/true, /*isExpand*/false,
                    /*state*/2,
                    /*imgAlpha*/1f, systemColor,
                    /*titleAlpha*/0.8f, /*title*/BLACK,
                    /*subtitleAlpha*/1f, /*subtitle*/SUBTITLE_BLACK,
                    /*indicatorAlpha*/0.6f, BLACK,
                    /*bgAlpha*/0.9f, /*bg*/WHITE,
                    /*midBgAlpha*/0.1f, /*midBgs*/BLACK,
                    /*headerAlpha*/0f, 0,
                    /*footerAlpha*/0f, 0,
                    systemColor, systemColor4controlCenter);

    //展开非使用中
    private static final CardAppearance DARK_EXPAND_DISABLE =
            new CardAppearance(/*isDark*/true, /*isExpand*/true,
                    /*state*/0, DARK_COLLAPSE_DISABLE);

    //展开可用状态
    private static final CardAppearance DARK_EXPAND_ENABLE =
            new CardAppearance(/*isDark*/true, /*isExpand*/true,
                    /*state*/1, DARK_COLLAPSE_ENABLE);

    //展开使用中
    private static final CardAppearance DARK_EXPAND_USING =
            new CardAppearance(/*isDark*/true, /*isExpand*/true, /*state*/2, DARK_COLLAPSE_USING);

    //收起非使用中
    private static final CardAppearance LIGHT_COLLAPSE_DISABLE =
            new CardAppearance(/*isDark*/false, /*isExpand*/false, /*state*/0,
                    /*imgAlpha*/0.3f, BLACK,
                    /*titleAlpha*/0.3f, BLACK,
                    /*subtitleAlpha*/0f, SUBTITLE_BLACK,
                    /*indicatorAlpha*/0.6f, BLACK,
                    /*bgAlpha*/0.46f, WHITE,
                    /*midBgAlpha*/0f, 0,
                    /*headerAlpha*/0f, WHITE,
                    /*footerAlpha*/0f, WHITE,
                    systemColor, systemColor4controlCenter);

    //收起可用状态
    private static final CardAppearance LIGHT_COLLAPSE_ENABLE =
            new CardAppearance(/*isDark*/false, /*isExpand*/false, /*state*/1,
                    /*imgAlpha*/0.6f, /*img*/BLACK,
                    /*titleAlpha*/0.8f, /*title*/BLACK,
                    /*subtitleAlpha*/0f, /*subtitle*/SUBTITLE_BLACK,
                    /*indicatorAlpha*/0.6f, /*mIndicator*/BLACK,
                    /*bgAlpha*/0.46f, /*bg*/WHITE,
                    /*midBgAlpha*/0f, /*midBgs*/0,
                    /*headerAlpha*/0f, WHITE,
                    /*footerAlpha*/0f, WHITE,
                    systemColor, systemColor4controlCenter);

    //收起使用中
    private static final CardAppearance LIGHT_COLLAPSE_USING =
            new CardAppearance(/*isDark*/false, /*isExpand*/false, /*state*/2,
                    /*imgAlpha*/1f, systemColor,
                    /*titleAlpha*/0.8f, /*title*/BLACK,
                    /*subtitleAlpha*/1f, /*subtitle*/SUBTITLE_BLACK,
                    /*indicatorAlpha*/0.6f, /*mIndicator*/BLACK,
                    /*bgAlpha*/0.9f, /*bg*/WHITE,
                    /*midBgAlpha*/0f, /*midBgs*/0,
                    /*headerAlpha*/0f, WHITE,
                    /*footerAlpha*/0f, WHITE,
                    systemColor, systemColor4controlCenter);

    //展开非使用中
    private static final CardAppearance LIGHT_EXPAND_DISABLE =
            new CardAppearance(/*isDark*/false, /*isExpand*/true, /*state*/0,
                    /*imgAlpha*/0.3f, BLACK,
                    /*titleAlpha*/0.3f, BLACK,
                    /*subtitleAlpha*/0f, SUBTITLE_BLACK,
                    /*indicatorAlpha*/0.6f, BLACK,
                    /*bgAlpha*/0.58f, WHITE,
                    /*midBgAlpha*/0f, 0,
                    /*headerAlpha*/0.16f, WHITE,
                    /*footerAlpha*/0.16f, WHITE,
                    systemColor, systemColor4controlCenter);

    //展开可用状态
    private static final CardAppearance LIGHT_EXPAND_ENABLE =
            new CardAppearance(/*isDark*/false, /*isExpand*/true, /*state*/1,
                    /*imgAlpha*/0.6f, /*img*/BLACK,
                    /*titleAlpha*/0.8f, /*title*/BLACK,
                    /*subtitleAlpha*/0f, /*subtitle*/SUBTITLE_BLACK,
                    /*indicatorAlpha*/0.6f, /*mIndicator*/BLACK,
                    /*bgAlpha*/0.58f, /*bg*/WHITE,
                    /*midBgAlpha*/0f, /*midBgs*/0,
                    /*headerAlpha*/0.16f, WHITE,
                    /*footerAlpha*/0.16f, WHITE,
                    systemColor, systemColor4controlCenter);

    //展开使用中
    private static final CardAppearance LIGHT_EXPAND_USING =
            new CardAppearance(/*isDark*/false, /*isExpand*/true, /*state*/2,
                    /*imgAlpha*/1f, systemColor,
                    /*titleAlpha*/0.8f, /*title*/BLACK,
                    /*subtitleAlpha*/1f, /*subtitle*/SUBTITLE_BLACK,
                    /*indicatorAlpha*/0.6f, /*mIndicator*/BLACK,
                    /*bgAlpha*/0.85f, /*bg*/WHITE,
                    /*midBgAlpha*/0f, /*midBgs*/0,
                    /*headerAlpha*/0.6f, WHITE,
                    /*footerAlpha*/0.6f, WHITE,
                    systemColor, systemColor4controlCenter);

    /**
     * Holds the twelve presets, one for each mix of dark or light, collapsed or expanded, and
     * state 0, 1 or 2. matchCardAppearance scans it and setSystemColor walks it, so a preset left
     * out can be neither matched nor recolored. The light presets hide the subtitle with alpha 0
     * outside state 2 and use middle-background color 0, which is transparent.
     */
    private static final List<CardAppearance> APPEARANCE_LIST = new ArrayList<>();

    static {
        // Static initializers run in textual order, so this block must stay below the preset
        // fields. Placed above them, it would add nulls.
        APPEARANCE_LIST.add(DARK_COLLAPSE_DISABLE);
        APPEARANCE_LIST.add(DARK_COLLAPSE_ENABLE);
        APPEARANCE_LIST.add(DARK_COLLAPSE_USING);
        APPEARANCE_LIST.add(DARK_EXPAND_DISABLE);
        APPEARANCE_LIST.add(DARK_EXPAND_ENABLE);
        APPEARANCE_LIST.add(DARK_EXPAND_USING);

        APPEARANCE_LIST.add(LIGHT_COLLAPSE_DISABLE);
        APPEARANCE_LIST.add(LIGHT_COLLAPSE_ENABLE);
        APPEARANCE_LIST.add(LIGHT_COLLAPSE_USING);
        APPEARANCE_LIST.add(LIGHT_EXPAND_DISABLE);
        APPEARANCE_LIST.add(LIGHT_EXPAND_ENABLE);
        APPEARANCE_LIST.add(LIGHT_EXPAND_USING);
    }

    /**
     * Rereads both highlight colors with the same arguments used at class load and pushes them
     * onto every preset.
     */
    public static void setSystemColor() {
        setSystemColor(ThemeIconManagerUtils.getHighColor(),
                ThemeIconManagerUtils.getHighColor("LOADING_FROM_CONTROL_CENTER"));
    }

    /**
     * Mutates the shared presets, including ones already handed out. Views only show the new color
     * on their next roll or transition, since nothing here touches views.
     */
    public static void setSystemColor(int color, int color2) {
        for (CardAppearance appearance : APPEARANCE_LIST) {
            appearance.setSystemColor(color);
            appearance.setSystemColor4controlCenter(color2);
        }
    }

    /**
     * Wraps the three values in a new state object and delegates to the other roll.
     */
    public static void roll(boolean isDark, boolean isExpand, int state, CardViewsHolder viewsHolder,
            String deviceId, String loadType) {
        VLog.i(TAG, "roll, dark:" + isDark + ", expand:" + isExpand + ", state:" + state);
        CardAppearanceState cardAppearanceState = new CardAppearanceState(isDark, isExpand, state);
        roll(cardAppearanceState, viewsHolder, deviceId, loadType);
    }

    /**
     * Finds the preset, applies it, then saves the state. A null holder or null state returns
     * before anything is saved. A state with no preset, such as state 3, gives a null appearance,
     * which apply ignores, but that state is still saved.
     */
    public static void roll(CardAppearanceState cardAppearanceState, CardViewsHolder viewsHolder,
            String deviceId, String loadType) {
        // The device id goes through DataSecUtils.getDesensitized before it is logged.
        VLog.i(TAG, "roll, cardAppearanceState:" + cardAppearanceState + ", deviceId:"
                + DataSecUtils.getDesensitized(deviceId) + ", loadType:" + loadType);
        if (viewsHolder == null) {
            VLog.e(TAG, "viewsHolder is null!");
            return;
        }

        if (cardAppearanceState == null) {
            VLog.e(TAG, "cardAppearanceState is null!");
            return;
        }

        CardAppearance appearance = matchCardAppearance(cardAppearanceState);
        viewsHolder.apply(appearance, loadType);

        // The key carries both deviceId and loadType. findCardAppearanceState builds its search
        // key from the same pair.
        DeviceKey key = new DeviceKey(deviceId, loadType);
        saveCardAppearanceState(key, cardAppearanceState);
    }

    /**
     * No checks of its own: CardViewsHolder rejects null presets or a progress outside 0..1, but a
     * null holder throws here.
     */
    public static void transitionInProgress(CardViewsHolder viewsHolder, String loadType,
            float progress, CardAppearance start, CardAppearance end) {
        viewsHolder.transitionInProgress(loadType, progress, start, end);
    }

    /**
     * Scans linearly and compares states by value. It returns the first equal preset or null.
     * Since the list covers all twelve combinations once, any dark and expand pair with state 0, 1
     * or 2 matches exactly one preset.
     */
    public static CardAppearance matchCardAppearance(CardAppearanceState cardAppearanceState) {
        for (CardAppearance cardAppearance : APPEARANCE_LIST) {
            // A null argument never equals a preset, so null input ends in a null result.
            if (cardAppearance.getCardAppearanceState().equals(cardAppearanceState)) {
                VLog.i(TAG, "cardAppearanceState match appearance:" + cardAppearance);
                return cardAppearance;
            }
        }

        return null;
    }

    /**
     * Returns the saved state for the pair, or null if there is none. It iterates over a copy of
     * the shared map, so changes to the map after the copy is taken do not affect the loop. Keys
     * match through DeviceKey.equals.
     */
    public static CardAppearanceState findCardAppearanceState(String deviceId, String loadType) {
        // This cast works only because the field is created as an ArrayMap.
        Map<DeviceKey, CardAppearanceState> copy =
                new ArrayMap<>((ArrayMap<DeviceKey, CardAppearanceState>) sCardAppearanceStateMap);
        CardAppearanceState state = null;
        DeviceKey searchKey = new DeviceKey(deviceId, loadType);
        for (Map.Entry<DeviceKey, CardAppearanceState> entry : copy.entrySet()) {
            if (searchKey.equals(entry.getKey())) {
                state = entry.getValue();
                break;
            }
        }

        return state;
    }

    /**
     * A null key is ignored. A null state is stored as it is, and a repeated key replaces the
     * earlier state.
     */
    public static void saveCardAppearanceState(DeviceKey key, CardAppearanceState cardAppearanceState) {
        if (key == null) {
            return;
        }

        sCardAppearanceStateMap.put(key, cardAppearanceState);
    }

    /**
     * A null key is ignored, and removing an absent key does nothing.
     */
    public static void removeCardAppearanceState(DeviceKey key) {
        if (key == null) {
            return;
        }

        sCardAppearanceStateMap.remove(key);
    }

    /**
     * Returns null both for a null key and for a key with no entry.
     */
    public static CardAppearanceState getCardAppearanceState(DeviceKey key) {
        if (key == null) {
            return null;
        }

        return sCardAppearanceStateMap.get(key);
    }

    /**
     * Drops the saved state of every device. The presets are untouched.
     */
    public static void clearCardAppearanceState() {
        sCardAppearanceStateMap.clear();
    }
}

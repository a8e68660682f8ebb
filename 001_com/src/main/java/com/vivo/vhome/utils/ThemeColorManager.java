/*
 * Writes the app's theme colors into the UI library's global color table through
 * VThemeIconUtils.setThemeColorList. This happens on the first applyThemeColors call and again
 * whenever dark mode differs from the last recorded state. One shared instance holds the two
 * flags. Each color is read from the app context's resources at apply time, so a reapply fetches
 * the values again.
 */
package com.vivo.vhome.utils;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.vhome.R;

import java.util.HashMap;

import org.brivirel.runtime.DarkThemeUtil;

/**
 * 主题色管理
 */
public class ThemeColorManager extends VThemeIconUtils {
  private boolean initialized = false; // 标记是否已初始化
  /**
   * Starts false and is updated only inside isDarkModeChanged.
   */
  private boolean lastDarkMode; // 记录上次的深色模式状态

  // 静态内部类实现单例，确保线程安全和延迟加载
  public static class SingletonHolder {
    /**
     * The holder class is loaded, and the instance built, on the first getInstance call.
     */
    private static ThemeColorManager instance = new ThemeColorManager();
  }
  
  /**
   * 获取ThemeColorManager单例实例
   */
  public static ThemeColorManager getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * 初始化并应用主题色
   */
  public void applyThemeColors() {
    // 检查是否需要更新颜色（首次初始化或深色模式变化时）
    if (!initialized || isDarkModeChanged()) {
      // 设置颜色值
      HashMap<String, Integer> themeColorKeyIdAndValues = new HashMap<>();

      // 复选框
      themeColorKeyIdAndValues.put("torviria.checkbox.background_color", AppContextHolder.appContext.getColor(R.color.app_default_theme_color));
      // 单选框
      themeColorKeyIdAndValues.put("torviria.radiobutton.background_color", AppContextHolder.appContext.getColor(R.color.app_default_theme_color));
      // 按钮
      themeColorKeyIdAndValues.put("torviria.button.main_color", AppContextHolder.appContext.getColor(R.color.app_default_theme_color));
      // 编辑按钮
      themeColorKeyIdAndValues.put("torviria.toolbar.edit_button_text_color", AppContextHolder.appContext.getColor(R.color.app_default_theme_color));
      // 更多按钮
      themeColorKeyIdAndValues.put("torviria.toolbar.menu_text_color", AppContextHolder.appContext.getColor(R.color.app_default_theme_color));

      // 开关色值
      themeColorKeyIdAndValues.put("torviria.moveboolbutton.ring_endColor", AppContextHolder.appContext.getColor(R.color.f_movebool_btn_ringnColor));
      themeColorKeyIdAndValues.put("torviria.moveboolbutton.bg_endColor", AppContextHolder.appContext.getColor(R.color.f_movebool_btn_bg_endColor));

      // 开关非色值
      themeColorKeyIdAndValues.put("torviria.moveboolbutton.ring_beginColor", AppContextHolder.appContext.getColor(R.color.f_movebool_btn_ringbeginColor));
      themeColorKeyIdAndValues.put("torviria.moveboolbutton.bg_beginColor", AppContextHolder.appContext.getColor(R.color.f_movebool_btn_bg_beginColor));
      themeColorKeyIdAndValues.put("torviria.moveboolbutton.thumb_beginColor", AppContextHolder.appContext.getColor(R.color.f_movebool_btn_thumbbeginColor));
      themeColorKeyIdAndValues.put("torviria.moveboolbutton.thumb_endColor", AppContextHolder.appContext.getColor(R.color.f_movebool_btn_thumbendColor));

      // 将主题色写入到OriginUI中
      VThemeIconUtils.setThemeColorList(themeColorKeyIdAndValues, true);

      // Set only after the colors are written, so an exception above leaves it false and the next
      // call tries again.
      initialized = true; // 标记为已初始化
    }
  }

  /**
   * 检查深色模式是否变化
   *
   * @return true表示深色模式已变化
   */
  private boolean isDarkModeChanged() {
    // On the first call initialized is false, so the short-circuit skips this check and
    // lastDarkMode stays false. If the device is in dark mode at that time, the second call sees a
    // change and applies the colors once more.
    if (lastDarkMode != DarkThemeUtil.isDarkMode()) {
      // Storing the new state makes later calls return false until the mode flips again.
      lastDarkMode = DarkThemeUtil.isDarkMode();
      return true;
    }
    return false;
  }
}

/*
 * LinearLayout with three underlined text tabs that acts as a single-choice selector; the middle
 * tab starts hidden, so two tabs show by default. Selection moves through setSelectorTab, either
 * from callers or from the shared click handler, which updates the underline, ellipsizing and
 * selected state of every tab and then reapplies theme colors. The per-tab arrays all hold three
 * entries, and each index matches the tab at the same index. Colors are applied again on every
 * configuration change.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.timepicker.scroll.DisplayUtils;

import java.util.Locale;

/**
 * <p>三个标签的选择器，选中的标签显示下划线。</p>
 */
public class VTabSelector extends LinearLayout {
	private Context context;
	private ColorStateList textColor;
	private VUnderlineTextView tabs[] = new VUnderlineTextView[3];
	private int tabWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int tabHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private OnClickListener[] tabClickListeners = new OnClickListener[3];
	private ColorStateList[] tabStateColors = new ColorStateList[3];
	private boolean[] tabEnabled = new boolean[3];
	private int[] drawableState = new int[1];
	/**
	 * Starts at -1 so the constructor's setSelectorTab(0) passes the same-tab check and applies
	 * colors the first time.
	 */
	private int currentTab = -1;
	private int[] tabSizes = new int[3];
	private int fontSizeLevel = 6;
	private int selectedColor;
	/**
	 * Holds the value from DisplayUtils.getClampedRomVersion; it is compared with 14.0 to turn tab
	 * animation off and with 4.5 to choose marquee for the selected tab.
	 */
	private float fontScale;
	private ColorStateList themeTextColors;

	public VTabSelector(Context context) {
		this(context, null);
	}

	public VTabSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Must be set before addTabs and setSelectorTab, which both read it.
		fontScale = DisplayUtils.getClampedRomVersion(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VTabSelector, R.attr.vTabSelectorStyle, R.style.Vigour_VTabSelector);
		// Read before addTabs so the tab layout params pick up the styled width.
		tabWidth = (int) a.getDimension(R.styleable.VTabSelector_tabItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		textColor = a.getColorStateList(R.styleable.VTabSelector_tabTextColor);
		a.recycle();

		//设置开启全局取色时的字体颜色
        int[][] states = new int[][] {new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}};
        int[] colors = new int[] {VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "text_menu_color", "color", "vivo")), VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_tmbsel_text_color_light", "color", "vivo"))};
		themeTextColors = new ColorStateList(states, colors);

		setBaselineAligned(false);
		addTabs(context);
		// The flag is inverted inside setTabItemSelectAni, so a value of 14.0 or more turns
		// animation off.
		setTabItemSelectAni(fontScale >= 14.0F);
		setSelectorTab(0);
	}

	private void addTabs(Context context) {
		for (int i = 0; i < 3; ++i) {
			tabs[i] = new VUnderlineTextView(context);
			// This also writes fontSizeLevel back, here with its unchanged default of 6.
			setFontSizeLimit(fontSizeLevel, tabs[i].getTextView());
			tabs[i].setOnClickListener(tabClickListener);
			tabEnabled[i] = true;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth, tabHeight);
			// Each tab gets 12dp start and end margins only when the default language is not
			// Chinese.
			if (!"zh".equals(Locale.getDefault().getLanguage())) {
				lp.setMarginStart(VPixelUtils.dp2Px(12.0F));
				lp.setMarginEnd(VPixelUtils.dp2Px(12.0F));
			}
			addView(tabs[i], lp);
			tabSizes[i] = tabHeight;
		}
		// Hiding the middle tab removes it from layout, leaving tabs 0 and 2.
		setMiddleTabVisibility(false);
	}

	/**
	 * The level is stored for later calls even when textView or context is null and no font reset
	 * happens.
	 */
	public void setFontSizeLimit(int maxLevel, TextView textView) {
		fontSizeLevel = maxLevel;
		if (textView != null && context != null) {
			VFontSizeLimitUtils.resetFontsizeIfneeded(context, textView, fontSizeLevel);
		}
	}

	public void setMiddleTabVisibility(boolean v) {
		tabs[1].setVisibility(v ? View.VISIBLE : View.GONE);
	}

	/**
	 * Changes the existing layout params in place, so the tabs must already be added, which the
	 * constructor does.
	 */
	public void setTabWidth(int width) {
		for (int i = 0; i < 3; ++i) {
			tabs[i].getLayoutParams().width = width;
		}
		requestLayout();
	}

	public void setTabHeight(int height) {
		for (int i = 0; i < 3; ++i) {
			tabs[i].getLayoutParams().height = height;
		}
		requestLayout();
	}

	public void setTabStateColorList(ColorStateList colorList) {
		tabStateColors[0] = colorList;
		for (int i = 1; i < 3; ++i) {
			tabStateColors[i] = colorList;
		}
	}

	public void setTabTextSize(float size) {
		setTabTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void setTabTextSizeWithUnit(int unit, float size) {
		for (int i = 0; i < 3; ++i) {
			tabs[i].setTextSize(unit, size);
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Calls with the current tab return early. For setSelectorTab(2), tab 2 shows its underline
	 * and uses marquee when fontScale is at least 4.5, while tabs 0 and 1 lose their underline; an
	 * id outside 0 to 2 deselects every tab.
	 */
	public void setSelectorTab(int tabId) {
		if (tabId == currentTab) {
			return;
		}
		for (int i = 0; i < 3; ++i) {
			if (i == tabId) {
				drawableState[0] = android.R.attr.state_selected;
				if (fontScale >= 4.5f) {
					tabs[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tabs[i].setUnderlineVisibility(View.VISIBLE);
				} else {
					tabs[i].setEllipsize(null);
					tabs[i].setUnderlineVisibility(View.VISIBLE);
				}
			} else {
				drawableState[0] = -android.R.attr.state_selected;
				tabs[i].setEllipsize(null);
				tabs[i].setUnderlineVisibility(View.GONE);
			}
			tabs[i].setSelected(i == tabId);
		}

		applyThemeColors(context);
		// currentTab is updated only after colors are applied.
		currentTab = tabId;
	}

	/**
	 * A disabled tab swallows the click, neither selecting nor forwarding it. Selection changes
	 * before the per-tab listener runs, so getCurrentTab already returns the new tab inside that
	 * listener.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for(int i = 0; i < 3; i++) {
				if(v.equals(tabs[i])) {
					if (tabEnabled[i]) {
						setSelectorTab(i);
						if (tabClickListeners[i] != null) {
							tabClickListeners[i].onClick(v);
						}
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyThemeColors(context);
	}

	/**
	 * 应用主题颜色
	 *
	 */
	private void applyThemeColors(Context context) {
        // Overwrites the attribute-supplied textColor; the constructor reaches this through
        // setSelectorTab(0), so the tabTextColor attribute is replaced at construction.
        textColor = context.getResources().getColorStateList(R.color.torviria_timepicker_tabselector_text_color_rom13_5);
		setTabTextColor(VGlobalThemeUtils.isApplyGlobalTheme(context)? themeTextColors : textColor);
		// 系统颜色
		VThemeIconUtils.setSystemColorOS4(context, true, new VThemeIconUtils.ISystemColorRom14() {
			@Override
			public void setViewDefaultColor() {
				selectedColor = VGlobalThemeUtils.isApplyGlobalTheme(context)? VResUtils.getColor(VTabSelector.this.context, VGlobalThemeUtils.getGlobalIdentifier(VTabSelector.this.context, "title_btn_text_defualt_normal_light", "color", "vivo")) : VThemeIconUtils.getThemeMainColor(context);
				setUnderlineColor2(selectedColor);
			}

			@Override
			public void setSystemColorRom13AndLess(float vivoUIVersionCode) {
				selectedColor = VGlobalThemeUtils.isApplyGlobalTheme(context)?  VResUtils.getColor(VTabSelector.this.context, VGlobalThemeUtils.getGlobalIdentifier(VTabSelector.this.context, "title_btn_text_defualt_normal_light", "color", "vivo")) : VThemeIconUtils.getThemeMainColor(context);
				setUnderlineColor2(selectedColor);
				// From version 13.0 on, an enabled system color mode with a primary color other
				// than -1 replaces the color set just above.
				if(vivoUIVersionCode >= 13.0f) {
                    boolean enable = VThemeIconUtils.isSystemColorModeEnable();
                    int colorCompatPrimary = VThemeIconUtils.getSystemPrimaryColor();
					if(enable && colorCompatPrimary != -1) {
						setUnderlineColor2(colorCompatPrimary);
					}
				}
			}

			@Override
			public void setSystemColorByDayModeRom14(int[] offset) {
				// Day mode uses offset[2] and night mode offset[1], so the array needs at least
				// three entries.
				setUnderlineColor2(offset[2]);
			}
			@Override
			public void setSystemColorNightModeRom14(int[] offset) {
				setUnderlineColor2(offset[1]);
			}
		});
	}

	private void setUnderlineColor2(int color) {
		for (int i = 0; i < 3; ++i) {
			tabs[i].setUnderlineColor(color);
		}
	}

	public void setTabItemSelectAni(boolean isAni) {
		for (int i = 0; i < 3; ++i) {
			tabs[i].setAnimationEnabled(!isAni);
		}
	}

	/**
	 * The parameter shadows the textColor field; only the argument is applied.
	 */
	private void setTabTextColor(ColorStateList textColor) {
		for (int i = 0; i < 3; ++i) {
			tabs[i].setTextColor(textColor);
		}
	}
}

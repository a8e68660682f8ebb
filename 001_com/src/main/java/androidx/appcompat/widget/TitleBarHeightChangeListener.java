package androidx.appcompat.widget;

/**
 * Hears the title bar's height change: onTitleBarHeightChange(old height, new height), the new
 * one being the top padding content under the bar needs.
 */
public interface TitleBarHeightChangeListener {
    void onTitleBarHeightChange(int comparePadding, int paddingTop);
}

package androidx.appcompat.widget;

/**
 * Hears the title bar's height change: a(old height, new height), the new one being the top
 * padding content under the bar needs.
 */
public interface aj_2 {
    void a(int comparePadding, int paddingTop);
}

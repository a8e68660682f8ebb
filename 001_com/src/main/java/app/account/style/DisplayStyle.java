/*
 * Two display styles, full screen and dialog, each carrying the string code that toString returns:
 * "1" or "2".
 */
package app.account.style;

public enum  DisplayStyle {
    STYLE_FUNLLSCREEN("1"),
    /**
     * dialog风格类型
     */
    STYEL_DIALOG("2"),;

    public String value;

    DisplayStyle(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

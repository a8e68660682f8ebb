/*
 * Holds the fields of one operation notice: an id, an image, button text and click value, a
 * display interval, a type, a show count, a device type name and an array of text contents. It has
 * plain getters and setters and a toString for logging. The image and contents are read by
 * AlertNewProductDialogLayout, which picks one content string per position.
 */
package com.vivo.vhome.server.response;

public class OperationBean {
    private String id;//运营通知ID
    private String img;//运营通知图片
    private String btnClick;//运营通知按钮点击
    private String btnText;//运营通知按钮文字
    /**
     * Stored as a raw long. No unit or conversion is applied here.
     */
    private long interval;//显示间隔
    private String notifyType;//运营通知类型
    private int showTimes;//显示次数
    private String deviceTypeName;//运营通知设备类型名称
    /**
     * Several alternative texts. A reader chooses one by index, so an empty or null array leaves
     * nothing to show.
     */
    private String[] contents;//运营通知内容，为数组

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBtnClick() {
        return btnClick;
    }

    public void setBtnClick(String btnClick) {
        this.btnClick = btnClick;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    /**
     * Returns the stored array itself, so changes made by a caller are visible through this bean.
     */
    public String[] getContents() {
        return contents;
    }

    public void setContents(String[] contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        // contents is an array, so concatenation prints the array's identity string rather than
        // its elements, under the label "content".
        return "OperationBean{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", content='" + contents + '\'' +
                ", btnClick='" + btnClick + '\'' +
                ", btnText='" + btnText + '\'' +
                ", interval=" + interval +
                ", showTimes=" + showTimes +
                ", notifyType='" + notifyType + '\'' +
                ", deviceTypeName='" + deviceTypeName + '\'' +
                '}';
    }
}

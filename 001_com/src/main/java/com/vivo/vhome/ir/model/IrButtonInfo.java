/*
 * Carries what one infrared remote button is drawn from: an id, name, status and value texts, a
 * type picked from the constants below, and for each of the reduce, add and whole-layout areas an
 * enabled flag, a description and a click listener. Every field is a plain mutable value read and
 * written through getters and setters with no checks. The view holders hand the whole object to
 * their item layouts in bind. Nothing here ties a type to the fields it needs, so a caller has to
 * set whichever ones its layout reads.
 */
package com.vivo.vhome.ir.model;

import android.view.View;

import java.util.List;

public class IrButtonInfo {

    /**
     * 红外遥控按钮类型,普通按钮
     */
    public static final int REDUCE_AND_ADD_TYPE = 1;
    /**
     * 红外遥控按钮类型,下一页显示按钮
     */
    public static final int NEXT_PAGE_TYPE = 2;
    /**
     * 红外遥控按钮类型,单向控制按钮
     */
    public static final int UNIDIRECTIONAL_TYPE = 3;
    /**
     * 红外遥控按钮类型,下一页电源专用按钮
     */
    public static final int POWER_TYPE = 4;
    /**
     * 下一页电源通用按钮
     */
    public static final int POWER_NO_SUB_TYPE = 5;
    /**
     * 空调页面上下布局
     */
    public static final int AIR_CONDITIONER_2_SPAN = 6;
    /**
     * 空调页面上下布局的第二个按钮（下一页）
     */
    public static final int AIR_CONDITIONER_2_SPAN_NEXT_PAGE = 7;
    /**
     * 通用页面按钮一行显示
     */
    public static final int NORMAL_ONE_LINE_TYPE = 8;
    /**
     * 下一页 一行显示
     */
    public static final int NEXT_PAGE_ONE_LINE_TYPE = 9;

    private int id;
    private String name;
    private String status;
    private String value;
    /**
     * Meant to hold one of the type constants above, but it starts at 0, which matches none of
     * them until setType is called.
     */
    private int type;
    /**
     * The reduce, add and whole-layout areas all start disabled and stay so until the matching
     * setter passes true.
     */
    private boolean reduceIsEnable = false;
    private boolean addIsEnable = false;
    private boolean layoutIsEnable = false;
    /**
     * Descriptions paired with the reduce, add and layout areas; each is null until set.
     */
    private String reduceBtnDesc;

    private String addBtnDesc;
    private String layoutDesc;
    /**
     * Both flags start false and are read through isAcState and isOpened, whose setters drop the
     * field's is prefix.
     */
    private boolean isAcState;
    private boolean isOpened;

    /**
     * 支持不可用状态
     */
    private boolean stateDisabledSupported = false;
    /**
     * Integer button state, 0 by default; this class gives its values no meaning and only stores
     * them.
     */
    private int btnState = 0;

    /**
     * 是否是添加按键
     */
    private boolean isExpendKey = false;
    /**
     * 是否是可以连续发送的按键
     */
    private boolean isExpendKeyMultistate = false;
    /**
     * Click callbacks for the add, reduce and whole-item areas, kept exactly as passed in and null
     * when unset.
     */
    private View.OnClickListener addListener;
    private View.OnClickListener reduceListener;
    private View.OnClickListener layoutClickListener;

    /**
     * Leaves every field at its default: numbers 0, flags false, texts and listeners null.
     */
    public IrButtonInfo() {
    }

    /**
     * Sets only the name; every other field keeps the same defaults as the no-argument
     * constructor.
     */
    public IrButtonInfo(String name, List<DistrictModel> districtModelList) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted; nothing checks it against the type constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    public View.OnClickListener getReduceListener() {
        return reduceListener;
    }

    public void setReduceListener(View.OnClickListener reduceListener) {
        this.reduceListener = reduceListener;
    }

    public View.OnClickListener getAddListener() {
        return addListener;
    }

    public void setAddListener(View.OnClickListener addListener) {
        this.addListener = addListener;
    }

    public View.OnClickListener getLayoutClickListener() {
        return layoutClickListener;
    }

    public void setLayoutClickListener(View.OnClickListener layoutClickListener) {
        this.layoutClickListener = layoutClickListener;
    }

    public String getReduceBtnDesc() {
        return reduceBtnDesc;
    }

    public void setReduceBtnDesc(String reduceBtnDesc) {
        this.reduceBtnDesc = reduceBtnDesc;
    }

    public String getAddBtnDesc() {
        return addBtnDesc;
    }

    public void setAddBtnDesc(String addBtnDesc) {
        this.addBtnDesc = addBtnDesc;
    }

    public String getLayoutDesc() {
        return layoutDesc;
    }

    public void setLayoutDesc(String layoutDesc) {
        this.layoutDesc = layoutDesc;
    }

    public boolean isReduceIsEnable() {
        return reduceIsEnable;
    }

    public void setReduceIsEnable(boolean reduceIsEnable) {
        this.reduceIsEnable = reduceIsEnable;
    }

    public boolean isAddIsEnable() {
        return addIsEnable;
    }

    public void setAddIsEnable(boolean addIsEnable) {
        this.addIsEnable = addIsEnable;
    }

    public boolean isLayoutIsEnable() {
        return layoutIsEnable;
    }

    public void setLayoutIsEnable(boolean layoutIsEnable) {
        this.layoutIsEnable = layoutIsEnable;
    }

    public boolean isAcState() {
        return isAcState;
    }

    public void setAcState(boolean acState) {
        isAcState = acState;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public boolean isStateDisabledSupported() {
        return stateDisabledSupported;
    }

    public void setStateDisabledSupported(boolean stateDisabledSupported) {
        this.stateDisabledSupported = stateDisabledSupported;
    }

    public int getBtnState() {
        return btnState;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setBtnState(int btnState) {
        this.btnState = btnState;
    }

    public boolean isExpendKey() {
        return isExpendKey;
    }

    public void setExpendKey(boolean expendKey) {
        isExpendKey = expendKey;
    }

    public boolean isExpendKeyMultistate() {
        return isExpendKeyMultistate;
    }

    public void setExpendKeyMultistate(boolean expendKeyMultistate) {
        isExpendKeyMultistate = expendKeyMultistate;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all twenty fields for logs; listeners print through their own
        // toString, and any null text or listener prints as the word null.
        return "IrButtonInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", value='" + value + '\'' +
                ", type=" + type +
                ", reduceIsEnable=" + reduceIsEnable +
                ", addIsEnable=" + addIsEnable +
                ", layoutIsEnable=" + layoutIsEnable +
                ", reduceListener=" + reduceListener +
                ", addListener=" + addListener +
                ", layoutClickListener=" + layoutClickListener +
                ", reduceBtnDesc='" + reduceBtnDesc + '\'' +
                ", addBtnDesc='" + addBtnDesc + '\'' +
                ", layoutDesc='" + layoutDesc + '\'' +
                ", isAcState=" + isAcState +
                ", isOpened=" + isOpened +
                ", stateDisabledSupported=" + stateDisabledSupported +
                ", btnState=" + btnState +
                ", isExpendKey=" + isExpendKey +
                ", isExpendKeyMultistate=" + isExpendKeyMultistate +
                '}';
    }
}

/*
 * Holds a set of plain settings: a manufacturer, a match pattern string and a UUID, plus four
 * parallel groups (class, type, SN, status). Each group pairs a text value with four integers for
 * data type, position, length and order. Nothing here parses, validates or applies these values.
 * Every method is a getter, a setter or toString, so callers fill an instance through the setters
 * and read it back later. Unset integers stay at -1 and unset strings at the empty string.
 */
package com.vivo.vhome.devicescan;

/**
 * Instances are mutable and unsynchronized, so an instance shared across threads needs the caller
 * to order its setter and getter calls.
 */
public class BleDeviceRegex {


    /**
     * Public constants that this class never reads itself. No setter checks a datatype field
     * against them, so any int can be stored.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BYTE = 1;


    /**
     * TYPE_HEX has the same value as TYPE_BYTE. A datatype field holding 1 therefore compares
     * equal to both constants, and code that switches on these values cannot use both as separate
     * cases.
     */
    public static final int TYPE_HEX = 1;
    public static final int TYPE_DECIMAL = 2;
    public static final int TYPE_ASCII = 3;

    /** 生产商 */
    private String manufacturer = "";
    /**
     * Strings start empty rather than null, so toString prints '' for unset text. After a setter
     * is passed null, toString prints 'null' instead.
     */
    private String matchRegex = "";
    private String deviceUuid = "";

    /**
     * Class group: the -1 start value marks "not set" only while no caller stores -1 itself. The
     * same holds for the three groups below.
     */
    private int deviceClassDatatype = -1;
    private int deviceClassPosition = -1;
    private int deviceClassLen = -1;
    private int deviceClassOrder = -1;

    /**
     * Type group, with the same four-integer layout and -1 defaults as the class group.
     */
    private int deviceTypeDatatype = -1;
    private int deviceTypePosition = -1;
    private int deviceTypeLen = -1;
    private int deviceTypeOrder = -1;

    /**
     * SN group, with the same layout and defaults.
     */
    private int deviceSnDatatype = -1;
    private int deviceSnPosition = -1;
    private int deviceSnLen = -1;
    private int deviceSnOrder = -1;

    /**
     * Status group, with the same layout and defaults.
     */
    private int deviceStatusDatatype = -1;
    private int deviceStatusPosition = -1;
    private int deviceStatusLen = -1;
    private int deviceStatusOrder = -1;

    /**
     * Text values for the four groups, kept apart from their integer descriptors. Setting one does
     * not change the position, length, order or data type of its group, or the reverse.
     */
    private String deviceClass = "";
    private String deviceType = "";
    private String deviceSn = "";
    private String deviceStatus = "";

    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Setters store their argument as given, with no null, range or format check. This holds for
     * every setter in the class.
     */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getMatchRegex() {
        return matchRegex;
    }

    public void setMatchRegex(String matchRegex) {
        this.matchRegex = matchRegex;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getDeviceClass() {
        return deviceClass;
    }

    public void setDeviceClass(String deviceClass) {
        this.deviceClass = deviceClass;
    }

    public int getDeviceClassDatatype() {
        return deviceClassDatatype;
    }

    /**
     * Any int is accepted, including values outside the TYPE_ constants and negatives. Readers
     * must handle a value that matches none of them.
     */
    public void setDeviceClassDatatype(int deviceClassDatatype) {
        this.deviceClassDatatype = deviceClassDatatype;
    }

    public int getDeviceClassPosition() {
        return deviceClassPosition;
    }

    public void setDeviceClassPosition(int deviceClassPosition) {
        this.deviceClassPosition = deviceClassPosition;
    }

    public int getDeviceClassLen() {
        return deviceClassLen;
    }

    public void setDeviceClassLen(int deviceClassLen) {
        this.deviceClassLen = deviceClassLen;
    }

    public int getDeviceClassOrder() {
        return deviceClassOrder;
    }

    public void setDeviceClassOrder(int deviceClassOrder) {
        this.deviceClassOrder = deviceClassOrder;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceTypeDatatype() {
        return deviceTypeDatatype;
    }

    public void setDeviceTypeDatatype(int deviceTypeDatatype) {
        this.deviceTypeDatatype = deviceTypeDatatype;
    }

    public int getDeviceTypePosition() {
        return deviceTypePosition;
    }

    public void setDeviceTypePosition(int deviceTypePosition) {
        this.deviceTypePosition = deviceTypePosition;
    }

    public int getDeviceTypeLen() {
        return deviceTypeLen;
    }

    public void setDeviceTypeLen(int deviceTypeLen) {
        this.deviceTypeLen = deviceTypeLen;
    }

    public int getDeviceTypeOrder() {
        return deviceTypeOrder;
    }

    public void setDeviceTypeOrder(int deviceTypeOrder) {
        this.deviceTypeOrder = deviceTypeOrder;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getDeviceSnDatatype() {
        return deviceSnDatatype;
    }

    public void setDeviceSnDatatype(int deviceSnDatatype) {
        this.deviceSnDatatype = deviceSnDatatype;
    }

    public int getDeviceSnPosition() {
        return deviceSnPosition;
    }

    public void setDeviceSnPosition(int deviceSnPosition) {
        this.deviceSnPosition = deviceSnPosition;
    }

    public int getDeviceSnLen() {
        return deviceSnLen;
    }

    public void setDeviceSnLen(int deviceSnLen) {
        this.deviceSnLen = deviceSnLen;
    }

    public int getDeviceSnOrder() {
        return deviceSnOrder;
    }

    public void setDeviceSnOrder(int deviceSnOrder) {
        this.deviceSnOrder = deviceSnOrder;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getDeviceStatusDatatype() {
        return deviceStatusDatatype;
    }

    public void setDeviceStatusDatatype(int deviceStatusDatatype) {
        this.deviceStatusDatatype = deviceStatusDatatype;
    }

    public int getDeviceStatusPosition() {
        return deviceStatusPosition;
    }

    public void setDeviceStatusPosition(int deviceStatusPosition) {
        this.deviceStatusPosition = deviceStatusPosition;
    }

    public int getDeviceStatusLen() {
        return deviceStatusLen;
    }

    public void setDeviceStatusLen(int deviceStatusLen) {
        this.deviceStatusLen = deviceStatusLen;
    }

    public int getDeviceStatusOrder() {
        return deviceStatusOrder;
    }

    public void setDeviceStatusOrder(int deviceStatusOrder) {
        this.deviceStatusOrder = deviceStatusOrder;
    }

    /**
     * The output keys do not always match the field names: matchRegex appears as matchregex, and
     * the integer fields use underscores, as in deviceClass_datatype. Code that searches this text
     * must use these printed keys. String values are wrapped in single quotes and integers are
     * printed bare, so an unset integer shows as -1.
     */
    @Override
    public String toString() {
        return "BleDeviceRegex{" +
                "manufacturer='" + manufacturer + '\'' +
                ", matchregex='" + matchRegex + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", deviceClass='" + deviceClass + '\'' +
                ", deviceClass_datatype=" + deviceClassDatatype +
                ", deviceClass_position=" + deviceClassPosition +
                ", deviceClass_len=" + deviceClassLen +
                ", deviceClass_order=" + deviceClassOrder +
                ", deviceType='" + deviceType + '\'' +
                ", deviceType_datatype=" + deviceTypeDatatype +
                ", deviceType_position=" + deviceTypePosition +
                ", deviceType_len=" + deviceTypeLen +
                ", deviceType_order=" + deviceTypeOrder +
                ", deviceSn='" + deviceSn + '\'' +
                ", deviceSn_datatype=" + deviceSnDatatype +
                ", deviceSn_position=" + deviceSnPosition +
                ", deviceSn_len=" + deviceSnLen +
                ", deviceSn_order=" + deviceSnOrder +
                ", deviceStatus='" + deviceStatus + '\'' +
                ", deviceStatus_datatype=" + deviceStatusDatatype +
                ", deviceStatus_position=" + deviceStatusPosition +
                ", deviceStatus_len=" + deviceStatusLen +
                ", deviceStatus_order=" + deviceStatusOrder +
                '}';
    }
}

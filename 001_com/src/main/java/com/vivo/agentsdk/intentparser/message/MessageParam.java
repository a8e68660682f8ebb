/*
 * Holds the slots of one parsed messaging intent: a contact and number, a target contact and
 * number, the SIM and carrier, the message body, and flags for unread, latest and delete-all. For
 * each contact and number it keeps three stages side by side: the raw string from the parse, a
 * list of candidates, and the one confirmed entry. A caller can fill the lists first and then set
 * the confirmed value once one is chosen. Constructors fill only the raw strings and flags, so
 * candidate lists and confirmed values start null and are set only through setters. No member
 * checks or derives anything, and each getter returns what was last stored.
 */
package com.vivo.agentsdk.intentparser.message;

import java.util.List;

public class MessageParam {
    /**
     * Key strings, one for each raw string slot below; several differ from the matching field
     * name, for example "contact_py" against contactSpell and "all" against isDeleteAll, so the
     * constants have to be used as they stand.
     */
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_CONTACT_SPELL = "contact_py";
    public static final String KEY_IS_DELETE_ALL = "all";
    public static final String KEY_IS_LATEST = "latest";
    public static final String KEY_IS_UNREAD = "unread";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PHONE_NUM = "phone_num";
    public static final String KEY_SIM = "sim";
    public static final String KEY_TARGET_CONTACT = "target_contact";
    public static final String KEY_TARGET_CONTACT_SPELL = "target_contact_py";
    public static final String KEY_TARGET_PHONE_NUM = "target_phone_num";

    /**
     * SIM choice and carrier held as raw text; simCardConfirmed and systemSimCardList further down
     * hold the resolved SIM record and the list of cards.
     */
    private String sim;
    private String carrier;

    private String contact;
    private String contactSpell;
    /**
     * Confirmed contact stays null until setContactConfirmed stores one; contactList holds the
     * candidates kept next to it.
     */
    private Contact contactConfirmed;
    private List<Contact> contactList;

    private String targetContact;
    private String targetContactSpell;
    private Contact targetContactConfirmed;
    private List<Contact> targetContactList;

    private String phoneNum;
    private PhoneInfo phoneInfoConfirmed;
    private List<PhoneInfo> phoneList;

    private String targetPhoneNum;
    private PhoneInfo targetPhoneInfoConfirmed;
    private List<PhoneInfo> targetPhoneList;
    private SIMInfoCache.SIMInfo simCardConfirmed;
    private List<SIMInfoCache.SIMInfo> systemSimCardList;

    private String message;
    /**
     * Flags are kept as strings, not booleans, so null (not given) stays distinct from any given
     * value; isSmsEnable is the only primitive flag and defaults to false.
     */
    private String isUnread;
    private String isLatest;
    private String isDeleteAll;
    private boolean isSmsEnable;

    public PhoneInfo getPhoneInfoConfirmed() {
        return phoneInfoConfirmed;
    }

    public void setPhoneInfoConfirmed(PhoneInfo phoneInfoConfirmed) {
        this.phoneInfoConfirmed = phoneInfoConfirmed;
    }

    public PhoneInfo getTargetPhoneInfoConfirmed() {
        return targetPhoneInfoConfirmed;
    }

    public void setTargetPhoneInfoConfirmed(PhoneInfo targetPhoneInfoConfirmed) {
        this.targetPhoneInfoConfirmed = targetPhoneInfoConfirmed;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<PhoneInfo> getPhoneList() {
        return phoneList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen here too.
     */
    public void setPhoneList(List<PhoneInfo> phoneList) {
        this.phoneList = phoneList;
    }

    public List<PhoneInfo> getTargetPhoneList() {
        return targetPhoneList;
    }

    public void setTargetPhoneList(List<PhoneInfo> targetPhoneList) {
        this.targetPhoneList = targetPhoneList;
    }

    public SIMInfoCache.SIMInfo getSimCardConfirmed() {
        return simCardConfirmed;
    }

    public void setSimCardConfirmed(SIMInfoCache.SIMInfo simCardConfirmed) {
        this.simCardConfirmed = simCardConfirmed;
    }

    public boolean isSmsEnable() {
        return isSmsEnable;
    }

    public void setSmsEnable(boolean smsEnable) {
        isSmsEnable = smsEnable;
    }

    public List<SIMInfoCache.SIMInfo> getSystemSimCardList() {
        return systemSimCardList;
    }

    public void setSystemSimCardList(List<SIMInfoCache.SIMInfo> systemSimCardList) {
        this.systemSimCardList = systemSimCardList;
    }

    public Contact getContactConfirmed() {
        return contactConfirmed;
    }

    public void setContactConfirmed(Contact contactConfirmed) {
        this.contactConfirmed = contactConfirmed;
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    public Contact getTargetContactConfirmed() {
        return targetContactConfirmed;
    }

    public void setTargetContactConfirmed(Contact targetContactConfirmed) {
        this.targetContactConfirmed = targetContactConfirmed;
    }

    public List<Contact> getTargetContactList() {
        return targetContactList;
    }

    public void setTargetContactList(List<Contact> targetContactList) {
        this.targetContactList = targetContactList;
    }

    public MessageParam() {
    }

    /**
     * Fills only sim, carrier, contact, number and body; target fields, spellings and flags stay
     * null, and isSmsEnable stays false.
     */
    public MessageParam(String sim, String carrier, String contact, String phoneNum, String message) {
        this.sim = sim;
        this.carrier = carrier;
        this.contact = contact;
        this.phoneNum = phoneNum;
        this.message = message;
    }

    /**
     * Variant with a target contact and number but no message body; message, spellings and flags
     * stay null.
     */
    public MessageParam(String sim, String carrier, String contact, String phoneNum, String targetContact, String targetPhoneNum) {
        this.sim = sim;
        this.carrier = carrier;
        this.contact = contact;
        this.phoneNum = phoneNum;
        this.targetContact = targetContact;
        this.targetPhoneNum = targetPhoneNum;
    }

    /**
     * Only contact and number are set; sim and carrier stay null, so code reading them from this
     * form must handle null.
     */
    public MessageParam(String contact, String phoneNum) {
        this.contact = contact;
        this.phoneNum = phoneNum;
    }

    /**
     * Sets isUnread and isDeleteAll but not isLatest, which stays null, and leaves isSmsEnable
     * false.
     */
    public MessageParam(String sim, String carrier, String contact, String phoneNum, String targetContact, String targetPhoneNum, String message, String isUnread, String isDeleteAll) {
        this.sim = sim;
        this.carrier = carrier;
        this.contact = contact;
        this.phoneNum = phoneNum;
        this.targetContact = targetContact;
        this.targetPhoneNum = targetPhoneNum;
        this.message = message;
        this.isUnread = isUnread;
        this.isDeleteAll = isDeleteAll;
    }

    /**
     * Same as the nine-argument form plus the SMS flag; isLatest still stays null.
     */
    public MessageParam(String sim, String carrier, String contact, String phoneNum, String targetContact, String targetPhoneNum, String message, String isUnread, String isDeleteAll, boolean sms) {
        this.sim = sim;
        this.carrier = carrier;
        this.contact = contact;
        this.phoneNum = phoneNum;
        this.targetContact = targetContact;
        this.targetPhoneNum = targetPhoneNum;
        this.message = message;
        this.isUnread = isUnread;
        this.isDeleteAll = isDeleteAll;
        this.isSmsEnable = sms;
    }

    /**
     * Adds the two spelling fields; isLatest stays null and isSmsEnable false.
     */
    public MessageParam(String sim, String carrier, String contact, String contactSpell,
                        String phoneNum, String targetContact, String targetContactSpell,
                        String targetPhoneNum, String message, String isUnread, String isDeleteAll) {
        this.sim = sim;
        this.carrier = carrier;
        this.contact = contact;
        this.contactSpell = contactSpell;
        this.phoneNum = phoneNum;
        this.targetContact = targetContact;
        this.targetContactSpell = targetContactSpell;
        this.targetPhoneNum = targetPhoneNum;
        this.message = message;
        this.isUnread = isUnread;
        this.isDeleteAll = isDeleteAll;
    }

    /**
     * The only constructor that sets isLatest, and with it every raw string slot plus the SMS
     * flag.
     */
    public MessageParam(String sim, String carrier, String contact, String contactSpell,
                        String phoneNum, String targetContact, String targetContactSpell,
                        String targetPhoneNum, String message, String isUnread, String isLatest,
                        String isDeleteAll, boolean sms) {
        this.sim = sim;
        this.carrier = carrier;
        this.contact = contact;
        this.contactSpell = contactSpell;
        this.phoneNum = phoneNum;
        this.targetContact = targetContact;
        this.targetContactSpell = targetContactSpell;
        this.targetPhoneNum = targetPhoneNum;
        this.message = message;
        this.isUnread = isUnread;
        this.isLatest = isLatest;
        this.isDeleteAll = isDeleteAll;
        this.isSmsEnable = sms;
    }

    public String getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }

    public String getIsDeleteAll() {
        return isDeleteAll;
    }

    public void setIsDeleteAll(String isDeleteAll) {
        this.isDeleteAll = isDeleteAll;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTargetContact() {
        return targetContact;
    }

    public void setTargetContact(String targetContact) {
        this.targetContact = targetContact;
    }

    public String getTargetPhoneNum() {
        return targetPhoneNum;
    }

    public void setTargetPhoneNum(String targetPhoneNum) {
        this.targetPhoneNum = targetPhoneNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContactSpell() {
        return contactSpell;
    }

    public void setContactSpell(String contactSpell) {
        this.contactSpell = contactSpell;
    }

    public String getTargetContactSpell() {
        return targetContactSpell;
    }

    public void setTargetContactSpell(String targetContactSpell) {
        this.targetContactSpell = targetContactSpell;
    }

    public String getIsLatest() {
        return isLatest;
    }

    public void setIsLatest(String isLatest) {
        this.isLatest = isLatest;
    }

    /**
     * Prints every field, breaking lines between groups; confirmed values and lists print through
     * their own toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "MessageParam{" +
                "sim='" + sim + '\'' + ",\n" +
                " carrier='" + carrier + '\'' +
                ", contact='" + contact + '\'' +
                ", contactSpell='" + contactSpell + '\'' +
                ", phoneNum='" + phoneNum + '\'' + ",\n" +
                " targetContact='" + targetContact + '\'' +
                ", targetContactSpell='" + targetContactSpell + '\'' +
                ", targetPhoneNum='" + targetPhoneNum + '\'' + ",\n" +
                " message='" + message + '\'' + ",\n" +
                " isUnread=" + isUnread +
                ", isLatest=" + isLatest +
                ", isDeleteAll=" + isDeleteAll +
                ", isSmsEnable=" + isSmsEnable +
                ",\n contactConfirmed=" + contactConfirmed +
                ", contactList=" + contactList +
                ",\n targetContactConfirmed=" + targetContactConfirmed +
                ", targetContactList=" + targetContactList +
                ",\n phoneInfoConfirmed=" + phoneInfoConfirmed +
                ", phoneList=" + phoneList +
                ",\n targetPhoneInfoConfirmed=" + targetPhoneInfoConfirmed +
                ", targetPhoneList=" + targetPhoneList +
                ",\n simCardConfirmed=" + simCardConfirmed +
                ", systemSimCardList=" + systemSimCardList +
                '}';
    }
}

/*
 * Defines the call-handling and contact action names, the slot keys read from their results, and
 * the values some slots carry. Actions come from two namespaces, phone. and contacts., so the
 * black-list request has two distinct strings, ACTION_BLACK_LIST and ACTION_CONTACTS_BLACK_LIST.
 */
package com.vivo.agentsdk.nluinterface;

/**
 * Description: 拨打电话
 */
public class PhoneNlu {

    public static final String ACTION_PHONE_CALL = "phone.phone_call";
    //询问是否用speaker (or sim)播放.{sim,speaker,carrier}
    public static final String ACTION_PHONE_CALL_ASK = "phone.phone_call_ask";
    public static final String ACTION_PHONE_CALL_BACK = "phone.phone_call_back";
    public static final String ACTION_PHONE_REFUSE = "phone.phone_refuse";
    public static final String ACTION_PHONE_REFUSE_MESSAGE = "phone.phone_refuse_message";
    public static final String ACTION_PHONE_IGNORE = "phone.phone_ignore";
    public static final String ACTION_PHONE_ANSWER = "phone.phone_answer";
    public static final String ACTION_NEW_CONTACT = "contacts.new_contact";
    public static final String ACTION_COPY_PHONE_NUM = "contacts.copy_phone_num";
    public static final String ACTION_VIEW_CONTACT = "contacts.view_contact";
    public static final String ACTION_KEYPAD = "phone.keypad";
    public static final String ACTION_VIEW_RECORD = "phone.view_record";
    public static final String ACTION_DELETE_RECORD = "phone.delete_record";
    public static final String ACTION_DELETE_CONTACT = "phone.delete_contact";
    public static final String ACTION_BLACK_LIST = "phone.black_list";
    public static final String ACTION_CONTACTS_BLACK_LIST = "contacts.phone_black_list";

    public static final String SLOT_PHONE_NUM = "phone_num";
    /**
     * The key string is "contacts_name", plural, while SLOT_CONTACT is "contact"; match through
     * these constants rather than retyped text.
     */
    public static final String SLOT_CONTACT_NAME = "contacts_name";
    public static final String SLOT_CALL = "call";
    public static final String SLOT_RECORD_CALL = "record_call";
    public static final String SLOT_RECORD = "record";
    public static final String SLOT_YELLOW_PAGE = "yellow_page";
    public static final String SLOT_CONTACT = "contact";
    public static final String SLOT_MESSAGE = "message";
    public static final String SLOT_CONTACT_PY = "contact_py";
    /**
     * The id key likewise uses the plural contacts_ form.
     */
    public static final String SLOT_CONTACT_ID = "contacts_id";

    // 拨打电话专用，标示选择sim卡还是speaker播放
    public static final String SLOT_SIM = "sim";
    /**
     * SLOT_SPEAKER equals SLOT_VALUE_SPEAK below, both "speaker", so one string serves as a key
     * and as a value.
     */
    public static final String SLOT_SPEAKER = "speaker";
    public static final String SLOT_CARRIER = "carrier";

    /**
     * SLOT_VALUE_RECORD has the same text as the key SLOT_RECORD, so whether "record" is a key or
     * a value depends on where it is read.
     */
    public static final String SLOT_VALUE_MISSED = "missed";
    public static final String SLOT_VALUE_VIDEO = "video";
    public static final String SLOT_VALUE_VOICE = "voice";
    public static final String SLOT_VALUE_RECORD = "record";
    public static final String SLOT_VALUE_SPEAK = "speaker";

}

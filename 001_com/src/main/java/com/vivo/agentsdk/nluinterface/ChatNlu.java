/*
 * Defines the chat intent names, the slot keys and values for customer-service and phone-info
 * answers, and three media type strings.
 */
package com.vivo.agentsdk.nluinterface;

public final class ChatNlu {
    public static final String INTENT_QUERY_ANSWER = "chat.query_answer";
    public static final String INTENT_CHAT_INTERVENSION = "chat.manual_intervention";
    public static final String INTENT_CHAT_PHONE_PURCHASE = "chat.phone_purchase";
    /**
     * The constant name does not mirror its value: INTENT_CHAT_INFO is the phone_component_intro
     * intent.
     */
    public static final String INTENT_CHAT_INFO= "chat.phone_component_intro";
    public static final String INTENT_CUSTOMER_SERVICE = "chat.customer_service";

    public static final String SLOT_SERVICE = "service";
    public static final String SLOT_SERVICE_VALUE_REPAIR = "repair";
    public static final String SLOT_SERVICE_VALUE_SALE = "after_sale_service";

    public static final String SLOT_LINKS = "links";
    public static final String SLOT_GOTO_LINK = "direct_link";

    public static final String SLOT_PHONE_MODEL = "phone_model";
    public static final String SLOT_PHONE_COMPONENT = "phone_component";

    /**
     * These three lack the SLOT_ prefix; "image" and "link" equal the strings of DuerNlu's
     * SLOT_IMAGE and SLOT_LINK, so a bare string does not tell which constant it came from.
     */
    public static final String NLU_CHAT_IMAGE = "image";
    public static final String NLU_CHAT_AUDIO = "audio";
    public static final String NLU_CHAT_LINK = "link";
}

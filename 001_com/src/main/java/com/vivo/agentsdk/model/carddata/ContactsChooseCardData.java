/*
 * Contact-choice card built on ListCardData. It stores prompt text, whether the user picks a name
 * or a number, the candidate contacts and a slot map, and it marks the card as needing speech
 * recognition.
 */
package com.vivo.agentsdk.model.carddata;

import com.vivo.agentsdk.intentparser.message.Contact;

import java.util.List;
import java.util.Map;

public class ContactsChooseCardData extends ListCardData {
    /**
     * Tells a reader of getContactsType which of the two selections the contact list serves.
     */
    public enum ContactsType{
        CHOOSENAME,
        CHOOSENUMBER;
    }
    private String nlgString;
    private ContactsType contactsType;
    private List<Contact> list;

    public ContactsChooseCardData(String nlgString, ContactsType contactsType, List<Contact> list, Map slot) {
        super(BaseCardData.CARD_TYPE_CONTACTS);
        this.nlgString = nlgString;
        this.contactsType = contactsType;
        this.list = list;
        // mSlot is inherited from ListCardData; the raw Map is stored as given.
        mSlot = slot;
        mNeedRecognizeFlag = true;
    }

    public String getNlgString() {
        return nlgString;
    }

    public ContactsChooseCardData.ContactsType getContactsType() {
        return contactsType;
    }

    public List<Contact> getList() {
        return list;
    }

    public void setNlgString(String nlgString) {
        this.nlgString = nlgString;
    }

    public void setContactsType(ContactsType contactsType) {
        this.contactsType = contactsType;
    }

    public void setList(List<Contact> list) {
        this.list = list;
    }
}

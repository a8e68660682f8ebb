/*
 * Looks up device contacts through the Android contacts provider and ranks the matches against a
 * requested name. The five-argument getContactByName first queries the provider's name filter with
 * the name, then retries with an initials form built by getSimplifiedPY, and hands the hits to
 * getContactBySimilarity. That method scores each contact's spelling with NormalizedLevenshtein
 * and keeps only the top band. Each contact row found triggers a second query in
 * getPhoneListByContactsId that gathers its phone numbers. Other helpers map a phone number back
 * to a name (retrying with the +86 prefix toggled), read the airplane-mode setting, build the
 * provider URIs and copy text to the clipboard.
 */
package com.vivo.agentsdk.intentparser.message;

import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.agentsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vivo.log.VLog2;

public class ContactUtil {
    private static final String TAG = "ContactUtil";
    private static final String MMS_APP_PACKAGE = "com.android.mms";
    /**
     * Shared by every getContactBySimilarity call; each score it returns is between 0 and 1, and
     * 1.0 is treated as an exact match.
     */
    private static NormalizedLevenshtein sNormalizedLevenshtein = new NormalizedLevenshtein();


    /**
     * Reads display_name, column 1 of the projection, for every contact row and skips empty names.
     * On an exception it logs and returns the names collected so far. The cursor is always closed
     * in finally, and the result is never null.
     */
    public static List<String> getAllContactName(Context context) {
        List<String> contactName = new ArrayList();
        ContentResolver contentResolver = context.getContentResolver();
        // Adds the same encrypt query parameter that getEncryptUri adds, so only rows passing that
        // filter are returned.
        Uri phoneUri = ContactsContract.Contacts.CONTENT_URI.buildUpon().appendQueryParameter("encrypt", "<2").build();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(phoneUri, new String[]{"_id", "display_name"}, (String) null, (String[]) null, (String) null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(1);
                    if (!TextUtils.isEmpty(name)) {
                        contactName.add(name);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtils2.logException("ContactUtil", "getAllContactName", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return contactName;
    }

    /**
     * The name takes priority over the condition. If both are empty, contactResult stays null and
     * the ranking returns an empty list. A direct hit on the trimmed name skips the initials retry
     * and is ranked at the bottom against the untrimmed name.
     */
    public static List<Contact> getContactByName(Context context, String condition, String name, boolean numberIsEncrypt, boolean checkNumberNonEmpty) {
        List<Contact> contactResult = null;
        if (!TextUtils.isEmpty(name)) {
            contactResult = getContactByName(context, name.trim(), numberIsEncrypt, checkNumberNonEmpty);
            if (contactResult == null || contactResult.size() == 0) {
                // If the full spelling finds nothing, the query is retried with initials only. For
                // example, "zhang san" becomes "zs".
                String simplifiedPY = getSimplifiedPY(name.trim()).trim();
                contactResult = getContactByName(context, simplifiedPY, numberIsEncrypt, checkNumberNonEmpty);
                if (contactResult != null && contactResult.size() > 0) {
                    // Prunes the initials hits in place. Contacts with a null name are skipped by
                    // the inner loop and stay in the list.
                    Iterator iterator = contactResult.iterator();

                    while(true) {
                        Contact contact;
                        do {
                            if (!iterator.hasNext()) {
                                return getContactBySimilarity(contactResult, name);
                            }

                            contact = (Contact)iterator.next();
                        } while(contact.getName() == null);

                        // One initial per character of the display name is expected. With "zs", a
                        // two-character name is kept and a three-character name is removed.
                        if (simplifiedPY.length() != contact.getName().length()) {
                            iterator.remove();
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(condition)) {
            contactResult = getContactByName(context, condition.trim(), numberIsEncrypt, checkNumberNonEmpty);
            return getContactBySimilarity(contactResult, condition.trim());
        }

        return getContactBySimilarity(contactResult, name);
    }

    /**
     * Contacts with an empty spelling are dropped, and each remaining one gets its similarity
     * stored on the object. The list is sorted highest first, then cut: exact matches (1.0) win
     * and end the list at the first non-exact one. If the top score is below 1.0, every contact
     * scoring at least 0.8 is kept. Scores [1.0, 1.0, 0.9] keep two, [0.95, 0.85, 0.7] keep two,
     * and [0.75] keeps none.
     */
    public static List<Contact> getContactBySimilarity(List<Contact> contacts, String name) {
        List<Contact> tmpContacts = new ArrayList();
        if (contacts != null && contacts.size() > 0) {
            for(int i = 0; i < contacts.size(); ++i) {
                String nameSpell = contacts.get(i).getNameSpell();
                if (!TextUtils.isEmpty(nameSpell)) {
                    double maxSimilarity;
                    // several readings of one character are joined by this separator
                    if (nameSpell.contains("\u534d")) {
                        maxSimilarity = 0.0;
                        // Expands every combination of readings and scores each one; the contact's
                        // score is the best of them. An empty expansion leaves the score at 0.0.
                        List<String> phoneticList = getAllAvailablePhonetic(nameSpell);
                        if (phoneticList != null && phoneticList.size() > 0) {
                            LogUtils2.logVerbose("ContactUtil", "getAllContactSimilarity: multiple phonetic size:" + phoneticList.size());

                            double tmpMax;
                            for(int j = 0; j < phoneticList.size(); ++j) {
                                tmpMax = sNormalizedLevenshtein.similarity(phoneticList.get(j), name);
                                LogUtils2.logVerbose("ContactUtil", "getContactBySimilarity: " + tmpMax);
                                if (tmpMax > maxSimilarity) {
                                    maxSimilarity = tmpMax;
                                }

                                // No combination can beat 1.0, so further readings are not scored.
                                if (tmpMax == 1.0D) {
                                    break;
                                }
                            }
                        }

                        contacts.get(i).setSimilarity(maxSimilarity);
                        tmpContacts.add(contacts.get(i));
                    } else {
                        // A single reading is compared directly against the requested name.
                        maxSimilarity = sNormalizedLevenshtein.similarity(nameSpell, name);
                        contacts.get(i).setSimilarity(maxSimilarity);
                        tmpContacts.add(contacts.get(i));
                    }
                }
            }
        }

        SimilarityComparator comparator = new SimilarityComparator();
        // The cut below relies on this descending order, so an exact match can never follow a
        // lower score.
        Collections.sort(tmpContacts, comparator);
        LogUtils2.logVerbose("ContactUtil", "getContactBySimilarity:: " + tmpContacts);
        List<Contact> realContacts = new ArrayList();
        if (tmpContacts.size() > 0) {
            boolean isExit1 = false;

            for(int i = 0; i < tmpContacts.size(); ++i) {
                if (i == 0) {
                    // A top score below 0.8 means nothing qualifies, and an empty list is
                    // returned.
                    if (!(tmpContacts.get(i).getSimilarity() >= 1.0D)) {
                        if (tmpContacts.get(i).getSimilarity() >= 0.8D) {
                            realContacts.add(tmpContacts.get(i));
                            continue;
                        }
                        return realContacts;
                    } else {
                        realContacts.add(tmpContacts.get(i));
                    }
                } else if (!(tmpContacts.get(i).getSimilarity() >= 1.0D)) {
                    // Scores in the 0.8 band are accepted only while no exact match has been
                    // taken. Since the list is sorted, this only matters right after the exact
                    // matches.
                    if (tmpContacts.get(i).getSimilarity() >= 0.8D && !isExit1) {
                        realContacts.add(tmpContacts.get(i));
                        continue;
                    }
                    return realContacts;
                } else {
                    realContacts.add(tmpContacts.get(i));
                }

                // Reached only when an exact match was added; the 0.8-band branches continue past
                // it.
                isExit1 = true;
            }
        }

        return realContacts;
    }

    /**
     * Splits the spelling on spaces into syllables, and each syllable on the separator into its
     * alternative readings. Using the map's current size as the key keeps the keys 0..n-1 dense
     * even when empty tokens are skipped. The number of results is the product of the
     * alternatives' counts: syllables with 2, 1 and 3 readings yield 6 strings. If no syllable is
     * found, a single empty string is returned.
     */
    public static List<String> getAllAvailablePhonetic(String nameAllhonetic) {
        String[] phoneticArr = nameAllhonetic.split(" ");
        Map<Integer, String[]> phoneticMultiple = new HashMap();
        int j;
        if (phoneticArr != null && phoneticArr.length > 0) {
            for(j = 0; j < phoneticArr.length; ++j) {
                String[] tmp;
                if (!TextUtils.isEmpty(phoneticArr[j])) {
                    if (phoneticArr[j].contains("\u534d")) {
                        tmp = phoneticArr[j].split("\u534d");
                        phoneticMultiple.put(phoneticMultiple.size(), tmp);
                    } else {
                        tmp = new String[]{phoneticArr[j]};
                        phoneticMultiple.put(phoneticMultiple.size(), tmp);
                    }
                }
            }
        }

        List<String> phoneticList = new ArrayList();
        String phonetic = "";
        int index = 0;
        getAllAvailablePhonetic(phoneticList, phoneticMultiple, index, phonetic);
        return phoneticList;
    }

    /**
     * Depth-first over the syllable keys in order: each level appends one reading of syllable
     * index, and a finished string is added once index reaches the map size.
     */
    public static void getAllAvailablePhonetic(List<String> phoneticList, Map<Integer, String[]> phoneticMap, int index, String phoneticStr) {
        if (index < phoneticMap.size()) {
            String[] tmp = phoneticMap.get(index);
            ++index;

            for(int i = 0; i < tmp.length; ++i) {
                // After the increment, index == 1 means this is the first syllable, so it is used
                // without a leading space; later syllables are joined with one space.
                getAllAvailablePhonetic(phoneticList, phoneticMap, index, index == 1 ? tmp[i] : phoneticStr + " " + tmp[i]);
            }
        } else {
            LogUtils2.logVerbose("ContactUtil", "getAllAvailablePhonetic: '" + phoneticStr + "'");
            phoneticList.add(phoneticStr);
        }

    }

    /**
     * Expects a non-empty string; charAt(0) fails on an empty one.
     */
    private static String getSimplifiedPY(String fullPY) {
        LogUtils2.logVerbose("ContactUtil", "fullPy: " + fullPY);
        int index = 0;
        String sPY = "";
        String fullPYTemp = fullPY;

        // take the first letter of every space-separated syllable
        for(; index != -1; fullPYTemp = fullPYTemp.replaceFirst(" ", "")) {
            // Each pass removes the space just found, so the former space position now holds the
            // next syllable's first letter. For "zhang san": 'z', space at 5, which becomes
            // "zhangsan", then charAt(5) is 's'. No space remains, so index is -1 and the loop
            // ends with "zs".
            sPY = sPY + fullPYTemp.charAt(index);
            index = fullPYTemp.indexOf(" ");
        }

        LogUtils2.logVerbose("ContactUtil", "sPY: " + sPY);
        return sPY;
    }

    /**
     * Returns null for an empty name. Otherwise it returns a list filled through
     * getPhoneListByContactsId, using sort_key_alt as each contact's spelling. Any exception,
     * including a null cursor, is printed and the partial list is returned.
     */
    public static List<Contact> getContactByName(Context context, String name, boolean numberIsEncrypt, boolean checkNumberNonEmpty) {
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            Cursor cursorName = null;
            List contacts = new ArrayList();

            try {
                // The name filter URI is wrapped with the encrypt parameter only when
                // numberIsEncrypt is set; the phone query follows the same flag.
                cursorName = context.getApplicationContext().getContentResolver().query(numberIsEncrypt ? getEncryptUri(getContactUri(name)) : getContactUri(name), (String[])null, (String)null, (String[])null, (String)null);

                while(cursorName.moveToNext()) {
                    String contactsId = cursorName.getString(cursorName.getColumnIndex("_id"));
                    String contactsName = cursorName.getString(cursorName.getColumnIndex("display_name"));
                    String contactsSortKeyAlt = cursorName.getString(cursorName.getColumnIndex("sort_key_alt"));
                    getPhoneListByContactsId(context, numberIsEncrypt, contacts, contactsId, contactsName, contactsSortKeyAlt, checkNumberNonEmpty);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursorName != null) {
                    cursorName.close();
                }

            }

            return contacts;
        }
    }

    /**
     * Appends at most one Contact to contactList; the contact id is placed directly into the
     * selection string. The contact is built only after every phone row has been read. An
     * exception on any row therefore drops the whole contact, not just that number.
     */
    public static void getPhoneListByContactsId(Context context, boolean numberIsEncrypt, List<Contact> contactList, String contactsId, String contactsName, String contactsNameSpell, boolean checkNumberNonEmpty) {
        Cursor phoneCursor = null;

        try {
            phoneCursor = context.getApplicationContext().getContentResolver().query(numberIsEncrypt ? getEncryptUri(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) : ContactsContract.CommonDataKinds.Phone.CONTENT_URI, (String[])null, "contact_id = " + contactsId, (String[])null, (String)null);
            List<PhoneInfo> mobileList = new ArrayList();

            while(phoneCursor.moveToNext()) {
                LogUtils2.logVerbose("ContactUtil", "getAllContact: phone cursor");
                String phoneNo = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                String encrypt = phoneCursor.getString(phoneCursor.getColumnIndex("encrypt"));
                String mobileAddress = phoneCursor.getString(phoneCursor.getColumnIndex("data3"));
                int isSuperPrimary = phoneCursor.getInt(phoneCursor.getColumnIndex("is_super_primary"));
                // When the custom label column (data3) is empty, the platform label for the
                // numeric type in data2 is used instead.
                if (TextUtils.isEmpty(mobileAddress)) {
                    // parseInt throws on a null or non-numeric type; the catch below then discards
                    // this contact.
                    int type = Integer.parseInt(phoneCursor.getString(phoneCursor.getColumnIndex("data2")));
                    mobileAddress = context.getResources().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type));
                }

                mobileList.add(new PhoneInfo(phoneNo, "未知", encrypt, mobileAddress, isSuperPrimary));
            }

            // With checkNumberNonEmpty set, contacts that have no phone rows are left out.
            if (mobileList.size() > 0 || !checkNumberNonEmpty) {
                Contact contact = new Contact(contactsId, contactsName, contactsNameSpell, mobileList);
                contactList.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }

        }

    }

    /**
     * Returns null for an empty number or a null context. Otherwise it returns the first non-null
     * display name whose data1 exactly equals the number, taking rows in ascending sort_key order.
     */
    public static String getContactNameByPhoneNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        } else if (context == null) {
            return null;
        } else {
            Cursor cursor = null;
            String contactName = null;
            String[] projection = new String[]{"display_name", "data1"};

            try {
                cursor = context.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, projection[1] + " = ?", new String[]{number}, "sort_key asc");
                if (cursor != null) {
                    while(cursor.moveToNext()) {
                        contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                        if (contactName != null) {
                            return contactName;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            // retry with the +86 country prefix added or removed
            if (!TextUtils.isEmpty(number) && number.length() > 10) {
                VLog2.debug("ContactUtil", "getContactNameByPhoneNumber: " + number);
                String numberNew = null;
                // Only numbers longer than 10 characters get the single retry. A number starting
                // with +86 loses those three characters, and any other number has +86 prepended.
                if (number.startsWith("+86")) {
                    numberNew = number.substring(3);
                } else {
                    numberNew = "+86" + number;
                }

                Cursor cursor1 = null;

                try {
                    cursor1 = context.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, projection[1] + " = ?", new String[]{numberNew}, "sort_key asc");
                    if (cursor1 != null) {
                        while(cursor1.moveToNext()) {
                            contactName = cursor1.getString(cursor1.getColumnIndex("display_name"));
                            if (contactName != null) {
                                return contactName;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor1 != null) {
                        cursor1.close();
                    }

                }
            }

            return null;
        }
    }

    /**
     * Reads airplane_mode_on from Settings.System; a missing value counts as 0 (off), and any
     * non-zero value means on.
     */
    public static boolean isAirplaneMode(Context context) {
        return Settings.System.getInt(context.getApplicationContext().getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    /**
     * Used for both the name filter URI and the phone data URI when numberIsEncrypt is true.
     */
    public static Uri getEncryptUri(Uri uri) {
        return uri.buildUpon().appendQueryParameter("encrypt", " < 2").build();
    }

    /**
     * Removes every space so "zhang san" is filtered as "zhangsan". The name becomes a path
     * segment of the provider's filter URI, which matches names rather than requiring equality.
     */
    public static Uri getContactUri(String contactName) {
        String contactNameNew = contactName;
        if (!TextUtils.isEmpty(contactName)) {
            contactNameNew = contactName.replaceAll(" ", "");
        }

        return ContactsContract.Contacts.CONTENT_FILTER_URI.buildUpon().appendPath(contactNameNew).appendQueryParameter("follow_contacts_filter_settings", "true").build();
    }

    /**
     * Uses the plain-text setText of android.content.ClipboardManager, with "clipboard" as the
     * service name. It returns true whenever setText returns, and exceptions propagate to the
     * caller.
     */
    public static boolean copyToClipboardManager(Context context, String query) {
        ClipboardManager clipboardManager = (ClipboardManager)context.getApplicationContext().getSystemService("clipboard");
        clipboardManager.setText(query);
        return true;
    }

    /**
     * Orders contacts by descending similarity by swapping the arguments to Double.compare;
     * getContactBySimilarity depends on this order.
     */
    public static class SimilarityComparator implements Comparator<Contact> {
        @Override
        public int compare(Contact s1, Contact s2) {
            return Double.compare(s2.getSimilarity(), s1.getSimilarity());
        }
    }
}

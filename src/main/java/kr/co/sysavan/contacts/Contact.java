/*
 * Plain record for one address-book entry, filled by ContactLoadTask. phones and emails start as
 * empty lists, and primaryPhone and primaryEmail, when set, hold the first entry of each list.
 * owner links the record to its ContactManager.
 */
package kr.co.sysavan.contacts;

import java.util.ArrayList;

public final class Contact {

    public String contactId;
    public String displayName;
    public String nickname;
    public ArrayList<String> phones;
    public ArrayList<String> emails;
    public String primaryPhone;
    public String primaryEmail;
    
    final ContactManager owner;

    public Contact(ContactManager m) {
        contactId = null;
        displayName = null;
        nickname = null;
        phones = null;
        emails = null;
        primaryPhone = null;
        primaryEmail = null;
        owner = m;
        phones = new ArrayList<String>();
        emails = new ArrayList<String>();
    }

}

/*
 * Reads the device address book on an AsyncTask background thread into the owning ContactManager's
 * map and lists, then calls the optional callback on the UI thread. setApplication must be called
 * before execute; otherwise loading returns at once and leaves everything untouched. Each contact
 * row runs a phone query when flagged and always runs an email query. The results are then copied
 * into a full list and a mobile-only list, sorted by name and regrouped Hangul-first. Failures
 * leave a stack trace in owner.errorMessage instead of throwing.
 */
package kr.co.sysavan.contacts;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.Collections;

/*
   전화번호부 내용을 백그라운드 태스크로 가져오기 
*/
public final class ContactLoadTask extends AsyncTask<Long, double[], Long> {

    private Application application;
    private CompletionListener callback;
    /**
     * The manager whose collections and errorMessage this task clears and refills.
     */
    final ContactManager owner;
    
    public ContactLoadTask(ContactManager master) {
        application = null;
        callback = null;
        owner = master;
    }

    private String getError() {
        return owner.errorMessage;    
    }
    
    public final void setApplication(Application app) {
        application = app;
    }
    
    public final void setCallback(CompletionListener cb) {
        callback = cb;
    }
    
    static private boolean isTrueString(String value) {
        value = value.trim().toLowerCase();
        // Accepts "true" in any case or "1"; a null value throws NullPointerException, which
        // loadContacts' catch turns into a failed load.
        return Boolean.parseBoolean(value) || value.equalsIgnoreCase("1");    
    }
    
    private static boolean isMobileNumber(String p) {
        if (p == null) return false;
        int z = p.length();
        // Checks prefixes of digits-only numbers: "01012345678" matches 01[0-9] and "821012345678"
        // matches 821[0-9], while "021234567" fails. The length must exceed the prefix length, so
        // a bare "010" is false.
        if (z > 3 && p.substring(0, 3).matches("01[0-9]")) {
            return true;
        }
        if (z > 4 && p.substring(0, 4).matches("821[0-9]")) {
            return true; 
        }
        return false;
    }
    
    private static String digitsOnly(String p) {
        // "+82 10-1234-5678" becomes "821012345678", the form that isMobileNumber's second pattern
        // matches.
        return p.replaceAll("[^0-9]", "");
    }
    
    private Long loadContacts() {
        // Without an application no query can run; the previous lists and errorMessage are left as
        // they were.
        if (application == null) {
            return null;
        }
        owner.errorMessage = "";
        owner.contactsById.clear();
        owner.contacts.clear();
        owner.contactsWithPhone.clear();
        boolean succeeded = true;
        
        try {
            Cursor cursor = application.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor != null)
            {
                try {
                // Stops early when cancelled; the rows read so far are still sorted below.
                while(cursor.moveToNext() && !isCancelled()) {
                    Contact contact = new Contact(owner);
                    contact.contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    contact.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (isTrueString(hasPhone)) {
                        // Only contacts flagged as having a number get this query; the contact id
                        // is bound through the ? placeholder.
                        Cursor phones = application.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contact.contactId }, null);
                        if (phones != null) { 
                            try {
                            while (phones.moveToNext()) {
                                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String formatted = PhoneNumberUtils.formatNumber(phoneNumber);
                                // The emergency check runs on the formatted number; emergency
                                // numbers are dropped, and the rest are kept as digits only.
                                if (!PhoneNumberUtils.isEmergencyNumber(formatted)) {
                                    contact.phones.add(digitsOnly(formatted));    
                                }                            
                            }
                            } finally {
                                phones.close();
                            }
                        }
                        if (contact.phones.size() > 0) {
                            contact.primaryPhone = contact.phones.get(0);
                        }
                    }
                    // Emails are queried for every contact, whatever the phone flag says.
                    Cursor emails = application.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { contact.contactId }, null);
                    if (emails != null) {
                        try {
                        while (emails.moveToNext()) {
                            String emailAddress = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            contact.emails.add(emailAddress);
                        }
                        } finally {
                            emails.close();
                        }
                    }
                    if (contact.emails.size() > 0) {
                        contact.primaryEmail = contact.emails.get(0);
                    }
                    // Keyed by contactId, so a repeated id replaces the earlier contact.
                    owner.contactsById.put(contact.contactId, contact);
                }
                } finally {
                    cursor.close();
                }
            }
        } 
        catch (Exception e)
        {
            owner.errorMessage = AppContext.stackTraceToString(e);
            succeeded = false;
        }
        
        // The lists are rebuilt only after a load with no exception that found at least one
        // contact; otherwise they stay empty from the clears above.
        if (succeeded && owner.contactsById.size() > 0) {
            // Hashtable iteration order is unspecified; the sort below sets the final order.
            for (Contact contact : owner.contactsById.values()) {
                owner.contacts.add(contact);    
                // Only the first stored number decides whether a contact joins the mobile list.
                if (isMobileNumber(contact.primaryPhone)) {
                    owner.contactsWithPhone.add(contact);
                }
            }
            
            // 레거시 병합 정렬을 쓰도록 설정
            boolean setTrue = true;  
            try {
                // Requests the legacy merge sort instead of TimSort, which can throw
                // IllegalArgumentException when a comparator breaks its contract. If setting the
                // property fails, no sorting or Hangul regrouping is done.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            } catch (Exception e) {
                owner.errorMessage = AppContext.stackTraceToString(e);
                setTrue = false;
            }            
                
            if (setTrue) {
                try    {
                    Collections.sort(owner.contacts, new ContactNameComparator(owner));
                    Collections.sort(owner.contactsWithPhone, new ContactNameComparator(owner));
                }
                catch (IllegalArgumentException e) {
                    // 비교 메소드 잘못 사용할 때 오는 예외
                    owner.errorMessage = AppContext.stackTraceToString(e);
                    // A sort failure skips the Hangul regrouping, and the lists keep whatever
                    // order they reached.
                    succeeded = false;
                }                
                if (succeeded) {
                    // Assigns new list objects to the fields, so a reference taken earlier to the
                    // old list does not see the regrouped order.
                    owner.contacts = ContactManager.sortHangulFirst(owner.contacts); 
                    owner.contactsWithPhone = ContactManager.sortHangulFirst(owner.contactsWithPhone);
                }
            }
        }
        
        // The result is always null; completion is reported only through the callback.
        return null;
    }
    
    @Override
    protected final Long doInBackground(Long... params) {
        return loadContacts();
    }
    
    @Override
    protected final void onPostExecute(Long result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground; AsyncTask does not call it for a cancelled
        // task.
        if (callback != null) {
            callback.onComplete();
        }
    }
}

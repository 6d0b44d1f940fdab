/*
 * Orders contacts by displayName using String.compareTo, which compares UTF-16 code unit values
 * and not locale collation. A null contact or a null name compares as 0 against anything.
 */
package kr.co.sysavan.contacts;

import java.util.Comparator;

final class ContactNameComparator implements Comparator {
    
    final ContactManager owner;
    
    ContactNameComparator(ContactManager master) {
        owner = master;
    }
        
    private static int compareNames(Contact c, Contact d) {
        if (c == null || d == null) {
            return 0;
        }
        int result = 0;
        try {
            if (c.displayName != null && d.displayName != null) {
                result = c.displayName.compareTo(d.displayName);
            }
        }
        catch (Exception e) {
        }
        return result;        
    }
    
    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareNames((Contact)lhs, (Contact)rhs);
    }
}

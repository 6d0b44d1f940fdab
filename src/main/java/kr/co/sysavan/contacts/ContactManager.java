/*
 * Owns the loaded contacts (the id map, the full list and the mobile-only list that
 * ContactLoadTask fills) plus errorMessage and a LoadState value. startLoad only acts from IDLE
 * and moves to LOADING; the task's ContactLoadedListener later sets LOADED and notifies the
 * listener. getInstance creates the single instance and starts loading at once. setListener
 * reports at once when the data is already loaded, and starts a load when the state is IDLE.
 */
package kr.co.sysavan.contacts;

import java.util.ArrayList;
import java.util.Hashtable;

/*
   1. 전화번호부 전체를 읽을 것
   2. 휴대전화 번호가 있는 사람들에 대해서만 목록을 따로 만들 것
   3. 사람 이름으로 정렬할 것
*/
public final class ContactManager {
    private static ContactManager instance = null;
    
    Hashtable<String, Contact> contactsById = new Hashtable<String, Contact>(); 
    ArrayList<Contact> contacts = new ArrayList<Contact>();
    ArrayList<Contact> contactsWithPhone = new ArrayList<Contact>();
    
    String errorMessage = "";    
    private ContactLoadTask loadTask;
    ContactStateListener listener;
    
    int state = LoadState.IDLE;
    
    public ContactManager() {
        loadTask = null;
        listener = null;
    }
    
    // 한글 이름을 먼저 보여주고 영어나 기호로 시작하는 이름은 나중에 보여줌
    public static ArrayList<Contact> sortHangulFirst(ArrayList<Contact> list) {
        ArrayList<Contact> hgList = new ArrayList<Contact>();
        ArrayList<Contact> enList = new ArrayList<Contact>();
        
        for (Contact c : list) {
            // Names whose first char is at or above '가' (U+AC00, the first precomposed Hangul
            // syllable) go first, so "김" precedes "Alice" and "123". Each group keeps its input
            // order.
            if (c.displayName.charAt(0) >= '가') {
                hgList.add(c);
            }
            else {
                enList.add(c);
            }
        }
        
        hgList.addAll(enList);
        return hgList;
    }
    
    private static ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
            instance.startLoad();
        }
        return instance;
    }
    
    // 준비가 완료되었을 때 뭔가를 하기 위해 callback을 설정하는 용도.
    private void setListener(ContactStateListener l, boolean immediate) {
        listener = l;
        if (listener != null) {
            // immediate forces a reload: LOADED is reset to IDLE so that the branch below starts a
            // new load instead of reporting the old result.
            if (immediate && state == LoadState.LOADED) {
                state = LoadState.IDLE;
            }
            if (state == LoadState.LOADED) {
                if (errorMessage.length() > 0) {
                }
                listener.onLoadFinished();
            }
            else if (state == LoadState.IDLE) {
                // While LOADING, only the listener is stored; ContactLoadedListener calls it when
                // the task finishes.
                startLoad();
            }
        }
    }
    
    // 로딩을 시작함.
    private void startLoad() {
        // Prevents a second task while one is running; LOADED also blocks, so reloading needs the
        // state reset to IDLE first.
        if (state == LoadState.IDLE) {
            state = LoadState.LOADING;
            loadTask = new ContactLoadTask(this);
            loadTask.setApplication(AppContext.getApp());
            loadTask.setCallback(new ContactLoadedListener(this));
            loadTask.execute();
        }
    }
}

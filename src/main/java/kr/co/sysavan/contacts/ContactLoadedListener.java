/*
 * Completion callback that the manager hands to its load task. It marks the manager LOADED and
 * forwards the event to its ContactStateListener, if one is set.
 */
package kr.co.sysavan.contacts;

final class ContactLoadedListener implements CompletionListener {
    final ContactManager manager;
    ContactLoadedListener(ContactManager owner) {
        manager = owner;
    }
    @Override
    public final void onComplete() {
        // 로딩 완료 상태로 표시
        manager.state = LoadState.LOADED;
        manager.errorMessage.length();
        if (manager.listener != null) {
            manager.listener.onLoadFinished();
        }
    }
}

/*
 * Queued step, built by FacebookRegisterListener, that hands the registration result and the
 * new-player flag to SSGameIServiceAPI.onPlayerRegisterToFacebook.
 */
package kr.co.sysavan;

final class FacebookRegisterTask implements Runnable {
    final FacebookRegisterListener parent;
    final boolean result;
    final boolean isNew;

    FacebookRegisterTask(FacebookRegisterListener owner, boolean succeeded, boolean newPlayer) {
        parent = owner;
        result = succeeded;
        isNew = newPlayer;
    }

    @Override
    final public void run() {
        SSGameIServiceAPI.onPlayerRegisterToFacebook(result, isNew);
    }
}

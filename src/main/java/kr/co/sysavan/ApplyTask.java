/*
 * Carries one event-apply result from ApplyCallback to SSGameIServiceAPI.onEventApply when run,
 * passing the callback's construction code between the success flag and the result code.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the event apply result.
 */
final class ApplyTask implements Runnable {

    final ApplyCallback owner;
    final boolean aIsSuccess;
    final int aCode;

    ApplyTask(ApplyCallback owner, boolean aIsSuccess, int aCode) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
        this.aCode = aCode;
    }

    @Override
    public final void run() {
        SSGameIServiceAPI.onEventApply(aIsSuccess, owner.code, aCode);
    }

}

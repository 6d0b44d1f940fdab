/*
 * Carries an event-list result from EventListCallback to SSGameIServiceAPI.onEventList when run.
 * obj is the list text, or "{}" when the listener got null.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the event list result.
 */
final class EventListTask implements Runnable {

    final EventListCallback owner;
    final boolean aIsSuccess;
    final String obj;

    EventListTask(EventListCallback owner, boolean aIsSuccess, String obj) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
        this.obj = obj;
    }

    @Override
    public final void run() {
        SSGameIServiceAPI.onEventList(aIsSuccess, obj);
    }

}

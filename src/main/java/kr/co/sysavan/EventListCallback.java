package kr.co.sysavan;

import kr.co.sysavan.sspatcher.EventListListener;

//==================================================================================================
/**
 * [콜백] Queues the event list result on the game message queue.
 */
final class EventListCallback implements EventListListener {

    EventListCallback() {}

    @Override
    public final void onResult(boolean aIsSuccess, Object aObj) {
        // Null becomes "{}", so EventListTask never receives a null string. The result is handled
        // later on mQueueMessage.
        String obj = (aObj != null) ? aObj.toString() : "{}";
        SSGameIServiceAPI.mQueueMessage.run(new EventListTask(this, aIsSuccess, obj));
    }

}

package kr.co.sysavan;

import kr.co.sysavan.sspatcher.FlagCallback;

//==================================================================================================
/**
 * [콜백] Queues the realm registration result on the game message queue.
 */
final class RegisterRealmCallback implements FlagCallback {

    RegisterRealmCallback() {}

    @Override
    public final void onResult(boolean aIsSuccess, boolean aFlag) {
        // Defers the result to mQueueMessage. aIsSuccess and aFlag are passed on unchanged.
        SSGameIServiceAPI.mQueueMessage.run(new RegisterRealmTask(this, aIsSuccess, aFlag));
    }

}

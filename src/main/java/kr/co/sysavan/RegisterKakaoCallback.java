package kr.co.sysavan;

import kr.co.sysavan.sspatcher.FlagCallback;

//==================================================================================================
/**
 * [콜백] Queues the Kakao registration result on the game message queue.
 */
final class RegisterKakaoCallback implements FlagCallback {

    RegisterKakaoCallback() {}

    @Override
    public final void onResult(boolean aIsSuccess, boolean aFlag) {
        // Defers the result to mQueueMessage. aIsSuccess and aFlag are passed on unchanged.
        SSGameIServiceAPI.mQueueMessage.run(new RegisterKakaoTask(this, aIsSuccess, aFlag));
    }

}

package kr.co.sysavan;

import kr.co.sysavan.sspatcher.PaymentListener;

//==================================================================================================
/**
 * [콜백] Queues the payment result on the game message queue.
 */
final class PaymentCallback implements PaymentListener {

    PaymentCallback() {}

    @Override
    public final void onResult(boolean aIsSuccess) {
        // Only the success flag exists here. It is deferred to mQueueMessage.
        SSGameIServiceAPI.mQueueMessage.run(new PaymentTask(this, aIsSuccess));
    }

}

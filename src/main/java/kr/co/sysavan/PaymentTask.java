/*
 * Carries the payment result from PaymentCallback to SSGameIServiceAPI.onSendPaymentToKakao when
 * run. Only the success flag is reported.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the payment result.
 */
final class PaymentTask implements Runnable {

    final PaymentCallback owner;
    final boolean aIsSuccess;

    PaymentTask(PaymentCallback owner, boolean aIsSuccess) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
    }

    @Override
    public final void run() {
        SSGameIServiceAPI.onSendPaymentToKakao(aIsSuccess);
    }

}

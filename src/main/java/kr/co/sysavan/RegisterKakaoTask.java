/*
 * Carries a Kakao registration result, a success flag and a second flag from the service, from
 * RegisterKakaoCallback to SSGameIServiceAPI.onPlayerRegisterToKakao when run.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the Kakao registration result.
 */
final class RegisterKakaoTask implements Runnable {

    final RegisterKakaoCallback owner;
    final boolean aIsSuccess;
    final boolean aFlag;

    RegisterKakaoTask(RegisterKakaoCallback owner, boolean aIsSuccess, boolean aFlag) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
        this.aFlag = aFlag;
    }

    @Override
    public final void run() {
        SSGameIServiceAPI.onPlayerRegisterToKakao(aIsSuccess, aFlag);
    }

}

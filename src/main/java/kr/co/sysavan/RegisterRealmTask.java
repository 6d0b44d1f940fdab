/*
 * Carries a realm registration result, a success flag and a second flag from the service, from
 * RegisterRealmCallback to SSGameIServiceAPI.onPlayerRegisterToRealm when run.
 */
package kr.co.sysavan;

//==================================================================================================
/**
 * [작업] Reports the realm registration result.
 */
final class RegisterRealmTask implements Runnable {

    final RegisterRealmCallback owner;
    final boolean aIsSuccess;
    final boolean aFlag;

    RegisterRealmTask(RegisterRealmCallback owner, boolean aIsSuccess, boolean aFlag) {
        this.owner = owner;
        this.aIsSuccess = aIsSuccess;
        this.aFlag = aFlag;
    }

    @Override
    public final void run() {
        SSGameIServiceAPI.onPlayerRegisterToRealm(aIsSuccess, aFlag);
    }

}

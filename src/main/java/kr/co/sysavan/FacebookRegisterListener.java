package kr.co.sysavan;

import kr.co.sysavan.sspatcher.FlagCallback;

final class FacebookRegisterListener implements FlagCallback {
    @Override
    final public void onFacebookRegister(boolean result, boolean isNew) {
        Runnable task = new FacebookRegisterTask(this, result, isNew);

        SSGameIServiceAPI.mQueueMessage.run(task);
    }
}

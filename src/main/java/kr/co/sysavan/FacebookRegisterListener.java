/*
 * Turns a flag callback into a FacebookRegisterTask and runs it through SSGameIServiceAPI's
 * message queue instead of handling it inside the callback.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.FlagCallback;

final class FacebookRegisterListener implements FlagCallback {
    @Override
    final public void onResult(boolean result, boolean isNew) {
        Runnable task = new FacebookRegisterTask(this, result, isNew);

        SSGameIServiceAPI.mQueueMessage.run(task);
    }
}

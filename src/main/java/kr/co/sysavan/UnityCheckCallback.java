/*
 * Answers the patcher's URL check by queuing a UnityCheckTask on SSGamePatcher's message queue.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.UrlChecker;

//==================================================================================================

final class UnityCheckCallback implements UrlChecker {
    
    UnityCheckCallback() {}
    @Override
    public final boolean check(String url) {
        SSGamePatcher.mQueueMessage.run(new UnityCheckTask(this, url));
        // True is returned whatever the check later finds.
        return true;
    }
    
}

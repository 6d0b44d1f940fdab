/*
 * Answers the patcher's file-check event by queuing a CheckFileTask, holding the id and patch
 * list, on SSGamePatcher's message queue.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.EventPredicate;
import kr.co.sysavan.sspatcher.PatchFileList;

//==================================================================================================

final class CheckFileCallback implements EventPredicate {
    
    CheckFileCallback() {}
    
    @Override
    public final boolean test(String sid, PatchFileList patchFileList) {
        SSGamePatcher.mQueueMessage.run(new CheckFileTask(this, sid, patchFileList));
        // True is returned whatever the task later adds or finds.
        return true;
    }
    
}

/*
 * Consume listener that runs the deferred action of the ConsumeAllTask that created it once the
 * consume call reports back.
 */
package kr.co.sysavan;

import kr.co.sysavan.ssiap.ConsumeListener;

final class ConsumeAllCallback implements ConsumeListener {
    final ConsumeAllTask task;
    ConsumeAllCallback(ConsumeAllTask consumealltask) {
        super();
        task = consumealltask;
    }

    @Override
    public boolean onConsumeResult() {
        // The action runs whatever the outcome, since onConsumeResult receives no result to check.
        task.action.run();
        return true;
    }
}

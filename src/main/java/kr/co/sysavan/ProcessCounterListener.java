/*
 * Forwards a counter increment result straight to SSGameIServiceAPI.processCounter, the same
 * handler the read listener uses.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.CounterIncrementListener;

final class ProcessCounterListener implements CounterIncrementListener {
    @Override
    final public void onResult(boolean result, String type, Object increment) {
        SSGameIServiceAPI.processCounter(result, type, increment);
    }
}

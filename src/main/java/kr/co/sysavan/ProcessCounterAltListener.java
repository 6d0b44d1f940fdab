/*
 * Forwards a counter read result straight to SSGameIServiceAPI.processCounter, with no queueing
 * step.
 */
package kr.co.sysavan;

import kr.co.sysavan.sspatcher.CounterGetListener;

final class ProcessCounterAltListener implements CounterGetListener {
    @Override
    final public void onResult(boolean result, String type, Object increment) {
        SSGameIServiceAPI.processCounter(result, type, increment);
    }
}

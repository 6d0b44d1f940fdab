package kr.co.sysavan.ssiap;

/**
 * Billing set-up state of the store activity; 1-based, saved as the value less one.
 */
final class SetupState {
	static final int NOT_STARTED = 1;
	static final int STARTED = 2;
}

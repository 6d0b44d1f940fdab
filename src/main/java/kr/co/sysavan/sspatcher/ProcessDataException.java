/*
 * Checked exception with an optional detail message and no fields of its own.
 */
package kr.co.sysavan.sspatcher;

public final class ProcessDataException extends Exception {
	private static final long serialVersionUID = 1L;

	public ProcessDataException() {
	}

	public ProcessDataException(String detailMessage) {
		super(detailMessage);
	}
}

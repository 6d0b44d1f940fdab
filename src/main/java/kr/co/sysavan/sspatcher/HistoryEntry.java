package kr.co.sysavan.sspatcher;

/**
 * One key/value row read from another app's SSInterProcessDataProvider.
 */
public final class HistoryEntry {
	public final String packageName;
	public final String key;
	public final String value;

	HistoryEntry(String packageName, String key, String value) {
		this.packageName = packageName;
		this.key = key;
		this.value = value;
	}
}

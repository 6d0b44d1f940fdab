package kr.co.sysavan.sspatcher;

/**
 * A value that an app (package) keeps under a key in SSInterProcessDataProvider.
 */
public class HistoryEntry {
	public final String packageName;
	public final String key;
	public final String value;

	public HistoryEntry(String packageName, String key, String value) {
		this.packageName = packageName;
		this.key = key;
		this.value = value;
	}
}

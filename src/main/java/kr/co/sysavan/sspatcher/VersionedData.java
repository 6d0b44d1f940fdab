/*
 * Pairs a data string with its version number; the constructor starts it unset, with version -1
 * and empty text, and VERSION and DATA hold the key strings.
 */
package kr.co.sysavan.sspatcher;

/**
 * 데이터의 버전을 함께 가지고 있는 객체
 *
 */
@SuppressWarnings("WeakerAccess")
public final class VersionedData {
	public static final String VERSION = "version";
	public static final String DATA = "data";
	final PatcherManager owner;

	
	public int versionNumber;
	
	public String dataText;
	
	public VersionedData(PatcherManager owner)
	{
		this.owner = owner;
		versionNumber = -1;
		dataText = "";
	}
}

package kr.co.sysavan.sspatcher;

import java.util.ArrayList;

/**
 * The rows that SSInterProcessDataProvider read from other apps.
 */
public final class KeyValueList extends ArrayList<HistoryEntry> {
}

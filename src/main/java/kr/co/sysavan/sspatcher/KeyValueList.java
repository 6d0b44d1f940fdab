package kr.co.sysavan.sspatcher;

import java.util.ArrayList;

/**
 * The values that the apps keep under one key.
 */
public final class KeyValueList extends ArrayList<HistoryEntry> {
}

package kr.co.sysavan.ssiap;

/**
 * A permanent item is bought once and kept; a countable item is consumed and may be bought again.
 */
public enum ItemType {
	SINGLE_PERMANENCY_ITEM, COUNTABLE_ITEM
}

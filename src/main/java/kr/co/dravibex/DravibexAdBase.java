package kr.co.dravibex;

/**
 * An empty base type with no members, extended by DravibexAd.
 */
public abstract class DravibexAdBase {
}

package com.rentanix.adlib.dialog;

/**
 * One dialog or interstitial rule of a position: show ad id when the OS condition holds, at most
 * maxCount times, with probability percent.
 */
public final class DialogRule {
	public String id;
	public String condition;
	public int maxCount;
	public int probability;
}

/*
 * An empty final class that declares no fields or methods.
 */
package kr.co.sysavan.ssboard;

public final class PlaceholderIds {
}

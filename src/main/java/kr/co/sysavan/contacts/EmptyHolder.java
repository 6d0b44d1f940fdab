/*
 * Declares an empty final class with no fields or methods.
 */
package kr.co.sysavan.contacts;

public final class EmptyHolder {

}

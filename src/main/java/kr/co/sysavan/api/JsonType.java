package kr.co.sysavan.api;

/**
 * Kinds of value a JsonValue holds.
 */
final class JsonType {
    static final int OBJECT = 0;
    static final int ARRAY = 1;
    static final int VALUE = 2;
}

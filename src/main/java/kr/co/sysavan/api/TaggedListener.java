package kr.co.sysavan.api;

/**
 * Single-method callback interface whose onTagged takes no arguments.
 */
public interface TaggedListener {

    void onTagged();
}

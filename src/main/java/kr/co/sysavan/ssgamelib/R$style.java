package kr.co.sysavan.ssgamelib;

/**
 * Integer identifiers for the three style resources AppBaseTheme, AppTheme and Theme_Transparent.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131165185;
    public static final int AppTheme = 2131165186;
    public static final int Theme_Transparent = 2131165188;
}

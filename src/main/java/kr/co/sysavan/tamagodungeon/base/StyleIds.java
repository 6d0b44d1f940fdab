/*
 * Eight int constants ordered by name with uppercase names first; their values cover 0x7f070000 to
 * 0x7f070007 once each.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class StyleIds {
    public static final int AppBaseTheme = 0x7f070001;
    public static final int AppTheme = 0x7f070002;
    public static final int Theme_IAPTheme = 0x7f070003;
    /**
     * Sorts fourth by name yet holds the lowest value, 0x7f070000.
     */
    public static final int Theme_SysaVan_Game = 0x7f070000;
    public static final int Theme_Transparent = 0x7f070004;
    public static final int com_facebook_loginview_default_style = 0x7f070005;
    public static final int com_facebook_loginview_silver_style = 0x7f070006;
    public static final int tooltip_bubble_text = 0x7f070007;
}

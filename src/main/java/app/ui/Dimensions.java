package app.ui;

/** Spacing and dimension tokens sourced from the resolved theme. */
public abstract class Dimensions {

    /**
     * Fixed at 2 whatever theme is active, unlike the spacing values below.
     */
    public static final float borderWidth;

    static {
        borderWidth = 2;
    }

    /**
     * Read from ThemeHolder.current() on every call and never stored, so a theme change shows up
     * on the next call.
     */
    public static float spacingSmall() {
        return AppTheme.current().spacing.small;
    }

    public static float spacingMedium() {
        return AppTheme.current().spacing.medium;
    }

    public static float spacingLarge() {
        return AppTheme.current().spacing.large;
    }

    public static float spacingXLarge() {
        return AppTheme.current().spacing.xLarge;
    }

    public static float spacingXSmall() {
        return AppTheme.current().spacing.xSmall;
    }

    /**
     * Side of the install ring in an app's detail header, in dp.
     */
    public static final float ring = 64;
}

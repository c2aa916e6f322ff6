package app.ui;

import theme.ColorRole;
import theme.ColorRoles;

public abstract class ThemeColors {
    /**
     * Each accessor reads AppColors.current() on every call, so it follows the current theme and
     * holds no copy.
     */
    public static ColorRole primaryColor() {
        return AppColors.current().roles.primary;
    }
    
    public static ColorRole secondaryColor() {
        return AppColors.current().roles.secondary;
    }
    
    public static ColorRole tertiaryColor() {
        return AppColors.current().roles.tertiary;
    }
    
    public static final int DEFAULT_INDEX = 0;

    static {
        // Reading this static field loads ColorRoles when ThemeColors is first loaded.
        ColorRole defaultRole = ColorRoles.DEFAULT;
    }
}

/*
 * Gives the extra-small, small and medium corner shapes from the roles of the current AppTheme,
 * read anew on each call.
 */
package app.ui;

import androidx.compose.foundation.shape.CornerBasedShape;

public abstract class ThemeColors {
    public static CornerBasedShape primaryColor() {
        return AppTheme.current().getRoles().extraSmall();
    }
    
    public static CornerBasedShape secondaryColor() {
        return AppTheme.current().getRoles().small();
    }
    
    public static CornerBasedShape tertiaryColor() {
        return AppTheme.current().getRoles().medium();
    }
    
    public static final int DEFAULT_INDEX = 0;

    static {
        // Reading this static field loads ColorRole when ThemeColors is first loaded.
        ColorRole defaultRole = ColorRole.INSTANCE;
    }
}

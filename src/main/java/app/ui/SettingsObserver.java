/*
 * Content observer that refreshes the shared animator scale state when the observed content
 * changes.
 */
package app.ui;

import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    public SettingsObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(final boolean selfChange) {
        // selfChange is ignored; the scale is queried again on each change.
        AnimatorSettings.animatorScale.setValue(AnimatorSettings.queryAnimatorScale());
    }
}

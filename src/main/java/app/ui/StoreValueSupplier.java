package app.ui;

import android.graphics.Typeface;

import app.events.HttpClientHolder;
import app.events.UnknownStatus;
import app.graphics.ChipColors;
import app.graphics.ColorFactory;

import fun.harshit.keelstore.Catalog;
import fun.harshit.keelstore.InstallerKt;
import fun.harshit.keelstore.Store;
import fun.harshit.keelstore.StoreEnv;
import fun.harshit.keelstore.StoreTools;
import fun.harshit.keelstore.sync.Snap;
import fun.harshit.keelstore.sync.StoreIngest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import typography.FontSpec;

/**
 * Builds one of several values, chosen by the kind fixed at construction. Kinds 0 to 28 have their
 * own cases, and any other kind falls through to the default sources.
 */
public final class StoreValueSupplier implements functions.NullaryFunction {
    public final int $kind;

    public StoreValueSupplier(int kind) {
        this.$kind = kind;
    }

    @Override // functions.NullaryFunction
    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                // Kinds 0 to 7 each build one icon from a name and path data. The remaining
                // arguments are passed to IconFactory as they stand.
                return IconFactory.icon("DsSparkO", "M12 3c.6 4.6 2.4 6.4 7 7-4.6.6-6.4 2.4-7 7-.6-4.6-2.4-6.4-7-7 4.6-.6 6.4-2.4 7-7z M19 14.5c.3 1.8.9 2.4 2.7 2.7-1.8.3-2.4.9-2.7 2.7-.3-1.8-.9-2.4-2.7-2.7 1.8-.3 2.4-.9 2.7-2.7z", false, false, 1.5f, null, 40);
            case 1:
                return IconFactory.icon("DsMic", "M12 14a3 3 0 0 0 3-3V6a3 3 0 0 0-6 0v5a3 3 0 0 0 3 3z", true, false, 0.0f, "M7 11a5 5 0 0 0 10 0 M12 16v4 M9 20h6", 24);
            case 2:
                return IconFactory.icon("DsClock", "M12 3a9 9 0 1 0 0.01 0z M12 7v5l3 2", false, false, 0.0f, null, 56);
            case 3:
                return IconFactory.icon("DsExpand", "M14 4h6v6 M10 20H4v-6 M20 4l-6.5 6.5 M4 20l6.5-6.5", false, false, 0.0f, null, 56);
            case 4:
                return IconFactory.icon("DsRemove", "M6 12h12", false, false, 0.0f, null, 56);
            case 5:
                return IconFactory.icon("DsSnooze", "M12 4a8 8 0 1 0 0.01 0z M12 8v4l2.5 1.5", false, false, 0.0f, null, 56);
            case 6:
                return IconFactory.icon("DsSkipNext", "M6 6l8.5 6L6 18z M16 6h2.5v12H16z", true, false, 0.0f, null, 56);
            case 7:
                return IconFactory.icon("DsSkipPrev", "M18 6l-8.5 6L18 18z M5.5 6H8v12H5.5z", true, false, 0.0f, null, 56);
            case 8:
                Object fontResult;
                Object fontFamily;
                // Any Throwable, including an error, is caught here, so a missing or failing font
                // never reaches the caller.
                try {
                    Typeface typeface = Typeface.create("sans-serif-rounded", 0);
                    fontResult = new fonts.TypefaceRef(new FontSpec(7, typeface));
                } catch (Throwable error) {
                    fontResult = errors.ErrorMapper.failure(error);
                }
                // A failure result is turned into null, so callers must handle a null font.
                if (!(fontResult instanceof results.FailureResult)) {
                    fontFamily = fontResult;
                } else {
                    fontFamily = null;
                }
                return (fonts.ColorRef) fontFamily;
            case 9:
                Iterable icons = collections.ArrayHelpers.toList(new IconSpec[]{IconSet.ICON_01, IconSet.ICON_02, IconSet.ICON_03, IconSet.ICON_04, IconSet.ICON_05, IconSet.ICON_06, IconSet.ICON_07, IconSet.ICON_08, IconSet.ICON_09, IconSet.ICON_10, IconSet.ICON_11, IconSet.ICON_12, IconSet.ICON_13, IconSet.ICON_14, IconSet.ICON_15, IconSet.ICON_16, IconSet.ICON_17, IconSet.ICON_18, IconSet.ICON_19, IconSet.ICON_20, IconSet.ICON_21, IconSet.ICON_22, IconSet.ICON_23, IconSet.ICON_24, IconSet.ICON_25, IconSet.ICON_26, IconSet.ICON_27, IconSet.ICON_28, IconSet.ICON_29, IconSet.ICON_30, IconSet.ICON_31, IconSet.ICON_32, IconSet.ICON_33, IconSet.ICON_34, IconSet.ICON_35, IconSet.ICON_36, IconSet.ICON_37, IconSet.ICON_38, IconSet.ICON_39, IconSet.ICON_40, IconSet.ICON_41, IconSet.ICON_42, IconSet.ICON_43, IconSet.ICON_44, IconSet.ICON_45});
                // The size of the icon list sizes the map. If the size is unknown, 10 is used
                // before it is passed to MapHelpers.capacity.
                int capacity = collections.MapHelpers.capacity(collections.IterableHelpers.sizeOrDefault(icons, 10));
                // Icons indexed by their key, in declaration order
                Map iconsByKey = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (Object icon : icons) {
                    // If two icons share a key, the later one replaces the value, but the key
                    // keeps its first position in the order.
                    iconsByKey.put(((IconSpec) icon).key, icon);
                }
                return iconsByKey;
            case 10:
                runtime.LocalSlot themeSlot = AppLocals.SLOT;
                // The slot is read, but the value returned is always AppDefaults.VALUE.
                return AppDefaults.VALUE;
            case 11:
                Object profileResult;
                Object profileFamily;
                // As with the font in kind 8, any Throwable from loading becomes a failure, and a
                // failure is returned as null.
                try {
                    profileResult = ProfileLoader.load(14);
                } catch (Throwable error) {
                    profileResult = errors.ErrorMapper.failure(error);
                }
                if (!(profileResult instanceof results.FailureResult)) {
                    profileFamily = profileResult;
                } else {
                    profileFamily = null;
                }
                return (fonts.ColorRef) profileFamily;
            case 12:
                // Colors are given as ARGB values stored in longs, and ColorFactory turns each
                // into a color.
                long background = ColorFactory.fromArgb(4278979090L);
                long surface = ColorFactory.fromArgb(4279570719L);
                long surfaceRaised = ColorFactory.fromArgb(4279965224L);
                long surfaceHigh = ColorFactory.fromArgb(4281083202L);
                long textPrimary = ColorFactory.fromArgb(4293782008L);
                long textSecondary = ColorFactory.fromArgb(4288320437L);
                long textTertiary = ColorFactory.fromArgb(4287267750L);
                long textMuted = ColorFactory.fromArgb(4285228165L);
                long outline = ColorFactory.fromArgb(4280951616L);
                long accent = ColorFactory.fromArgb(4287331574L);
                long accentDeep = ColorFactory.fromArgb(4284173252L);
                long success = ColorFactory.fromArgb(4283096704L);
                long danger = ColorFactory.fromArgb(4294472049L);
                long warning = ColorFactory.fromArgb(4294288676L);
                long info = ColorFactory.fromArgb(4281908728L);
                // The first chip repeats the accent value 4287331574L, and the fourth repeats the
                // info value 4281908728L. Changing accent or info leaves these chips as they are.
                List accents = collections.ArrayHelpers.toList(new ChipColors[]{new ChipColors(ColorFactory.fromArgb(4287331574L)), new ChipColors(ColorFactory.fromArgb(4281193663L)), new ChipColors(ColorFactory.fromArgb(4294668677L)), new ChipColors(ColorFactory.fromArgb(4281908728L)), new ChipColors(ColorFactory.fromArgb(4288931381L)), new ChipColors(ColorFactory.fromArgb(4294677052L)), new ChipColors(ColorFactory.fromArgb(4293425657L)), new ChipColors(ColorFactory.fromArgb(4294626325L))});
                long positive = ColorFactory.fromArgb(4280723098L);
                long negative = ColorFactory.fromArgb(4293874512L);
                long unset = ChipColors.DEFAULT;
                // The settings are named "default". Spacing, padding, border and density are fixed
                // here, and there are three more chip colors after the accents.
                return new SettingsState("default", true, background, surface, surfaceRaised, surfaceHigh, textPrimary, textSecondary, textTertiary, textMuted, outline, accent, accentDeep, success, danger, warning, info, accents, positive, negative, unset, new Spacing2(4.0f, 8.0f, 12.0f, 16.0f, 28, null), new Padding(4.0f, 8.0f, 12.0f, 16.0f, 24, 32), new Border(null, null, null, null, null, 1.0f, false), 1.0f, 0, false, false, Density.Full, collections.ArrayHelpers.toList(new ChipColors[]{new ChipColors(ColorFactory.fromArgb(4278518794L)), new ChipColors(ColorFactory.fromArgb(4278913299L)), new ChipColors(ColorFactory.fromArgb(4279438628L))}), 1.0f, Palette.DEFAULT);
            case 13:
                // The status is read, but the text returned is always "unknown".
                UnknownStatus status = HttpClientHolder.STATUS;
                return "unknown";
            // Kinds 14 to 28 and the default hand off to the store library with no arguments.
            case 14:
                return Catalog.fallbackApps();
            case 15:
                return InstallerKt.neverCancelled();
            case 16:
                return Store.defaultStore();
            case 17:
                return Store.defaultState();
            case 18:
                return StoreEnv.defaultEnv();
            case 19:
                return StoreTools.describeStore();
            case 20:
                return StoreTools.buildSummary();
            case 21:
                return StoreTools.installedList();
            case 22:
                return StoreTools.availableAppsList();
            case 23:
                return StoreTools.updatableList();
            case 24:
                return Snap.emptySnap();
            case 25:
                return StoreIngest.createIdentity();
            case 26:
                return StoreIngest.settingsSources();
            case 27:
                return StoreIngest.identityId();
            case 28:
                return StoreIngest.ensureIdentity();
            default:
                return StoreIngest.defaultSources();
        }
    }
}

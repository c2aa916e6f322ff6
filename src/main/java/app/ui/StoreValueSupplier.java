/*
 * Supplies a default value chosen by an integer kind, and each invoke call runs its branch again
 * with no state kept besides the kind. Kinds 0 to 7 build icons, 8 and 11 give a font family or
 * null, and 9 indexes glyph tables by key. Kinds 10 and 12 return menu and theme defaults, 13
 * returns a fixed text, and the rest delegate to store, sync and installer helpers. Every kind
 * above 28, and any negative kind, lands in the default branch.
 */
package app.ui;

import android.graphics.Typeface;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.LoadedFontFamily;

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

import androidx.compose.ui.text.platform.AndroidTypefaceWrapper;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class StoreValueSupplier implements Function0 {
    /**
     * Fixed at construction; it is the only input that decides which value invoke produces.
     */
    public final int $kind;

    public StoreValueSupplier(int kind) {
        this.$kind = kind;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                // Each icon is given a name, path data in SVG path syntax, two flags, a stroke
                // width, an optional second path and a final int, in the order buildIcon takes
                // them. A null second path means only one path is supplied.
                return AppIcons.buildIcon("DsSparkO", "M12 3c.6 4.6 2.4 6.4 7 7-4.6.6-6.4 2.4-7 7-.6-4.6-2.4-6.4-7-7 4.6-.6 6.4-2.4 7-7z M19 14.5c.3 1.8.9 2.4 2.7 2.7-1.8.3-2.4.9-2.7 2.7-.3-1.8-.9-2.4-2.7-2.7 1.8-.3 2.4-.9 2.7-2.7z", false, false, 1.5f, null, 40);
            case 1:
                return AppIcons.buildIcon("DsMic", "M12 14a3 3 0 0 0 3-3V6a3 3 0 0 0-6 0v5a3 3 0 0 0 3 3z", true, false, 0.0f, "M7 11a5 5 0 0 0 10 0 M12 16v4 M9 20h6", 24);
            case 2:
                return AppIcons.buildIcon("DsClock", "M12 3a9 9 0 1 0 0.01 0z M12 7v5l3 2", false, false, 0.0f, null, 56);
            case 3:
                return AppIcons.buildIcon("DsExpand", "M14 4h6v6 M10 20H4v-6 M20 4l-6.5 6.5 M4 20l6.5-6.5", false, false, 0.0f, null, 56);
            case 4:
                return AppIcons.buildIcon("DsRemove", "M6 12h12", false, false, 0.0f, null, 56);
            case 5:
                return AppIcons.buildIcon("DsSnooze", "M12 4a8 8 0 1 0 0.01 0z M12 8v4l2.5 1.5", false, false, 0.0f, null, 56);
            case 6:
                return AppIcons.buildIcon("DsSkipNext", "M6 6l8.5 6L6 18z M16 6h2.5v12H16z", true, false, 0.0f, null, 56);
            case 7:
                return AppIcons.buildIcon("DsSkipPrev", "M18 6l-8.5 6L18 18z M5.5 6H8v12H5.5z", true, false, 0.0f, null, 56);
            case 8:
                Object fontResult;
                Object fontFamily;
                // Style 0 is Typeface.NORMAL. Any Throwable raised while creating or wrapping the
                // typeface is caught and kept as a Result.Failure, which is then mapped to null.
                // Callers therefore get either a LoadedFontFamily or null and must handle both.
                try {
                    Typeface typeface = Typeface.create("sans-serif-rounded", 0);
                    fontResult = new LoadedFontFamily(new AndroidTypefaceWrapper(typeface));
                } catch (Throwable error) {
                    fontResult = ResultKt.createFailure(error);
                }
                if (!(fontResult instanceof Result.Failure)) {
                    fontFamily = fontResult;
                } else {
                    fontFamily = null;
                }
                return (FontFamily) fontFamily;
            case 9:
                // The glyph tables (IconSet.ICON_01 to ICON_45) are not part of this source, as in IconSet.glyphTables.
                Iterable icons = ArraysKt.asList(new GlyphTable[]{});
                // collectionSizeOrDefault gives the list's size, and mapCapacity scales it so that
                // many entries fit without rehashing. Any capacity below 16 is raised to 16, so
                // the empty list here yields a capacity of 16.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(icons, 10));
                // Icons indexed by their key, in declaration order
                Map iconsByKey = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (Object icon : icons) {
                    // A repeated key replaces the earlier table but keeps the position of its
                    // first insertion, as LinkedHashMap does.
                    iconsByKey.put(((GlyphTable) icon).key, icon);
                }
                return iconsByKey;
            case 10:
                // getMenuLocal is still called, so whatever it does runs before the default is
                // returned.
                ProvidableCompositionLocal themeSlot = ActionMenus.INSTANCE.getMenuLocal();
                // The slot is read, but the value returned is always ActionMenus.menuDefault().
                return ActionMenus.menuDefault();
            case 11:
                Object profileResult;
                Object profileFamily;
                try {
                    // FontWeightCache.getFontWeight(14) loads it; its variable font (a res/font resource) is not in
                    // this source, so no family loads here.
                    profileResult = null;
                } catch (Throwable error) {
                    profileResult = ResultKt.createFailure(error);
                }
                if (!(profileResult instanceof Result.Failure)) {
                    profileFamily = profileResult;
                } else {
                    profileFamily = null;
                }
                // The result is null and never a Failure, and casting null to FontFamily succeeds,
                // so kind 11 always returns null.
                return (FontFamily) profileFamily;
            case 12:
                // Colors are given as ARGB values stored in longs, and ColorKt.Color turns each
                // into a color.
                long background = ColorKt.Color(4278979090L);
                long surface = ColorKt.Color(4279570719L);
                long surfaceRaised = ColorKt.Color(4279965224L);
                long surfaceHigh = ColorKt.Color(4281083202L);
                long textPrimary = ColorKt.Color(4293782008L);
                long textSecondary = ColorKt.Color(4288320437L);
                long textTertiary = ColorKt.Color(4287267750L);
                long textMuted = ColorKt.Color(4285228165L);
                long outline = ColorKt.Color(4280951616L);
                long accent = ColorKt.Color(4287331574L);
                long accentDeep = ColorKt.Color(4284173252L);
                long success = ColorKt.Color(4283096704L);
                long danger = ColorKt.Color(4294472049L);
                long warning = ColorKt.Color(4294288676L);
                long info = ColorKt.Color(4281908728L);
                // The accent list holds eight colors. Each is boxed as a Color object so it can
                // sit in a List, while the other colors stay as raw longs.
                List accents = ArraysKt.asList(new Color[]{ComposeJava.boxedColor(ColorKt.Color(4287331574L)), ComposeJava.boxedColor(ColorKt.Color(4281193663L)), ComposeJava.boxedColor(ColorKt.Color(4294668677L)), ComposeJava.boxedColor(ColorKt.Color(4281908728L)), ComposeJava.boxedColor(ColorKt.Color(4288931381L)), ComposeJava.boxedColor(ColorKt.Color(4294677052L)), ComposeJava.boxedColor(ColorKt.Color(4293425657L)), ComposeJava.boxedColor(ColorKt.Color(4294626325L))});
                long positive = ColorKt.Color(4280723098L);
                long negative = ColorKt.Color(4293874512L);
                long unset = ComposeJava.unspecifiedColor();
                // AppTheme.Default is the theme named "default" built from these colors, with its
                // spacing, shapes and density fixed there.
                return AppTheme.Companion.getDefault();
            case 13:
                // The text returned is always "unknown".
                return "unknown";
            // Cases 14 to 28 and the default each return the result of one static call with no
            // arguments. What they return, and whether it is shared between calls, is up to those
            // methods.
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

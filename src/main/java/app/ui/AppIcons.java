/*
 * Builds Compose ImageVector icons on demand. Each named getter first asks IconRegistry for an
 * override by name. If there is none, it falls back to a static field holding the icon it built on
 * an earlier call, and only on the first miss does it trace a fixed 24x24 path and store the
 * result. The download getter hands its drawing to buildIcon, which turns path-data strings into a
 * stroked or filled vector under a bitmask of defaults. The static initializer creates a series of
 * Kotlin lazy values but keeps only iconLazy, which lazyIcon() reads without any override lookup.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.VectorKt;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Material icon vectors; each icon can be replaced by an override looked up by name.
 */
public final class AppIcons {
    /**
     * Holds the result of the StoreValueSupplier(17) call in the static block; lazyIcon() reads it.
     */
    public static final Lazy iconLazy;

    /** Each icon once built; an override found by name is never stored here. */
    private static ImageVector _arrowBack, _check, _chevronRight, _close, _info, _search, _download;

    static {
        // Creates the lazy values up front; only one of them is kept
        LazyKt.lazy(new StoreValueSupplier(8));
        LazyKt.lazy(new StoreValueSupplier(10));
        LazyKt.lazy(new StoreValueSupplier(22));
        LazyKt.lazy(new StoreValueSupplier(23));
        LazyKt.lazy(new StoreValueSupplier(24));
        LazyKt.lazy(new StoreValueSupplier(25));
        LazyKt.lazy(new StoreValueSupplier(26));
        LazyKt.lazy(new StoreValueSupplier(27));
        LazyKt.lazy(new StoreValueSupplier(28));
        LazyKt.lazy(new StoreValueSupplier(29));
        LazyKt.lazy(new StoreValueSupplier(19));
        LazyKt.lazy(new StoreValueSupplier(0));
        LazyKt.lazy(new StoreValueSupplier(1));
        LazyKt.lazy(new StoreValueSupplier(2));
        LazyKt.lazy(new StoreValueSupplier(3));
        LazyKt.lazy(new StoreValueSupplier(4));
        LazyKt.lazy(new StoreValueSupplier(5));
        LazyKt.lazy(new StoreValueSupplier(6));
        LazyKt.lazy(new StoreValueSupplier(7));
        LazyKt.lazy(new StoreValueSupplier(9));
        LazyKt.lazy(new StoreValueSupplier(11));
        LazyKt.lazy(new StoreValueSupplier(12));
        LazyKt.lazy(new StoreValueSupplier(13));
        LazyKt.lazy(new StoreValueSupplier(14));
        LazyKt.lazy(new StoreValueSupplier(15));
        LazyKt.lazy(new StoreValueSupplier(16));
        // Kotlin's lazy runs its initializer only on the first getValue, and this is the only one
        // of these values that can be reached afterwards. lazyIcon() casts its value to
        // ImageVector, so supplier 17 has to yield one or the first call throws
        // ClassCastException.
        iconLazy = LazyKt.lazy(new StoreValueSupplier(17));
        LazyKt.lazy(new StoreValueSupplier(18));
        LazyKt.lazy(new StoreValueSupplier(20));
        LazyKt.lazy(new StoreValueSupplier(21));
    }

    /**
     * The override lookup runs on every call before the cached field is read, so a non-null result
     * from findIcon("Back") wins even after the built icon has been cached. The lookup key "Back"
     * is not the vector name given to the builder.
     */
    public static ImageVector arrowBack() {
        ImageVector icon = IconRegistry.INSTANCE.findIcon("Back");
        if (icon == null) {
            icon = _arrowBack;
            if (icon == null) {
                // The boolean argument is true here and in chevronRight, the two AutoMirrored
                // names, and false for the other hand-drawn icons. Width, height and viewport are
                // all 24.
                ImageVector.Builder builder = ComposeJava.imageVectorBuilder("AutoMirrored.Rounded.ArrowBack", 24.0F, 24.0F, 24.0F, 24.0F, true, 96);
                int defaultFillType = VectorKt.getDefaultFillType();
                long black = ColorKt.Color(0xFF000000L);
                SolidColor fill = ComposeJava.solidColor(black);
                PathBuilder path = new PathBuilder();
                // Traced: the shaft's top edge runs from (19,11) left to (7.83,11). The relative
                // line climbs to (12.71,6.12), and the rounded end of the upper stroke turns to
                // (11.30,4.70). The diagonal reaches the tip near (4.71,11.29), and the mirrored
                // lower half comes back to (7.83,13). The last curve pair returns to (19,11), so
                // close() adds no visible segment.
                path.moveTo(19.0F, 11.0F);
                path.horizontalLineTo(7.83F);
                path.lineToRelative(4.88F, -4.88F);
                path.curveToRelative(0.39F, -0.39F, 0.39F, -1.03F, 0.0F, -1.42F);
                path.curveToRelative(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.lineToRelative(-6.59F, 6.59F);
                path.curveToRelative(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.lineToRelative(6.59F, 6.59F);
                path.curveToRelative(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                path.curveToRelative(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                path.lineTo(7.83F, 13.0F);
                path.horizontalLineTo(19.0F);
                path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.reflectiveCurveToRelative(-0.45F, -1.0F, -1.0F, -1.0F);
                path.close();
                // Only the fill brush is set and the stroke brush is null; every hand-drawn icon
                // in this class passes this same argument list.
                ComposeJava.addPath(builder, path.getNodes(), 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.build();
                // Stored only after build() finishes, so an exception while building leaves the
                // field null and the next call builds again.
                _arrowBack = icon;
            }
        }
        return icon;
    }

    /**
     * Same override-then-cache order as arrowBack, keyed by "Check".
     */
    public static ImageVector check() {
        ImageVector icon = IconRegistry.INSTANCE.findIcon("Check");
        if (icon == null) {
            icon = _check;
            if (icon == null) {
                ImageVector.Builder builder = ComposeJava.imageVectorBuilder("Rounded.Check", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
                int defaultFillType = VectorKt.getDefaultFillType();
                long black = ColorKt.Color(0xFF000000L);
                SolidColor fill = ComposeJava.solidColor(black);
                PathBuilder path = new PathBuilder();
                // Traced: from (9,16.17) the short arm runs to (5.53,12.7) and rounds over
                // (4.12,12.7) to (4.12,14.11). The relative line descends to (8.30,18.29) and
                // rounds to (9.71,18.29). The long arm then climbs to (20.29,7.71), rounds over to
                // (18.88,6.30) and returns to the start.
                path.moveTo(9.0F, 16.17F);
                path.lineTo(5.53F, 12.7F);
                path.curveToRelative(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.curveToRelative(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.lineToRelative(4.18F, 4.18F);
                path.curveToRelative(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                path.lineTo(20.29F, 7.71F);
                path.curveToRelative(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                path.curveToRelative(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.lineTo(9.0F, 16.17F);
                path.close();
                ComposeJava.addPath(builder, path.getNodes(), 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.build();
                _check = icon;
            }
        }
        return icon;
    }

    public static ImageVector chevronRight() {
        ImageVector icon = IconRegistry.INSTANCE.findIcon("ChevronRight");
        if (icon == null) {
            icon = _chevronRight;
            if (icon == null) {
                ImageVector.Builder builder = ComposeJava.imageVectorBuilder("AutoMirrored.Rounded.KeyboardArrowRight", 24.0F, 24.0F, 24.0F, 24.0F, true, 96);
                int defaultFillType = VectorKt.getDefaultFillType();
                long black = ColorKt.Color(0xFF000000L);
                SolidColor fill = ComposeJava.solidColor(black);
                PathBuilder path = new PathBuilder();
                // The outer points (9.29,15.88) and (9.29,8.12) lie 3.88 below and above the inner
                // tip (13.17,12), so the chevron is symmetric about y = 12.
                path.moveTo(9.29F, 15.88F);
                path.lineTo(13.17F, 12.0F);
                path.lineTo(9.29F, 8.12F);
                path.curveToRelative(-0.39F, -0.39F, -0.39F, -1.02F, 0.0F, -1.41F);
                path.curveToRelative(0.39F, -0.39F, 1.02F, -0.39F, 1.41F, 0.0F);
                path.lineToRelative(4.59F, 4.59F);
                path.curveToRelative(0.39F, 0.39F, 0.39F, 1.02F, 0.0F, 1.41F);
                path.lineTo(10.7F, 17.3F);
                path.curveToRelative(-0.39F, 0.39F, -1.02F, 0.39F, -1.41F, 0.0F);
                path.curveToRelative(-0.38F, -0.39F, -0.39F, -1.03F, 0.0F, -1.42F);
                path.close();
                ComposeJava.addPath(builder, path.getNodes(), 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.build();
                _chevronRight = icon;
            }
        }
        return icon;
    }

    public static ImageVector close() {
        ImageVector icon = IconRegistry.INSTANCE.findIcon("Close");
        if (icon == null) {
            icon = _close;
            if (icon == null) {
                ImageVector.Builder builder = ComposeJava.imageVectorBuilder("Rounded.Close", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
                int defaultFillType = VectorKt.getDefaultFillType();
                long black = ColorKt.Color(0xFF000000L);
                SolidColor fill = ComposeJava.solidColor(black);
                PathBuilder path = new PathBuilder();
                // The four inner corners (12,10.59), (10.59,12), (12,13.41) and (13.41,12) sit
                // 1.41 from the centre (12,12), where the two rounded bars cross.
                path.moveTo(18.3F, 5.71F);
                path.curveToRelative(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.lineTo(12.0F, 10.59F);
                path.lineTo(7.11F, 5.7F);
                path.curveToRelative(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.curveToRelative(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.lineTo(10.59F, 12.0F);
                path.lineTo(5.7F, 16.89F);
                path.curveToRelative(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.curveToRelative(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                path.lineTo(12.0F, 13.41F);
                path.lineToRelative(4.89F, 4.89F);
                path.curveToRelative(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                path.curveToRelative(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                path.lineTo(13.41F, 12.0F);
                path.lineToRelative(4.89F, -4.89F);
                path.curveToRelative(0.38F, -0.38F, 0.38F, -1.02F, 0.0F, -1.4F);
                path.close();
                ComposeJava.addPath(builder, path.getNodes(), 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.build();
                _close = icon;
            }
        }
        return icon;
    }

    /**
     * Returns whatever iconLazy yields, cast to ImageVector. It consults no override, unlike the named
     * icon methods.
     */
    public static ImageVector lazyIcon() {
        return (ImageVector) iconLazy.getValue();
    }

    public static ImageVector info() {
        ImageVector icon = IconRegistry.INSTANCE.findIcon("Info");
        if (icon == null) {
            icon = _info;
            if (icon == null) {
                ImageVector.Builder builder = ComposeJava.imageVectorBuilder("Rounded.Info", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
                int defaultFillType = VectorKt.getDefaultFillType();
                long black = ColorKt.Color(0xFF000000L);
                SolidColor fill = ComposeJava.solidColor(black);
                PathBuilder path = new PathBuilder();
                // Three subpaths follow. The first is a circle of radius 10 about (12,12), made
                // from one curve and three reflective curves. The second is a rounded bar spanning
                // x 11 to 13 and y 11 to 17, and the third is a square dot from (11,7) to (13,9).
                path.moveTo(12.0F, 2.0F);
                path.curveTo(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
                path.reflectiveCurveToRelative(4.48F, 10.0F, 10.0F, 10.0F);
                path.reflectiveCurveToRelative(10.0F, -4.48F, 10.0F, -10.0F);
                path.reflectiveCurveTo(17.52F, 2.0F, 12.0F, 2.0F);
                path.close();
                path.moveTo(12.0F, 17.0F);
                path.curveToRelative(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
                path.verticalLineToRelative(-4.0F);
                path.curveToRelative(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                path.reflectiveCurveToRelative(1.0F, 0.45F, 1.0F, 1.0F);
                path.verticalLineToRelative(4.0F);
                path.curveToRelative(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
                path.close();
                path.moveTo(13.0F, 9.0F);
                path.horizontalLineToRelative(-2.0F);
                path.lineTo(11.0F, 7.0F);
                path.horizontalLineToRelative(2.0F);
                path.verticalLineToRelative(2.0F);
                path.close();
                ComposeJava.addPath(builder, path.getNodes(), 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.build();
                _info = icon;
            }
        }
        return icon;
    }

    public static ImageVector search() {
        ImageVector icon = IconRegistry.INSTANCE.findIcon("Search");
        if (icon == null) {
            icon = _search;
            if (icon == null) {
                ImageVector.Builder builder = ComposeJava.imageVectorBuilder("Rounded.Search", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
                int defaultFillType = VectorKt.getDefaultFillType();
                long black = ColorKt.Color(0xFF000000L);
                SolidColor fill = ComposeJava.solidColor(black);
                PathBuilder path = new PathBuilder();
                // The first subpath outlines the lens and the handle, whose rounded end runs from
                // (18.25,19.75) to (19.74,18.26). The second subpath is a circle of radius 4.5
                // about (9.5,9.5), the lens opening.
                path.moveTo(15.5F, 14.0F);
                path.horizontalLineToRelative(-0.79F);
                path.lineToRelative(-0.28F, -0.27F);
                path.curveToRelative(1.2F, -1.4F, 1.82F, -3.31F, 1.48F, -5.34F);
                path.curveToRelative(-0.47F, -2.78F, -2.79F, -5.0F, -5.59F, -5.34F);
                path.curveToRelative(-4.23F, -0.52F, -7.79F, 3.04F, -7.27F, 7.27F);
                path.curveToRelative(0.34F, 2.8F, 2.56F, 5.12F, 5.34F, 5.59F);
                path.curveToRelative(2.03F, 0.34F, 3.94F, -0.28F, 5.34F, -1.48F);
                path.lineToRelative(0.27F, 0.28F);
                path.verticalLineToRelative(0.79F);
                path.lineToRelative(4.25F, 4.25F);
                path.curveToRelative(0.41F, 0.41F, 1.08F, 0.41F, 1.49F, 0.0F);
                path.curveToRelative(0.41F, -0.41F, 0.41F, -1.08F, 0.0F, -1.49F);
                path.lineTo(15.5F, 14.0F);
                path.close();
                path.moveTo(9.5F, 14.0F);
                path.curveTo(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5F);
                path.reflectiveCurveTo(7.01F, 5.0F, 9.5F, 5.0F);
                path.reflectiveCurveTo(14.0F, 7.01F, 14.0F, 9.5F);
                path.reflectiveCurveTo(11.99F, 14.0F, 9.5F, 14.0F);
                path.close();
                ComposeJava.addPath(builder, path.getNodes(), 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.build();
                _search = icon;
            }
        }
        return icon;
    }

    /**
     * The download arrow over a tray, outlined like the icons buildIcon makes.
     */
    public static ImageVector download() {
        ImageVector icon = IconRegistry.INSTANCE.findIcon("Download");
        if (icon == null) {
            icon = _download;
            if (icon == null) {
                // A defaults value of 0 keeps every passed argument: filled false gives a stroked
                // path of width 2, and the null secondary path adds nothing. The string holds
                // three subpaths: the shaft from (12,4) down to (12,15), the arrowhead from
                // (7.5,10.5) through (12,15) to (16.5,10.5), and the tray line from (5,19) to
                // (19,19).
                icon = buildIcon("Download", "M12 4v11 M7.5 10.5L12 15l4.5-4.5 M5 19h14", false, false, 2.0F, null, 0);
                _download = icon;
            }
        }
        return icon;
    }

    /**
     * Builds a 24x24 icon from path data. Bits 8, 0x10 and 0x20 of {@code defaults}
     * select the default value of the fill type, stroke width and secondary path.
     */
    public static ImageVector buildIcon(String name, String path, boolean filled, boolean isMirroringNeeded, float stroke,
            String secondaryPath, int defaults) {
        int fillType = 0;
        // With bit 8 set, evenOdd is forced false whatever isMirroringNeeded says. It only matters
        // for a filled path, where it picks fill type 1 instead of 0. Example: defaults 0x18 gives
        // evenOdd false and stroke 2 regardless of the arguments.
        boolean evenOdd = (defaults & 8) != 0 ? false : isMirroringNeeded;
        if ((defaults & 0x10) != 0) {
            stroke = 2.0F;
        }
        String secondary;
        // Bit 0x20 drops secondaryPath even when one is passed.
        if ((defaults & 0x20) != 0) {
            secondary = null;
        } else {
            secondary = secondaryPath;
        }
        float defaultWidth;
        // Both sizes equal the 24x24 viewport, so path coordinates map one to one onto the default
        // size.
        float defaultHeight = defaultWidth = 24;
        ImageVector.Builder builder = ComposeJava.imageVectorBuilder(name, defaultWidth, defaultHeight, 24.0F, 24.0F, false, 224);
        // A filled path gets the black fill brush and no stroke. Otherwise the path is stroked in
        // black at the given width, with no fill.
        if (filled) {
            List nodes = VectorKt.addPathNodes(path);
            if (evenOdd) {
                fillType = 1;
            }
            long black = ColorKt.Color(0xFF000000L);
            ComposeJava.addPath(builder, nodes, fillType, null, ComposeJava.solidColor(black), 0.0F, null, 0.0F, 0.0F, 0, 0, 0.0F, 16372);
        } else {
            List nodes = VectorKt.addPathNodes(path);
            long black = ColorKt.Color(0xFF000000L);
            SolidColor strokeBrush = ComposeJava.solidColor(black);
            ComposeJava.addPath(builder, nodes, 0, null, null, 0.0F, strokeBrush, 0.0F, stroke, 1, 1, 0.0F, 15454);
        }
        // When present, the secondary path is always stroked at the same width, even when the
        // primary path is filled.
        if (secondary != null) {
            List nodes = VectorKt.addPathNodes(secondary);
            long black = ColorKt.Color(0xFF000000L);
            SolidColor strokeBrush = ComposeJava.solidColor(black);
            ComposeJava.addPath(builder, nodes, 0, null, null, 0.0F, strokeBrush, 0.0F, stroke, 1, 1, 0.0F, 15454);
        }
        return builder.build();
    }
}

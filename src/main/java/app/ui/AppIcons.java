package app.ui;

import java.util.List;

/**
 * Material icon vectors; each icon can be replaced by an override looked up by name.
 */
public final class AppIcons {
    /**
     * Holds the result of the ValueFactory(17) call in the static block; lazyIcon() reads it.
     */
    public static final G1.r iconLazy;

    static {
        // Creates the lazy values up front; only one of them is kept
        a.a_2.J(new ValueFactory(8));
        a.a_2.J(new ValueFactory(10));
        a.a_2.J(new ValueFactory(22));
        a.a_2.J(new ValueFactory(23));
        a.a_2.J(new ValueFactory(24));
        a.a_2.J(new ValueFactory(25));
        a.a_2.J(new ValueFactory(26));
        a.a_2.J(new ValueFactory(27));
        a.a_2.J(new ValueFactory(28));
        a.a_2.J(new ValueFactory(29));
        a.a_2.J(new ValueFactory(19));
        a.a_2.J(new ExtraValueFactory(0));
        a.a_2.J(new ExtraValueFactory(1));
        a.a_2.J(new ExtraValueFactory(2));
        a.a_2.J(new ExtraValueFactory(3));
        a.a_2.J(new ExtraValueFactory(4));
        a.a_2.J(new ExtraValueFactory(5));
        a.a_2.J(new ExtraValueFactory(6));
        a.a_2.J(new ExtraValueFactory(7));
        a.a_2.J(new ValueFactory(9));
        a.a_2.J(new ValueFactory(11));
        a.a_2.J(new ValueFactory(12));
        a.a_2.J(new ValueFactory(13));
        a.a_2.J(new ValueFactory(14));
        a.a_2.J(new ValueFactory(15));
        a.a_2.J(new ValueFactory(16));
        // Only this result is stored. The order of the calls above is the order in which the
        // factories are passed in.
        iconLazy = a.a_2.J(new ValueFactory(17));
        a.a_2.J(new ValueFactory(18));
        a.a_2.J(new ValueFactory(20));
        a.a_2.J(new ValueFactory(21));
    }

    /**
     * Lookup order is: override by name, then the static cache, then build. The override result is
     * never cached, so an override found on a later call still wins over a default that is already
     * cached.
     */
    public static l0.g_2 arrowBack() {
        l0.g_2 icon = IconOverrides.find("Back");
        if (icon == null) {
            icon = a.a_2.d;
            if (icon == null) {
                // The boolean is true for the AutoMirrored names and false for the others. Keep it
                // matched to the name prefix when adding icons.
                l0.e_2 builder = new l0.e_2("AutoMirrored.Rounded.ArrowBack", 24.0F, 24.0F, 24.0F, 24.0F, true, 96);
                int defaultFillType = l0.H_2.a;
                long black = app.graphics.B_2.b;
                f0.t0 fill = new f0.t0(black);
                M.l1_2 path = new M.l1_2(1);
                // Coordinates are in the 24x24 viewport units given to the builder above.
                path.h(19.0F, 11.0F);
                path.d(7.83F);
                path.g(4.88F, -4.88F);
                path.c(0.39F, -0.39F, 0.39F, -1.03F, 0.0F, -1.42F);
                path.c(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.g(-6.59F, 6.59F);
                path.c(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.g(6.59F, 6.59F);
                path.c(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                path.c(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                path.f(7.83F, 13.0F);
                path.d(19.0F);
                path.c(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.j(-0.45F, -1.0F, -1.0F, -1.0F);
                path.a();
                l0.e_2.a(builder, path.b, 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.b();
                // Stored only after the build completes. Without locking, two first calls may each
                // build the same vector, and the later write stays.
                a.a_2.d = icon;
            }
        }
        return icon;
    }

    public static l0.g_2 check() {
        l0.g_2 icon = IconOverrides.find("Check");
        if (icon == null) {
            icon = V1.a_2.d;
            if (icon == null) {
                l0.e_2 builder = new l0.e_2("Rounded.Check", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
                int defaultFillType = l0.H_2.a;
                long black = app.graphics.B_2.b;
                f0.t0 fill = new f0.t0(black);
                M.l1_2 path = new M.l1_2(1);
                path.h(9.0F, 16.17F);
                path.f(5.53F, 12.7F);
                path.c(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.c(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.g(4.18F, 4.18F);
                path.c(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                path.f(20.29F, 7.71F);
                path.c(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                path.c(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.f(9.0F, 16.17F);
                path.a();
                l0.e_2.a(builder, path.b, 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.b();
                V1.a_2.d = icon;
            }
        }
        return icon;
    }

    public static l0.g_2 chevronRight() {
        // The override key "ChevronRight" differs from the vector name below. Overrides must be
        // registered under this key.
        l0.g_2 icon = IconOverrides.find("ChevronRight");
        if (icon == null) {
            icon = o0.f_2.a_3;
            if (icon == null) {
                l0.e_2 builder = new l0.e_2("AutoMirrored.Rounded.KeyboardArrowRight", 24.0F, 24.0F, 24.0F, 24.0F, true, 96);
                int defaultFillType = l0.H_2.a;
                long black = app.graphics.B_2.b;
                f0.t0 fill = new f0.t0(black);
                M.l1_2 path = new M.l1_2(1);
                path.h(9.29F, 15.88F);
                path.f(13.17F, 12.0F);
                path.f(9.29F, 8.12F);
                path.c(-0.39F, -0.39F, -0.39F, -1.02F, 0.0F, -1.41F);
                path.c(0.39F, -0.39F, 1.02F, -0.39F, 1.41F, 0.0F);
                path.g(4.59F, 4.59F);
                path.c(0.39F, 0.39F, 0.39F, 1.02F, 0.0F, 1.41F);
                path.f(10.7F, 17.3F);
                path.c(-0.39F, 0.39F, -1.02F, 0.39F, -1.41F, 0.0F);
                path.c(-0.38F, -0.39F, -0.39F, -1.03F, 0.0F, -1.42F);
                path.a();
                l0.e_2.a(builder, path.b, 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.b();
                o0.f_2.a_3 = icon;
            }
        }
        return icon;
    }

    public static l0.g_2 close() {
        l0.g_2 icon = IconOverrides.find("Close");
        if (icon == null) {
            icon = a.a_2.e;
            if (icon == null) {
                l0.e_2 builder = new l0.e_2("Rounded.Close", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
                int defaultFillType = l0.H_2.a;
                long black = app.graphics.B_2.b;
                f0.t0 fill = new f0.t0(black);
                M.l1_2 path = new M.l1_2(1);
                path.h(18.3F, 5.71F);
                path.c(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.f(12.0F, 10.59F);
                path.f(7.11F, 5.7F);
                path.c(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                path.c(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.f(10.59F, 12.0F);
                path.f(5.7F, 16.89F);
                path.c(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.c(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                path.f(12.0F, 13.41F);
                path.g(4.89F, 4.89F);
                path.c(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                path.c(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                path.f(13.41F, 12.0F);
                path.g(4.89F, -4.89F);
                path.c(0.38F, -0.38F, 0.38F, -1.02F, 0.0F, -1.4F);
                path.a();
                l0.e_2.a(builder, path.b, 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.b();
                a.a_2.e = icon;
            }
        }
        return icon;
    }

    /**
     * Returns whatever iconLazy yields, cast to l0.g_2. It consults no override, unlike the named
     * icon methods.
     */
    public static l0.g_2 lazyIcon() {
        return (l0.g_2) iconLazy.getValue();
    }

    public static l0.g_2 info() {
        l0.g_2 icon = IconOverrides.find("Info");
        if (icon == null) {
            icon = V1.a_2.e;
            if (icon == null) {
                l0.e_2 builder = new l0.e_2("Rounded.Info", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
                int defaultFillType = l0.H_2.a;
                long black = app.graphics.B_2.b;
                f0.t0 fill = new f0.t0(black);
                M.l1_2 path = new M.l1_2(1);
                // The outline and two inner shapes are built into one path before it is added once
                // below.
                path.h(12.0F, 2.0F);
                path.b(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
                path.j(4.48F, 10.0F, 10.0F, 10.0F);
                path.j(10.0F, -4.48F, 10.0F, -10.0F);
                path.i(17.52F, 2.0F, 12.0F, 2.0F);
                path.a();
                path.h(12.0F, 17.0F);
                path.c(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
                path.k(-4.0F);
                path.c(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                path.j(1.0F, 0.45F, 1.0F, 1.0F);
                path.k(4.0F);
                path.c(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
                path.a();
                path.h(13.0F, 9.0F);
                path.e(-2.0F);
                path.f(11.0F, 7.0F);
                path.e(2.0F);
                path.k(2.0F);
                path.a();
                l0.e_2.a(builder, path.b, 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.b();
                V1.a_2.e = icon;
            }
        }
        return icon;
    }

    public static l0.g_2 search() {
        l0.g_2 icon = IconOverrides.find("Search");
        if (icon == null) {
            icon = o0.f_2.c;
            if (icon == null) {
                l0.e_2 builder = new l0.e_2("Rounded.Search", 24.0F, 24.0F, 24.0F, 24.0F, false, 96);
                int defaultFillType = l0.H_2.a;
                long black = app.graphics.B_2.b;
                f0.t0 fill = new f0.t0(black);
                M.l1_2 path = new M.l1_2(1);
                path.h(15.5F, 14.0F);
                path.e(-0.79F);
                path.g(-0.28F, -0.27F);
                path.c(1.2F, -1.4F, 1.82F, -3.31F, 1.48F, -5.34F);
                path.c(-0.47F, -2.78F, -2.79F, -5.0F, -5.59F, -5.34F);
                path.c(-4.23F, -0.52F, -7.79F, 3.04F, -7.27F, 7.27F);
                path.c(0.34F, 2.8F, 2.56F, 5.12F, 5.34F, 5.59F);
                path.c(2.03F, 0.34F, 3.94F, -0.28F, 5.34F, -1.48F);
                path.g(0.27F, 0.28F);
                path.k(0.79F);
                path.g(4.25F, 4.25F);
                path.c(0.41F, 0.41F, 1.08F, 0.41F, 1.49F, 0.0F);
                path.c(0.41F, -0.41F, 0.41F, -1.08F, 0.0F, -1.49F);
                path.f(15.5F, 14.0F);
                path.a();
                path.h(9.5F, 14.0F);
                path.b(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5F);
                path.i(7.01F, 5.0F, 9.5F, 5.0F);
                path.i(14.0F, 7.01F, 14.0F, 9.5F);
                path.i(11.99F, 14.0F, 9.5F, 14.0F);
                path.a();
                l0.e_2.a(builder, path.b, 0, "", fill, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 14336);
                icon = builder.b();
                o0.f_2.c = icon;
            }
        }
        return icon;
    }

    /**
     * Builds a 24x24 icon from path data. Bits 8, 0x10 and 0x20 of {@code defaults}
     * select the default value of the fill type, stroke width and secondary path.
     */
    public static l0.g_2 buildIcon(String name, String path, boolean filled, boolean isMirroringNeeded, float stroke,
            String secondaryPath, int defaults) {
        int fillType = 0;
        // isMirroringNeeded only picks the fill type here; the builder below always gets false.
        // Bit 8 forces the non-even-odd fill.
        boolean evenOdd = (defaults & 8) != 0 ? false : isMirroringNeeded;
        if ((defaults & 0x10) != 0) {
            // Bit 0x10 replaces any caller stroke width with 2.
            stroke = 2.0F;
        }
        String secondary;
        if ((defaults & 0x20) != 0) {
            // Bit 0x20 drops secondaryPath even when one is passed.
            secondary = null;
        } else {
            secondary = secondaryPath;
        }
        float defaultWidth;
        float defaultHeight = defaultWidth = 24;
        l0.e_2 builder = new l0.e_2(name, defaultWidth, defaultHeight, 24.0F, 24.0F, false, 224);
        // A filled main path ignores stroke. Stroke matters only for an outlined main path or the
        // secondary path.
        if (filled) {
            List nodes = l0.H_2.a(path);
            if (evenOdd) {
                // fillType 1 is used only for a filled path with evenOdd set; otherwise it stays
                // 0.
                fillType = 1;
            }
            long black = app.graphics.B_2.b;
            l0.e_2.a(builder, nodes, fillType, null, new f0.t0(black), 0.0F, null, 0.0F, 0.0F, 0, 0, 0.0F, 16372);
        } else {
            List nodes = l0.H_2.a(path);
            long black = app.graphics.B_2.b;
            f0.t0 strokeBrush = new f0.t0(black);
            l0.e_2.a(builder, nodes, 0, null, null, 0.0F, strokeBrush, 0.0F, stroke, 1, 1, 0.0F, 15454);
        }
        // The secondary path is always stroked, never filled, uses the same width as the main
        // outline, and is added after the main path.
        if (secondary != null) {
            List nodes = l0.H_2.a(secondary);
            long black = app.graphics.B_2.b;
            f0.t0 strokeBrush = new f0.t0(black);
            l0.e_2.a(builder, nodes, 0, null, null, 0.0F, strokeBrush, 0.0F, stroke, 1, 1, 0.0F, 15454);
        }
        return builder.b();
    }

    /**
     * The install and update icon, an arrow down onto a tray.
     */
    public static androidx.compose.ui.graphics.vector.ImageVector download() {
        return ScreenKitKt.getDownloadIcon();
    }
}

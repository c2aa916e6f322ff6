package app.ui;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Named type sizes: font size, line height, letter spacing (em) and weight.
 */
public abstract class TypeScale {
    /**
     * Each spec lists size, line height, letter spacing in em, and weight. The sizes decide the
     * bucket through bucketFor, which in turn decides whether Typography halves the spacing.
     */
    public static final TypeSpec largeTitle = new TypeSpec(34.0f, 41.0f, -0.74f, 700);
    public static final TypeSpec title1 = new TypeSpec(28.0f, 34.0f, -0.58f, 700);
    public static final TypeSpec title2 = new TypeSpec(22.0f, 28.0f, -0.40f, 700);
    public static final TypeSpec title3 = new TypeSpec(20.0f, 25.0f, -0.33f, 600);
    public static final TypeSpec headline = new TypeSpec(17.0f, 22.0f, -0.22f, 600);
    public static final TypeSpec bodyL = new TypeSpec(17.0f, 22.0f, -0.22f, 400);
    public static final TypeSpec callout = new TypeSpec(16.0f, 21.0f, -0.18f, 400);
    public static final TypeSpec subhead = new TypeSpec(15.0f, 20.0f, -0.14f, 400);
    public static final TypeSpec footnote = new TypeSpec(13.0f, 18.0f, -0.04f, 400);
    public static final TypeSpec caption1 = new TypeSpec(12.0f, 16.0f, 0.0f, 400);
    public static final TypeSpec caption2 = new TypeSpec(11.0f, 14.0f, 0.05f, 500);
    public static final TypeSpec sectionHeader = new TypeSpec(13.0f, 18.0f, 0.0f, 400);

    static {
        Pair[] pairs = {
            new Pair("largeTitle", largeTitle),
            new Pair("title1", title1),
            new Pair("title2", title2),
            new Pair("title3", title3),
            new Pair("headline", headline),
            new Pair("bodyL", bodyL),
            new Pair("callout", callout),
            new Pair("subhead", subhead),
            new Pair("footnote", footnote),
            new Pair("caption1", caption1),
            new Pair("caption2", caption2),
            new Pair("sectionHeader", sectionHeader)
        };
        // Every spec field is paired here with its own name in a Pair before being passed to
        // MapsKt.mapOf.
        MapsKt.mapOf(pairs);
    }

    /**
     * Maps a font size to one of the buckets 14 / 18 / 24 / 32.
     */
    public static int bucketFor(float sizeSp) {
        if (sizeSp < 17.0f) {
            return 14;
        }
        else if (sizeSp < 22.0f) {
            return 18;
        }
        else if (sizeSp < 30.0f) {
            return 24;
        }
        else {
            return 32;
        }
    }
}

package app.ui;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Result;
import kotlin.ResultKt;

/**
 * Holds three colours and one scale factor, and builds every named style once in the constructor.
 * Changing a colour or the scale means building a new Typography.
 */
public final class Typography {
    public final FontFamily primaryColor;
    public final FontFamily secondaryColor;
    public final FontFamily tertiaryColor;
    public final float scale;

    public final TextStyle largeTitleStyle;
    public final TextStyle title1Style;
    public final TextStyle title2Style;
    public final TextStyle title3Style;
    public final TextStyle headlineStyle;
    public final TextStyle bodyLStyle;
    public final TextStyle calloutStyle;
    public final TextStyle subheadStyle;
    public final TextStyle footnoteStyle;
    public final TextStyle caption1Style;
    public final TextStyle sectionHeaderStyle;

    public Typography(final FontFamily primaryColor, final FontFamily secondaryColor, final FontFamily tertiaryColor, final float scale) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.scale = scale;
        this.largeTitleStyle = this.createTextStyle(TypeScale.largeTitle, primaryColor);
        this.title1Style = this.createTextStyle(TypeScale.title1, primaryColor);
        this.title2Style = this.createTextStyle(TypeScale.title2, primaryColor);
        this.title3Style = this.createTextStyle(TypeScale.title3, primaryColor);
        this.headlineStyle = this.createTextStyle(TypeScale.headline, primaryColor);
        // Body-sized and smaller styles use the secondary colour. The title and headline styles
        // above use the primary colour.
        this.bodyLStyle = this.createTextStyle(TypeScale.bodyL, secondaryColor);
        this.calloutStyle = this.createTextStyle(TypeScale.callout, secondaryColor);
        this.subheadStyle = this.createTextStyle(TypeScale.subhead, secondaryColor);
        this.footnoteStyle = this.createTextStyle(TypeScale.footnote, secondaryColor);
        this.caption1Style = this.createTextStyle(TypeScale.caption1, secondaryColor);
        this.createTextStyle(TypeScale.caption2, tertiaryColor);
        this.sectionHeaderStyle = this.createTextStyle(TypeScale.sectionHeader, secondaryColor);
    }

    /**
     * Size, line height and letter spacing are all multiplied by scale. At scale 1.5, callout's 16
     * sp becomes 24 and its 21 sp line height becomes 31.5.
     */
    public final TextStyle createTextStyle(final TypeSpec textStyle, final FontFamily colorRef) {
        FontFamily family = colorRef;
        final float factor = this.scale;
        final long sp = ComposeJava.textUnit(textStyle.sizeSp * factor, 4294967296L);
        final float lineHeightSp = textStyle.lineHeightSp;
        final long sp2 = ComposeJava.textUnit(lineHeightSp * factor, 4294967296L);
        final FontWeight fontWeight = new FontWeight(textStyle.weight);
        float letterSpacingEm;
        // Sizes of 17 and up fall outside bucket 14, so their letter spacing is halved. Headline's
        // -0.22 becomes -0.11 before scaling; footnote's -0.04 at 13 stays.
        if (TypeScale.bucketFor(textStyle.sizeSp) > 14) {
            letterSpacingEm = textStyle.letterSpacingEm * 0.5f;
        }
        else {
            letterSpacingEm = textStyle.letterSpacingEm;
        }
        final long letterSpacing = ComposeJava.textUnit(letterSpacingEm * factor, 4294967296L);
        // The default family is swapped for the cached family of the size bucket, if it loads
        if (colorRef != null && colorRef == (FontFamily) FontWeightCache.lazyWeights.getValue()) {
            Object cached;
            try {
                cached = FontWeightCache.getFontWeight(TypeScale.bucketFor(textStyle.sizeSp));
            } catch (final Throwable error) {
                cached = ResultKt.createFailure(error);
            }
            // A G1.n_2 result keeps the value passed in. Any other result from the cache replaces
            // it.
            family = (FontFamily) (cached instanceof Result.Failure ? family : cached);
        }
        return ComposeJava.textStyle(0L, sp, fontWeight, family, null, letterSpacing, 0, sp2, 16645977);
    }

    /**
     * Returns null for any key not listed. "button" and "label" use their own specs instead of
     * TypeScale entries.
     */
    public final TextStyle textStyleFor(final String s) {
        TextStyle style = null;
        TypeSpec l;
        switch (s) {
            case "button": {
                l = new TypeSpec(16.0f, 20.0f, -0.18f, 600);
                break;
            }
            case "secondary": {
                l = TypeScale.footnote;
                break;
            }
            case "body": {
                l = TypeScale.callout;
                break;
            }
            case "label": {
                l = new TypeSpec(13.0f, 18.0f, -0.04f, 500);
                break;
            }
            case "title": {
                l = TypeScale.title3;
                break;
            }
            case "caption": {
                l = TypeScale.caption1;
                break;
            }
            case "heading": {
                l = TypeScale.headline;
                break;
            }
            case "bodySmall": {
                l = TypeScale.footnote;
                break;
            }
            case "display": {
                l = TypeScale.title1;
                break;
            }
            default: {
                l = null;
                break;
            }
        }
        if (l != null) {
            FontFamily colorRef;
            // Only button and label take the tertiary colour, and only title, heading and display
            // take the primary one. Every other known key gets the secondary colour.
            switch (s) {
                case "button": {
                    colorRef = this.tertiaryColor;
                    break;
                }
                case "label": {
                    colorRef = this.tertiaryColor;
                    break;
                }
                case "title": {
                    colorRef = this.primaryColor;
                    break;
                }
                case "heading": {
                    colorRef = this.primaryColor;
                    break;
                }
                case "display": {
                    colorRef = this.primaryColor;
                    break;
                }
                default: {
                    colorRef = this.secondaryColor;
                    break;
                }
            }
            style = this.createTextStyle(l, colorRef);
        }
        return style;
    }
}

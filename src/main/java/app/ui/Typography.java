package app.ui;

/**
 * Holds three colours and one scale factor, and builds every named style once in the constructor.
 * Changing a colour or the scale means building a new Typography.
 */
public final class Typography {
    public final K0.r primaryColor;
    public final K0.r secondaryColor;
    public final K0.r tertiaryColor;
    public final float scale;

    public final F0.V_2 largeTitleStyle;
    public final F0.V_2 title1Style;
    public final F0.V_2 title2Style;
    public final F0.V_2 title3Style;
    public final F0.V_2 headlineStyle;
    public final F0.V_2 bodyLStyle;
    public final F0.V_2 calloutStyle;
    public final F0.V_2 subheadStyle;
    public final F0.V_2 footnoteStyle;
    public final F0.V_2 caption1Style;
    public final F0.V_2 sectionHeaderStyle;

    public Typography(final K0.r primaryColor, final K0.r secondaryColor, final K0.r tertiaryColor, final float scale) {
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
    public final F0.V_2 createTextStyle(final TypeSpec textStyle, final K0.r colorRef) {
        K0.r family = colorRef;
        final float factor = this.scale;
        final long sp = V1.a_2.T(textStyle.sizeSp * factor, 4294967296L);
        final float lineHeightSp = textStyle.lineHeightSp;
        final long sp2 = V1.a_2.T(lineHeightSp * factor, 4294967296L);
        final K0.K_2 fontWeight = new K0.K_2(textStyle.weight);
        float letterSpacingEm;
        // Sizes of 17 and up fall outside bucket 14, so their letter spacing is halved. Headline's
        // -0.22 becomes -0.11 before scaling; footnote's -0.04 at 13 stays.
        if (TypeScale.bucketFor(textStyle.sizeSp) > 14) {
            letterSpacingEm = textStyle.letterSpacingEm * 0.5f;
        }
        else {
            letterSpacingEm = textStyle.letterSpacingEm;
        }
        final long letterSpacing = V1.a_2.T(letterSpacingEm * factor, 4294967296L);
        // The default family is swapped for the cached family of the size bucket, if it loads
        if (colorRef != null && colorRef == (K0.r) FontWeightCache.defaultFamily.getValue()) {
            Object cached;
            try {
                cached = FontWeightCache.getFontWeight(TypeScale.bucketFor(textStyle.sizeSp));
            } catch (final Throwable error) {
                cached = o0.f_2.t(error);
            }
            // A G1.n_2 result keeps the value passed in. Any other result from the cache replaces
            // it.
            family = (K0.r) (cached instanceof G1.n_2 ? family : cached);
        }
        return new F0.V_2(0L, sp, fontWeight, family, null, letterSpacing, 0, sp2, 16645977);
    }

    /**
     * Returns null for any key not listed. "button" and "label" use their own specs instead of
     * TypeScale entries.
     */
    public final F0.V_2 textStyleFor(final String s) {
        F0.V_2 style = null;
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
            K0.r colorRef;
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

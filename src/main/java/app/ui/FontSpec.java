package app.ui;

public final class FontSpec {
    public final String family;
    public final FontVariant weight;

    /**
     * The weight defaults to FontVariant.Regular.
     */
    public FontSpec(String family) {
        this(family, FontVariant.Regular);
    }

    public FontSpec(String family, FontVariant fontWeight) {
        this.family = family;
        this.weight = fontWeight;
    }

}

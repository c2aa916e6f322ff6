package app.ui;

public final class SelfReference implements u0.S_2 {
    @Override
    public Object i() {
        // Returns this very instance, not a copy.
        return this;
    }
}

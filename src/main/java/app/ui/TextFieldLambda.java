/*
 * Carries every argument of one AppComponents.FieldCard call and replays them, in constructor
 * order, when Compose invokes it with a Composer. The three changed masks are stored separately
 * and passed after the composer.
 */
package app.ui;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.input.VisualTransformation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final boolean $enabled;
    public final boolean $focused;
    public final Function2 $leadingIcon;
    public final VisualTransformation $textStyle;
    public final Shape $shape;
    public final int $$changed1;
    public final int $$changed2;
    public final int $$changed;
    public final Modifier $modifier;
    public final Function2 $trailingIcon;
    public final KeyboardOptions $keyboardOptions;
    public final KeyboardActions $keyboardActions;
    public final int $imeAction;
    public final int $keyboardType;
    public final String $text;
    public final boolean $isError;
    public final boolean $readOnly;
    public final boolean $singleLine;
    public final String $supportingText;
    public final boolean $interactionEnabled;
    public final Function1 $onTextChange;
    public final String $placeholder;
    public final String $prefix;
    public final String $suffix;
    public final boolean $visualTransformation;

    /**
     * Positional mapping: str goes to $text, and str2 to str4 fill placeholder, prefix and suffix.
     * z is enabled, and i and i2 are keyboard type and IME action. z2 to z4 are readOnly,
     * singleLine and isError, and str5 is supportingText. z5 to z7 are visualTransformation,
     * interactionEnabled and focused, and i3 to i5 are the three changed masks.
     */
    public TextFieldLambda(String str, Function1 onTextChange, Modifier modifier, String str2,
        String str3, String str4, Function2 leadingIcon, Function2 trailingIcon, boolean z,
        int i, int i2, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions,
        VisualTransformation textStyle, boolean z2, boolean z3, boolean z4, String str5, boolean z5, boolean z6,
        boolean z7, Shape shape, int i3, int i4, int i5) {
        this.$text = str;
        this.$onTextChange = onTextChange;
        this.$modifier = modifier;
        this.$placeholder = str2;
        this.$prefix = str3;
        this.$suffix = str4;
        this.$leadingIcon = leadingIcon;
        this.$trailingIcon = trailingIcon;
        this.$enabled = z;
        this.$keyboardType = i;
        this.$imeAction = i2;
        this.$keyboardOptions = keyboardOptions;
        this.$keyboardActions = keyboardActions;
        this.$textStyle = textStyle;
        this.$readOnly = z2;
        this.$singleLine = z3;
        this.$isError = z4;
        this.$supportingText = str5;
        this.$visualTransformation = z5;
        this.$interactionEnabled = z6;
        this.$focused = z7;
        this.$shape = shape;
        this.$$changed = i3;
        this.$$changed1 = i4;
        this.$$changed2 = i5;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        Composer currentComposer = (Composer) composer;
        // Only the first mask gets its lowest bit set; the second and third pass through
        // updateChangedFlags as stored, and the trailing argument is always 0. The arguments are
        // positional, so a change to FieldCard's parameter order has to be mirrored here and in
        // the constructor.
        AppComponents.INSTANCE.FieldCard(this.$text, this.$onTextChange, this.$modifier, this.$placeholder, this.$prefix, this.$suffix, this.$leadingIcon, this.$trailingIcon, this.$enabled, this.$keyboardType, this.$imeAction, this.$keyboardOptions, this.$keyboardActions, this.$textStyle, this.$readOnly, this.$singleLine, this.$isError, this.$supportingText, this.$visualTransformation, this.$interactionEnabled, this.$focused, this.$shape, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed2), 0);
        return Unit.INSTANCE;
    }
}

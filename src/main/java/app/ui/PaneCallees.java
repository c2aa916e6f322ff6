package app.ui;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * What {@link PaneLayouts} and {@link PaneContentLambda}, written in the compiler's lowered form,
 * need of Compose that Kotlin cannot reach there: the composable callees in their compiled form
 * (composer and changed flags passed explicitly), which Kotlin calls only from composable code, and
 * the members Compose publishes for inlined code only (layout node setters, scopes, measure
 * policies, modifier materialization, changed-flag updates).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PaneCallees {
    private PaneCallees() {
    }

    /** {@code BoxWithConstraints}; a null contentAlignment leaves it at its default (TopStart). */
    public static void boxWithConstraints(Modifier modifier, Alignment contentAlignment, boolean propagateMinConstraints,
                                          Function3 content, Composer composer, int changed) {
        BoxWithConstraintsKt.BoxWithConstraints(modifier, contentAlignment, propagateMinConstraints, content, composer,
                changed, contentAlignment == null ? 0x2 : 0);
    }

    /**
     * {@code AnimatedContent}; a null contentAlignment or contentKey leaves it at its default
     * (TopStart, the target state itself).
     */
    public static void animatedContent(Object targetState, Modifier modifier, Function1 transitionSpec,
                                       Alignment contentAlignment, String label, Function1 contentKey,
                                       Function4 content, Composer composer, int changed) {
        AnimatedContentKt.AnimatedContent(targetState, modifier, transitionSpec, contentAlignment, label, contentKey,
                content, composer, changed, (contentAlignment == null ? 0x8 : 0) | (contentKey == null ? 0x20 : 0));
    }

    /** The measure policy of a {@code Box}, cached for the common alignments. */
    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    /** The measure policy of a {@code Column}, remembered for its arrangement and alignment. */
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical verticalArrangement,
                                                    Alignment.Horizontal horizontalAlignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed);
    }

    /** The measure policy of a {@code Row}, remembered for its arrangement and alignment. */
    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal horizontalArrangement,
                                                 Alignment.Vertical verticalAlignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, changed);
    }

    /** The scope a {@code Column} hands its content. */
    public static ColumnScope columnScope() {
        return ColumnScopeInstance.INSTANCE;
    }

    /** The scope a {@code Row} hands its content. */
    public static RowScope rowScope() {
        return RowScopeInstance.INSTANCE;
    }

    /** {@code ComposeUiNode.Constructor}: creates the layout node of a layout. */
    public static Function0<Object> nodeConstructor() {
        return (Function0) ComposeUiNode.Companion.getConstructor();
    }

    /** {@code ComposeUiNode.SetMeasurePolicy}. */
    public static Function2<Object, Object, Unit> setMeasurePolicy() {
        return (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();
    }

    /** {@code ComposeUiNode.SetResolvedCompositionLocals}. */
    public static Function2<Object, Object, Unit> setResolvedCompositionLocals() {
        return (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    }

    /** {@code ComposeUiNode.SetCompositeKeyHash}. */
    public static Function2<Object, Object, Unit> setCompositeKeyHash() {
        return (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash();
    }

    /** {@code ComposeUiNode.SetModifier}. */
    public static Function2<Object, Object, Unit> setModifier() {
        return (Function2) ComposeUiNode.Companion.getSetModifier();
    }

    /**
     * {@code Updater.set(value, block)} on the node being updated: applies block with value when
     * the node is new or value differs from the one remembered.
     */
    public static void set(Composer composer, Object value, Function2<Object, Object, Unit> block) {
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    /** {@code Composer.materializeModifier(modifier)}: resolves the composed parts of a modifier. */
    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    /** {@code updateChangedFlags(flags)}: the changed flags a restart passes on. */
    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}

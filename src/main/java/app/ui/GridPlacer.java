/*
 * Placement callback that positions pre-measured children row by row. Within a row, each child
 * sits a fixed horizontal step further right per column. Each row starts below the previous one by
 * that row's recorded height plus a gap.
 */
package app.ui;

import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Placeable.PlacementScope;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GridPlacer implements Function1 {
    public final ArrayList rows;
    public final ArrayList rowWidths;
    public final int gap;
    /**
     * stride and offset are only ever used as a sum, which gives the horizontal step between
     * columns.
     */
    public final int stride;
    public final int offset;

    public GridPlacer(ArrayList rows, ArrayList rowWidths, int gap, int stride, int offset) {
        this.rows = rows;
        this.rowWidths = rowWidths;
        this.gap = gap;
        this.stride = stride;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object p1) {
        final PlacementScope placementScope = (PlacementScope) p1;
        int rowIndex = 0;
        int y = 0;
        for (Object row : this.rows) {
            final int nextRowIndex = rowIndex + 1;
            // A counter goes negative only on int overflow. Kotlin's throwIndexOverflow then
            // throws, so the throw null after it is not reached.
            if (rowIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            final Iterator iterator = ((List) row).iterator();
            int column = 0;
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                final int nextColumn = column + 1;
                if (column < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // x is column × (stride + offset); with stride 122 and offset 16, column 2 lands
                // at 276. Every child is placed at zIndex 0.
                placementScope.place((Placeable) next, (this.stride + this.offset) * column, y, 0.0f);
                column = nextColumn;
            }
            // The row's recorded height is used as its vertical advance, plus gap. rowWidths needs
            // an entry for every row, or get throws.
            y += ((Number) this.rowWidths.get(rowIndex)).intValue() + this.gap;
            rowIndex = nextRowIndex;
        }
        return Unit.INSTANCE;
    }
}

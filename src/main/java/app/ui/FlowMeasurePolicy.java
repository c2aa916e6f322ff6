/*
 * Lays children out in a grid of equal square cells. It picks a column count from maxLines and the
 * available width, measures every child at the cell size, splits the results into rows and hands
 * them to GridPlacer. The column count is capped by how many minimum-size cells fit. The layout
 * height is the tallest child per row summed, plus row gaps. Width and height are both clamped to
 * the incoming constraints.
 */
package app.ui;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Constraints;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SlidingWindowKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class FlowMeasurePolicy extends JavaMeasurePolicy<Constraints> {
    /**
     * wrap picks the minimum cell size passed to roundToPx: 64 when true, 104 when false.
     */
    public final boolean wrap;
    public final int maxLines;

    public FlowMeasurePolicy(int maxLines, boolean wrap) {
        this.wrap = wrap;
        this.maxLines = maxLines;
    }

    @Override
    public final MeasureResult measure(final MeasureScope measureScope, final List list, final Constraints constraints) {
        final int spacing = ComposeJavaLayout.roundToPx(measureScope, Dimensions.spacingMedium());
        final int cellSize = ComposeJavaLayout.roundToPx(measureScope, this.wrap ? 64 : 104);
        // maxLines serves as the wanted column count and is raised to 1 if it is zero or negative.
        int columns = this.maxLines;
        if (columns < 1) {
            columns = 1;
        }
        int width;
        if (ComposeJavaLayout.hasBoundedWidth(constraints)) {
            width = ComposeJavaLayout.maxWidth(constraints);
        }
        else {
            // With unbounded width, the width is just enough for the wanted columns at minimum
            // cell size, so fitting below equals columns.
            width = cellSize * columns + (columns - 1) * spacing;
        }
        // Counts how many cells fit with spacing between each; adding one spacing to the width
        // covers there being one gap fewer than cells. For example, width 400, spacing 16 and cell
        // 104 give 416 / 120 = 3.
        final int fitting = (width + spacing) / (cellSize + spacing);
        if (columns > fitting) {
            columns = fitting;
        }
        // Keeps at least one column even when the width is narrower than one cell.
        if (columns < 1) {
            columns = 1;
        }
        // Splits what remains after the gaps evenly. Continuing the example, (400 − 2 × 16) / 3 =
        // 122, and the 2 px remainder is left unused.
        int itemSize = (width - (columns - 1) * spacing) / columns;
        if (itemSize < 0) {
            itemSize = 0;
        }
        // Three or more columns get the larger row gap.
        final int rowGap = ComposeJavaLayout.roundToPx(measureScope, columns >= 3 ? Dimensions.spacingLarge() : Dimensions.spacingMedium());
        final ArrayList placeables = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            placeables.add(ComposeJavaLayout.measure((Measurable) iterator.next(), ComposeJavaLayout.constraints(itemSize, itemSize, 0, 12)));
        }
        // Kotlin's window check throws for a size or step that is not positive; columns is at
        // least 1 here.
        SlidingWindowKt.checkWindowSizeStep(columns, columns);
        final int size = placeables.size();
        final int fullRows = size / columns;
        final int partialRow = size % columns == 0 ? 0 : 1;
        final ArrayList rows = new ArrayList<>(fullRows + partialRow);
        // Chunks the placeables into rows of columns items, with the last row holding the
        // remainder. The start >= 0 test stops the loop if start overflows.
        for (int start = 0; start >= 0 && start < size; start += columns) {
            int count = size - start;
            if (columns <= count) {
                count = columns;
            }
            final ArrayList row = new ArrayList<>(count);
            for (int index = 0; index < count; index++) {
                row.add(placeables.get(index + start));
            }
            rows.add(row);
        }
        // Each entry is the tallest child height in its row. Every row holds at least one item
        // because start < size, so the NoSuchElementException path is not reached.
        final ArrayList rowWidths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (Object row : rows) {
            final Iterator rowIterator = ((List) row).iterator();
            if (!rowIterator.hasNext()) {
                throw new NoSuchElementException();
            }
            int largest = ((Placeable) rowIterator.next()).getHeight();
            while (rowIterator.hasNext()) {
                final int width2 = ((Placeable) rowIterator.next()).getHeight();
                if (largest < width2) {
                    largest = width2;
                }
            }
            rowWidths.add(Integer.valueOf(largest));
        }
        int total = 0;
        for (Object rowWidth : rowWidths) {
            total += ((Number) rowWidth).intValue();
        }
        final int gaps = rows.size() - 1;
        // With no children there are no rows, so gaps is -1 and is clamped to 0, giving height 0.
        final int height = (gaps < 0 ? 0 : gaps) * rowGap + total;
        final int layoutWidth = ComposeJavaLayout.constrainWidth(width, constraints);
        final int layoutHeight = ComposeJavaLayout.constrainHeight(height, constraints);
        // itemSize becomes the placer's stride and spacing its offset, so a column's x is
        // (itemSize + spacing) × column.
        final GridPlacer placer = new GridPlacer(rows, rowWidths, rowGap, itemSize, spacing);
        return measureScope.layout(layoutWidth, layoutHeight, MapsKt.emptyMap(), placer);
    }
}

package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;

public final class ThemeState {
    public final SnapshotStateMap gestureState;
    public final SnapshotStateList scrollState;
    public final MutableState themeState;
    public int counter;

    public ThemeState() {
        this.gestureState = new SnapshotStateMap();
        this.scrollState = new SnapshotStateList();
        // themeState starts from an Offset holding 0L, together with structuralEqualityPolicy().
        this.themeState = SnapshotStateKt.mutableStateOf(ComposeJava.boxedOffset(0L), SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * Stores where the element under {@code key} sits, in root coordinates, in gestureState.
     */
    public void track(String key, LayoutCoordinates coords) {
        this.gestureState.put(key, ComposeJava.boxedOffset(LayoutCoordinatesKt.positionInRoot(coords)));
    }

    /**
     * Stores where the host's root sits, in root coordinates, in themeState.
     */
    public void updateRoot(LayoutCoordinates coords) {
        this.themeState.setValue(ComposeJava.boxedOffset(LayoutCoordinatesKt.positionInRoot(coords)));
    }
}

package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;

public final class ThemeState {
    public final SnapshotStateMap<String, Rect> anchorBounds;
    public final SnapshotStateList<FlyingItem> scrollState;
    public final MutableState themeState;
    public int counter;

    public ThemeState() {
        this.anchorBounds = new SnapshotStateMap<>();
        this.scrollState = new SnapshotStateList<>();
        // themeState starts from an Offset holding 0L, together with structuralEqualityPolicy().
        this.themeState = SnapshotStateKt.mutableStateOf(ComposeJava.boxedOffset(0L), SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * Stores the bounds of the element under {@code key}, in root coordinates, in anchorBounds.
     */
    public void track(String key, LayoutCoordinates coords) {
        this.anchorBounds.put(key, LayoutCoordinatesKt.boundsInRoot(coords));
    }

    /** Where each tracked element sits, by key: the start and end of a flight. */
    public SnapshotStateMap<String, Rect> getAnchors() {
        return this.anchorBounds;
    }

    /** The flights under way. */
    public SnapshotStateList<FlyingItem> getTrips() {
        return this.scrollState;
    }

    /** The id the next flight takes. */
    public int getNextId() {
        return this.counter;
    }

    public void setNextId(int id) {
        this.counter = id;
    }

    /**
     * Stores where the host's root sits, in root coordinates, in themeState.
     */
    public void updateRoot(LayoutCoordinates coords) {
        this.themeState.setValue(ComposeJava.boxedOffset(LayoutCoordinatesKt.positionInRoot(coords)));
    }
}

package app.ui

/** A rounded rectangle with smoothed ("continuous") corners of the given radius in dp. */
typealias ContinuousShape = RoundedCornerShape

typealias ContinuousCornerShape = RoundedCornerShape

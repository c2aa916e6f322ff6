package app.ui

/** The state of the icon flights: anchors, items in the air and the root offset. */
typealias FlightState = ThemeState

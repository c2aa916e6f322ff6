package `fun`.harshit.keelstore

/** One catalog app's lifecycle state. */
enum class StoreState { NOT_INSTALLED, INSTALLED, UPDATE, UNAVAILABLE }

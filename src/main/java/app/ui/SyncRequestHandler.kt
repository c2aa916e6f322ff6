package app.ui

/** Runs a requested action and tells the user about it; the app side knows it as [RequestHandler]. */
typealias RequestHandler = SyncRequestHandler

/**
 * Shows [actionId] as a message; with a [target], offers it as an action that runs [actionCall].
 * [SyncStarter] implements it over a snackbar host.
 */
interface SyncRequestHandler {
    fun requestAction(actionId: String, target: String?, actionCall: (() -> Unit)?)
}

/*
 * Holds a progress snapshot: how many items are done, the total, and the current label.
 */
package `fun`.harshit.keelstore

class Batch(val done: Int, val total: Int, val current: String)

package `fun`.harshit.keelstore

import kotlinx.serialization.json.JsonObject

/**
 * One tool: a name, a description, a sensitivity ("read", "write" or
 * "sensitive"), its [ToolParam]s and [run], mapping JSON args to a result
 * string. [SuiteRegistry.dispatch] caps results at [SuiteRegistry.MAX] characters.
 */
class SuiteTool(
    val name: String,
    val desc: String,
    val sensitivity: String,
    val params: List<ToolParam>,
    val run: (JsonObject) -> String,
)

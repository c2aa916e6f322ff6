/*
 * Holds a list of SuiteTool entries and routes a named call with JSON arguments to the matching
 * tool. dispatch finds the tool by name, parses the arguments with parseArgs, checks required
 * params, runs the tool and trims the output with clip. Lookup, argument and tool failures come
 * back as result strings rather than exceptions; only cancellation propagates. describe renders
 * the same list as a JSON catalog, and problems reports duplicate or malformed entries.
 */
package `fun`.harshit.keelstore

import java.util.concurrent.CancellationException

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object SuiteRegistry {

    const val MAX = 4000

    fun names(t: List<SuiteTool>): List<String> = t.map { it.name }

    val SENS = setOf("read", "write", "sensitive")

    /** Self-test: names unique, sensitivities known, names/descriptions present. */
    fun problems(t: List<SuiteTool>): List<String> {
        val out = mutableListOf<String>()
        // Comparing the set size to the list size yields a single message however many names
        // repeat.
        if (t.map { it.name }.toSet().size != t.size) out += "duplicate names"
        for (x in t) {
            if (x.sensitivity !in SENS) out += "${x.name}: bad sensitivity"
            if (x.desc.isBlank()) out += "${x.name}: no description"
            if (!x.name.matches(Regex("[a-z][a-z0-9_]*"))) out += "${x.name}: bad name"
        }
        return out
    }

    /** The tool catalog as a JSON array string. */
    fun describe(t: List<SuiteTool>): String = buildJsonArray {
        for (x in t) add(buildJsonObject {
            put("name", x.name)
            put("description", x.desc)
            put("params", buildJsonObject {
                for (p in x.params) put(p.name, buildJsonObject {
                    put("type", p.type); put("description", p.desc); put("required", p.required)
                })
            })
            put("sensitivity", x.sensitivity)
        })
    }.toString()

    fun dispatch(t: List<SuiteTool>, name: String, argsJson: String?): String {
        val tool = t.firstOrNull { it.name == name }
            ?: return "Unknown tool $name. Available: ${names(t).joinToString(", ")}."
        val args = parseArgs(argsJson)
            ?: return "args must be a JSON object."
        // Only an absent key counts as missing; a key sent as JSON null is a JsonNull element, not
        // Kotlin null, so it passes.
        val missing = tool.params.firstOrNull { it.required && args[it.name] == null }
        if (missing != null)
            return "Missing required argument ${missing.name}: ${missing.desc}"
        return try {
            clip(tool.run(args))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.message?.take(300) ?: "The tool failed."
        }
    }

    fun parseArgs(json: String?): JsonObject? = runCatching {
        // Null or blank input becomes an empty object; malformed JSON or a non-object such as an
        // array gives null.
        Json.parseToJsonElement(json?.takeIf { it.isNotBlank() } ?: "{}") as? JsonObject
    }.getOrNull()

    /** Cuts [s] to at most [max] characters, preferably at a line break, noting the dropped lines. */
    fun clip(s: String, max: Int = MAX): String {
        if (s.length <= max) return s
        // Reserves 24 characters for the suffix; with max 4000, a newline at or before index 3976
        // but at or after 2000 is the cut, otherwise the cut is 3976.
        var cut = s.lastIndexOf('\n', max - 24).takeIf { it >= max / 2 } ?: (max - 24)
        val more = s.drop(cut).count { it == '\n' }.coerceAtLeast(1)
        return s.take(cut) + "\n...and $more more"
    }
}

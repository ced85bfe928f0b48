/*
 * Holds one record in fifteen mutable fields, and its companion builds records from string-keyed
 * maps, putting keys such as tag, time and chapter into differently named fields.
 */
package cn.lantatra.libv.data

class Template(
    var where: String,
    var mainClassification: String,
    var content: String,
    var title: String,
    var id: Int,
    var date: String,
    var onlineId: String,
    var isOnline: Int,
    var subClassification: String?,
    var mode: Int,
    var rank: Int,
    var fid: String,
    var pid: String,
    var timestamp: Long,
    var type: Int
) {
    companion object {
        // 将 Map 转换为 Passage 实体类
        fun convertToPassage(s: Map<String, Any?>): Template {
            // Fields read with as Int throw if the key is missing or holds another type, while
            // toString fields turn a missing key into the text "null"; where is always empty, only
            // subClassification may be null, and timestamp parses the value's text, so 42 or "42"
            // both give 42L.
            return Template(
                where = "", // 根据需要进行赋值
                mainClassification = s["tag"].toString(),
                date = s["time"].toString(),
                id = s["id"] as Int,
                content = s["content"].toString(),
                title = s["title"].toString(),
                onlineId = s["onlineId"].toString(),
                isOnline = s["isOnline"] as Int,
                subClassification = s["chapter"]?.toString(),
                mode = s["mode"] as Int,
                rank = s["rank"] as Int,
                fid = s["fid"].toString(),
                pid = s["pid"].toString(),
                timestamp = s["timestamp"].toString().toLong(),
                type = s["type"] as Int
            )
        }
        // 将 List<Map<String, Any?>> 转换为 List<Passage>
        fun convertListToPassageList(l: List<Map<String, Any?>>): List<Template> {
            // Converts in list order and stops at the first map that throws.
            return l.map { map ->
                convertToPassage(map)
            }
        }
    }
}

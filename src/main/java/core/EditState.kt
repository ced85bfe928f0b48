package core

/**
 * The passage being edited in view.passage.EditorActivity, shared by its pages and kept across
 * recreation through the activity's saved state. mode 0 shows only the preview.
 */
object EditState {
    @JvmField var id = -1
    @JvmField var book: String? = null
    @JvmField var chapter: String? = null
    @JvmField var title: String? = null
    @JvmField var content: String? = null
    @JvmField var saved = false
    @JvmField var fromFile = false
    @JvmField var onlineId: String? = "undefined"
    @JvmField var isOnline = 0
    @JvmField var mode = 1
    @JvmField var rank = 0
    @JvmField var category = 0
    @JvmField var modifiedTime: String? = null
    @JvmField var createdTime: String? = null
    @JvmField var isDark = false
    @JvmField var theme = 0
}

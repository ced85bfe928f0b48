package cn.lantatra.libv.widget

/** MiaodiEditText's own caret: HULU blinks as the system caret does, STABLE stays lit. */
enum class CursorType { HULU, STABLE }

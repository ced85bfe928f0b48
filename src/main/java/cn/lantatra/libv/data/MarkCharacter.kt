/*
 * Holds three mutable strings: a character name, a portrait and content.
 */
package cn.lantatra.libv.data

class MarkCharacter(Chara: String, Por: String, Content: String) {
    var Chara: String = Chara // 名字
    var Por: String = Por // 肖像
    var Content: String = Content
}

/*
 * Holds an id, cover, book and content string, with the constructor's time argument kept in
 * Priority.
 */
package cn.lantatra.libv.data

class MarkBook(id: Int, Cover: String, Book: String, Content: String, time: String?) {
    var Book: String = Book
    var Cover: String = Cover
    var Content: String = Content
    var Priority: String? = time
    var id = id
}

/*
 * Plain holder, not a Bmob object, for a book name, its content and a priority string, all set
 * together by the constructor and changeable through the setters.
 */
package cn.lantatra.libv.bean;

public final class MarkBook {
    public String Book;
    public String Content;
    public String Priority;

    public MarkBook(String Book,String Content ,String priority){
        this.Book = Book;
        this.Content = Content;
        this.Priority = priority;
    }

    public final String getBook() {
        return Book;
    }

    public final void setBook(String Book) {
        this.Book = Book;
    }

    public final String getContent() {
        return Content;
    }
    public final void setContent(String Content) {
        this.Content = Content;
    }
    public final String getPriority() {
        return Priority;
    }
    public final void setPriority(String Priority){
        this.Priority = Priority;
    }

}

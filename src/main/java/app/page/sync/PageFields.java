/*
 * Holds up to six strings in ordered slots; each constructor fills the first four, five or six
 * slots from its arguments in order, and any slot it does not reach stays null.
 */
package app.page.sync;

public final class PageFields {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;

    /**
     * With this constructor both fifth and sixth stay null.
     */
    public PageFields(String val0, String val1, String val2, String val3) {
        this.first = val0;
        this.second = val1;
        this.third = val2;
        this.fourth = val3;
    }

    public PageFields(String val0, String val1, String val2, String val3, String val4) {
        this.first = val0;
        this.second = val1;
        this.third = val2;
        this.fourth = val3;
        this.fifth = val4;
    }

    public PageFields(String val0, String val1, String val2, String val3, String val4, String val5) {
        this.first = val0;
        this.second = val1;
        this.third = val2;
        this.fourth = val3;
        this.fifth = val4;
        this.sixth = val5;
    }
}

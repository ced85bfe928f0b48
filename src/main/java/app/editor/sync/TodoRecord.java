/*
 * Holds up to six string values, filled in order by three constructors taking four, five or six
 * arguments. The first two arguments may be null, while each later one must be non-null or a
 * NullPointerException naming it is thrown before any field is set.
 */
package app.editor.sync;


public final class TodoRecord {
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String value5;
    public String value6;

    /**
     * Leaves value5 and value6 null.
     */
    public TodoRecord(String value, String val1, String val2, String val3) {
        if (val2 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val2");
        } else if (val3 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val3");
        } else {
            this.value1 = value;
            this.value2 = val1;
            this.value3 = val2;
            this.value4 = val3;
        }
    }

    /**
     * Leaves value6 null; the null checks run in order, so with both val2 and val3 null the
     * message names val2.
     */
    public TodoRecord(String value, String val1, String val2, String val3, String val4) {
        if (val2 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val2");
        } else if (val3 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val3");
        } else if (val4 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val4");
        } else {
            this.value1 = value;
            this.value2 = val1;
            this.value3 = val2;
            this.value4 = val3;
            this.value5 = val4;
        }
    }

    /**
     * Each argument is copied into the next field in order, value into value1 through val5 into
     * value6, so none is left null except possibly the first two.
     */
    public TodoRecord(String value, String val1, String val2, String val3, String val4, String val5) {
        if (val2 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val2");
        } else if (val3 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val3");
        } else if (val4 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val4");
        } else if (val5 == null) {
            throw new NullPointerException("Parameter specified as non-null is null: val5");
        } else {
            this.value1 = value;
            this.value2 = val1;
            this.value3 = val2;
            this.value4 = val3;
            this.value5 = val4;
            this.value6 = val5;
        }
    }
}

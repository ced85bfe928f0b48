// Stand-in for the Bmob SDK (cn.bmob.v3, bmob-sdk not served): the error a Bmob call reports, with
// Bmob's numeric code (101 = object not found / wrong username or password, 202 = username taken, ...).
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ",errorMsg:" + getMessage();
    }
}

/*
 * Declares a single login action taking a username and a password.
 */
package app.account.callback;

public interface LoginCallback {
    void login(String username, String password);
}

/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package app.account.callback;

public interface MarkerCallback {

}

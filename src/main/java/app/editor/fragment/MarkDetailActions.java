/*
 * Empty interface that DetailFragment implements; it declares no methods.
 */
package app.editor.fragment;

public interface MarkDetailActions {
}

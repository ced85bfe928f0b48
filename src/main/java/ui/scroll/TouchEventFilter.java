/*
 * Single-method predicate deciding whether a value of type T is accepted.
 */
package ui.scroll;

@FunctionalInterface
public interface TouchEventFilter<T> {
    boolean accept(T t);
}

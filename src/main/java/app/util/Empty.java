package app.util;

/**
 * Final class holding one static method whose body does nothing.
 */
public final class Empty {

    /**
     * Public no-op method.
     */
    public static void noop() {
    }
}

/*
 * Looks up the element serializer for a format version number read from or written to a stream.
 */
package agent.core.events;

public interface SerializerFactory<T> {

    ObjectSerializer<T> forVersion(int version);
}

/*
 * Supplies a ListSerializer of StringRecord for any requested version; neither the version nor the
 * Config argument changes the result.
 */
package agent.core.events;

import java.util.List;

public final class ListSerializerFactory implements SerializerFactory<List<StringRecord>> {
    public ListSerializerFactory(Config blockIndex) {
    }

    @Override
    public final ObjectSerializer<List<StringRecord>> forVersion(int version) {
        return new ListSerializer<StringRecord>(new StringRecord.StringRecordSerializer());
    }
}

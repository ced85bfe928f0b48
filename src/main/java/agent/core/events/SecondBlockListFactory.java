/*
 * Supplies serializers for lists of StringRecord. The Config argument and the requested version
 * are both ignored, so every version gets the same serializer.
 */
package agent.core.events;

import java.util.List;

public final class SecondBlockListFactory implements SerializerFactory<List<StringRecord>>
{

    public SecondBlockListFactory(final Config config) {}

    @Override
    public final ObjectSerializer<List<StringRecord>> forVersion(int version) {
        // Each call builds a new ListSerializer around a StringRecord element serializer.
        return new ListSerializer<StringRecord>(new StringRecord.StringRecordSerializer());
    }
}

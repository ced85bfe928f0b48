/*
 * Supplies serializers for lists of StringRecord. The constructor's Config and the version
 * argument are ignored, so every version gets the same list serializer.
 */
package agent.core.events;

import java.util.List;

public final class BlockListFactory implements SerializerFactory<List<StringRecord>>
{

    public BlockListFactory(final Config config) {}

    @Override
    public final ObjectSerializer<List<StringRecord>> forVersion(int version) {
        // A new ListSerializer is built on each call, wrapping a StringRecord serializer for the
        // list elements.
        return new ListSerializer<StringRecord>(new StringRecord.StringRecordSerializer());
    }
}

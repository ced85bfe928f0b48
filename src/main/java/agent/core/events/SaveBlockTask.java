/*
 * Stores one payload as a new SenderBlock file and records its uuid in the sender's index under a
 * key built from the prefix, data key and id. For example, prefix "defaultDataKey_", key "a" and
 * name "1" give "defaultDataKey_a_1". The block file is written before the index is updated. The
 * per-key list is capped by Config.maxBlocksPerKey.
 */
package agent.core.events;

import java.util.LinkedList;
import java.util.List;

public final class SaveBlockTask extends SafeRunnable
{
    public final BlockSender sender;
    public final byte[] payload;
    public final String key;
    public final String name;

    public SaveBlockTask ( final BlockSender sender, final byte[] payload, final String key, final String name )

    {
        this.sender = sender;
        this.payload = payload;
        this.key = key;
        this.name = name;
    }

    @Override
    public final void doWork() {
        final BlockSender blockSender = sender;
        final byte[] payload = this.payload;
        final String dataKey = key;
        final String dataKeyId = name;

        // Index key built from the prefix, the data key and its id
        final String key = blockSender.dataKeyPrefix + dataKey + "_" + dataKeyId;
        final SenderBlock block = new SenderBlock(payload);
        final String uuid = block.uuid;

        // Each block gets its own storage entry named by its uuid, so saving never overwrites an
        // earlier block.
        SenderBlock.openBlockStorage(block.uuid).write(block);


        StringBuilder sb = new StringBuilder();
        sb.append("Saving Block File ");
        sb.append(uuid);
        sb.append(" at ");
        sb.append((AgentCore.instance.appContext).getFileStreamPath(SenderBlock.buildFileName(uuid)));


        final Config dataIndex = blockSender.index;

        // Locking the Config keeps the read, change and put of the list atomic with respect to
        // other code that locks the same index.
        synchronized (dataIndex) {
            boolean isNew = false;
            StringBuilder sb2 = new StringBuilder( "addBlockInfo");
            sb2.append(key);
            final List<String> blocks = dataIndex.blockMap.get(key);

            final List<String> newest;
            if (blocks == null) {
                newest = new LinkedList<String>();
                isNew = true;
            } else {
                newest = blocks;
                isNew = false;
            }

            newest.add(block.uuid);

            // Too many values stored in list, drop the oldest one
            if (newest.size() > Config.maxBlocksPerKey.intValue()) {
                SenderBlock.openBlockStorage(newest.get(0)).delete();
                newest.remove(0);
            }

            // Store the list back to the index
            dataIndex.blockMap.put(key, newest);
            // The list for this key is persisted on every save, but the index itself is saved only
            // when a new key was added.
            dataIndex.saveBlockList(key, newest, ".YFlurrySenderIndex.info.");
            if (isNew) {
                dataIndex.saveIndex();
            }
        }
    }
}

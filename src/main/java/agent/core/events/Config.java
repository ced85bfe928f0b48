/*
 * Loads a BlockSender's block index from files into blockMap at construction, then writes it back:
 * saveIndex rewrites the key list, saveBlockList rewrites one key's ids, and removeBlock keeps
 * both files in step with the map. Every store is built fresh from AgentCore.instance's context,
 * so AgentCore must be set up before any of these run.
 */
package agent.core.events;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Block index of a BlockSender: the block ids stored under each key, kept in files
 * .YFlurrySenderIndex.info.<cacheName> (the keys) and .YFlurrySenderIndex.info.<key> (each key's ids).
 */
public final class Config {
    public static Integer maxBlocksPerKey = Integer.valueOf(50);
    public static final String INDEX_PREFIX = ".YFlurrySenderIndex.info.";

    public final String cacheName;
    public final Map<String, List<String>> blockMap = new HashMap<>();

    public Config(String cacheName) {
        this.cacheName = cacheName;
        // A null read leaves the map empty.
        List<StringRecord> keys = keyStore().read();
        if (keys != null) {
            for (StringRecord key : keys) {
                List<StringRecord> ids = listStore(INDEX_PREFIX, key.text).read();
                // Keys whose id list is null or empty stay out of the map, so the map holds only
                // keys that have blocks.
                if (ids != null && !ids.isEmpty()) {
                    List<String> names = new LinkedList<>();
                    for (StringRecord id : ids) {
                        names.add(id.text);
                    }
                    blockMap.put(key.text, names);
                }
            }
        }
    }

    public final CachedValueStore<List<StringRecord>> keyStore() {
        File file = AgentCore.instance.appContext.getFileStreamPath(INDEX_PREFIX + cacheName);
        // The key list lives in the file named by the prefix plus cacheName, while each key's ids
        // live under the prefix plus that key.
        return new CachedValueStore<>(file, INDEX_PREFIX, 1, new BlockListFactory(this));
    }

    public final CachedValueStore<List<StringRecord>> listStore(String prefix, String key) {
        File file = AgentCore.instance.appContext.getFileStreamPath(prefix + key);
        return new CachedValueStore<>(file, prefix, 1, new SecondBlockListFactory(this));
    }

    public final synchronized void saveIndex() {
        // Rebuilds the key list from the map's current keys, in HashMap iteration order.
        List<StringRecord> keys = new ArrayList<>();
        for (String key : blockMap.keySet()) {
            keys.add(new StringRecord(key));
        }
        keyStore().write(keys);
    }

    public final synchronized void saveBlockList(String key, List<String> blocks, String prefix) {
        List<StringRecord> ids = new ArrayList<>();
        for (String block : blocks) {
            ids.add(new StringRecord(block));
        }
        // Writes the whole list for the key, replacing what the file held.
        listStore(prefix, key).write(ids);
    }

    /**
     * Drops the block's file and its id under the key; a key left without blocks leaves the index.
     */
    public final synchronized boolean removeBlock(String blockName, String key) {
        List<String> blocks = blockMap.get(key);
        // removed is false when the key is unknown or the id is not under it, yet the block's file
        // is still deleted on the next line.
        boolean removed = blocks != null && blocks.remove(blockName);
        SenderBlock.openBlockStorage(blockName).delete();
        if (blocks != null) {
            // Example: key "k" holding ["b1"], removing "b1" empties the list, so "k" leaves the
            // map, its id file is deleted and the key file is rewritten without it; with ["b1",
            // "b2"] only k's id file is rewritten, as ["b2"].
            if (blocks.isEmpty()) {
                blockMap.remove(key);
                listStore(INDEX_PREFIX, key).delete();
                saveIndex();
            } else {
                saveBlockList(key, blocks, INDEX_PREFIX);
            }
        }
        return removed;
    }
}

/*
 * Uploads stored data blocks when the device is connected. The network-state listener registered
 * in the constructor calls sendPendingBlocks once a connection is reported. That method posts a
 * task to the worker handler, which walks the index's blockMap from key to block names and reads
 * each block from storage. Empty or unreadable blocks are dropped from the index, and the rest are
 * submitted as HTTP POSTs through HttpDispatcher. The pendingBlocks set is shared state: it marks
 * blocks in flight and caps how many are sent at once, and tasks such as RemovePendingTask clear
 * entries from it.
 */
package agent.core.events;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sending only works if the concrete instance is a ReportManager, because the send task casts this
 * object to get the URL settings and the request owner.
 */
public abstract class BlockSender {
    /**
     * Index of stored blocks for this cache; it stays null until the task posted by the
     * constructor has run on the worker handler.
     */
    public Config index;
    /**
     * The constructor overwrites this value; SaveBlockTask prepends it to every index key it
     * builds.
     */
    public String dataKeyPrefix = "defaultDataKey_";
    // Names of the blocks that are currently being sent
    public Set<String> pendingBlocks = new HashSet<>();

    public final String cacheName;
    /**
     * Events whose connected flag is false are ignored, so losing the network never starts a send.
     */
    public ResultListener<NetworkStateEvent> networkListener = new ResultListener() {
        @Override
        public final void onResult(AgentEvent event) {
            NetworkStateEvent networkStateEvent = (NetworkStateEvent)event;
            String name = BlockSender.this.cacheName;
            if (networkStateEvent.connected)
                BlockSender.this.sendPendingBlocks();
        }
    };

    /**
     * The listener is registered at once, while the index is built later on the worker handler.
     */
    public BlockSender(final String cacheName, final String dataKeyPrefix) {
        this.cacheName = cacheName;
        this.dataKeyPrefix = dataKeyPrefix;
        EventBus.getInstance().register("com.flurry.android.sdk.NetworkStateEvent", this.networkListener);
        (AgentCore.instance.workerHandler).post(new SafeRunnable() {
            @Override
            public final void doWork() {
                BlockSender.this.index = new Config(cacheName);
            }
        });
    }

    /**
     * Returns without waiting; reading and sending happen later in a task on the worker handler.
     */
    public final void sendPendingBlocks() {
        final BlockSender blockSender = this;
        (AgentCore.instance.workerHandler).post(new SafeRunnable() {
            @Override
            public final void doWork() {
                if (blockSender == null)
                        throw null;

                // Connectivity is checked again inside the task, since it can change between
                // posting and running.
                if (ConnectivityReceiver.getInstance().connected) {
                        Config index = BlockSender.this.index;
                        // The loop works on a copy of the key set, not on the live map.
                        ArrayList<String> keys = new ArrayList<>(index.blockMap.keySet());

                        if (keys.isEmpty())
                                return;

                        for (String key : keys) {
                                // Sending goes on while at most five blocks are pending, so up to
                                // six can be in flight. With five pending, the check passes and a
                                // sixth is added; with six pending, the task returns.
                                boolean more = pendingBlocks.size() <= 5;
                                // Stop once too many blocks are already being sent
                                if (!more) {
                                        return ;
                                }

                                List<String> blocks = index.blockMap.get(key);
                                blocks.size();

                                // Names already in pendingBlocks are skipped, so a block is not
                                // submitted again while its earlier send is still tracked.
                                for (String blockName : blocks) {
                                        if (!pendingBlocks.contains(blockName)) {
                                                more = pendingBlocks.size() <= 5;

                                                if (more) {
                                                        SenderBlock block = (SenderBlock) SenderBlock.openBlockStorage(blockName).read();

                                                        // A null read or an empty payload leaves nothing to
                                                        // send, so the name is removed from the index under
                                                        // this key.
                                                        if (block != null && (block.payload == null || block.payload.length == 0))
                                                                index.removeBlock(blockName, key);
                                                        else if (block == null) {
                                                                index.removeBlock(blockName, key);
                                                        } else {
                                                                StringBuilder sb = new StringBuilder();
                                                                sb.append("Reading block info ");
                                                                sb.append(blockName);
                                                                pendingBlocks.add(blockName);
                                                                // This cast throws ClassCastException unless the
                                                                // sender is a ReportManager. When customUrl is set,
                                                                // it replaces the default endpoint chosen by
                                                                // useHttps.
                                                                ReportManager rm = (ReportManager) blockSender;
                                                                String url = rm.customUrl;
                                                                if (url == null) {
                                                                    url = rm.useHttps ? "https://data.flurry.com/aap.do" : "http://data.flurry.com/aap.do";
                                                                }
                                                                long currentTimeMillis = System.currentTimeMillis();
                                                                String currentMillisString = Long.toString(currentTimeMillis);
                                                                HttpRequest httpRequest = new HttpRequest<>();
                                                                httpRequest.url = url;
                                                                httpRequest.progressBytes = 100000;
                                                                httpRequest.method = HttpTask.HttpMethod.kPost;
                                                                httpRequest.requestHeaders.put("Content-Type", "application/octet-stream");
                                                                // Carries the sending device's clock as a decimal
                                                                // millisecond count, for example "12345".
                                                                httpRequest.requestHeaders.put("X-Flurry-Sdk-Clock", currentMillisString);
                                                                httpRequest.requestSerializer = new ByteArrayCodec();
                                                                httpRequest.requestObject = block.payload;
                                                                // The callback is given the block name and index
                                                                // key, which identify this block's entries in
                                                                // pendingBlocks and the index.
                                                                httpRequest.listener2 = new ReportSendCallback(rm, blockName, key);
                                                                HttpDispatcher.getInstance().submit(rm, httpRequest);
                                                        }
                                                } else {
                                                        // This break leaves only the inner loop; the outer
                                                        // loop's own limit check then ends the task.
                                                        break;
                                                }
                                        }
                                }

                        }
                }
            }

        }
    );
    }

}

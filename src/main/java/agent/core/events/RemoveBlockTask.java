package agent.core.events;

/**
 * Removes a block from the index and from the pending set, and an absent entry in either is simply
 * ignored.
 */
public final class RemoveBlockTask extends SafeRunnable
{
    public final BlockSender sender;
    public final String key;
    public final String name;

    public RemoveBlockTask ( final BlockSender sender, final String key, final String name )

    {
        this.sender = sender;
        this.key = key;
        this.name = name;
    }

    @Override
    public final void doWork() {

        if (!sender.index.removeBlock(key, name)) {
            // The block was not in the index
            String cacheName = sender.cacheName;
        }


        if (!this.sender.pendingBlocks.remove(key)) {
            // The block was not marked as pending
            String cacheName = sender.cacheName;
        }

    }
}

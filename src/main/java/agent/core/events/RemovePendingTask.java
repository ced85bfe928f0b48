/*
 * Task that clears one block name from a sender's pendingBlocks, which frees a slot under the
 * six-block sending limit in BlockSender.
 */
package agent.core.events;

public final class RemovePendingTask extends SafeRunnable
{
    public final BlockSender sender;
    public final String blockName;

    public RemovePendingTask ( final BlockSender sender, final String blockName )

    {
        this.sender = sender;
        this.blockName = blockName;
    }

    @Override
    public final void doWork()
    {
        // Set.remove returns false when the name is absent, and nothing else changes in that case.
        if (!sender.pendingBlocks.remove(blockName)) {
            // The block was not marked as pending
            String name = sender.cacheName;
        }

    }
}

package agent.core.events;

/**
 * Stores session reports as blocks and uploads them. The upload URL is the "ReportUrl" setting
 * (default: the data.flurry.com endpoint, https when "UseHttps").
 */
public class ReportManager extends BlockSender implements ObservableStore.ValueListener {
    public String customUrl;
    public boolean useHttps;

    public ReportManager() {
        super("Main", "Main");
        ObservableStore config = AgentConfig.getInstance();
        customUrl = (String) config.get("ReportUrl");
        useHttps = Boolean.TRUE.equals(config.get("UseHttps"));
        config.addListener("ReportUrl", this);
        config.addListener("UseHttps", this);
        // Blocks left by an earlier run go out once the index is loaded.
        sendPendingBlocks();
    }

    // After a sent block, the next ones follow.
    public final void flushPending() {
        sendPendingBlocks();
    }

    @Override
    public final void onValueChanged(String key, Object value) {
        if (key.equals("ReportUrl")) {
            customUrl = (String) value;
        } else if (key.equals("UseHttps")) {
            useHttps = Boolean.TRUE.equals(value);
        }
    }
}

package agent.core.events;

public final class NetworkInfo {
    public enum Status {
        // Written when the network state is not known.
        UNAVAILABLE(-1);

        public final int code;

        Status(int code) {
            this.code = code;
        }
    }
}

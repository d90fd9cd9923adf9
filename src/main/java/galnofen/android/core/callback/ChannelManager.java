package galnofen.android.core.callback;

/**
 * Names the channels of the callback center: loaded plugins are registered in the system channel,
 * a caller's callbacks in the default channel.
 */
public class ChannelManager {
    private static final String DEFAULT_CHANNEL = "default";
    private static final String SYSTEM_CHANNEL = "system";

    public String getDefaultChannel() {
        return DEFAULT_CHANNEL;
    }

    public String getSystemChannel() {
        return SYSTEM_CHANNEL;
    }
}

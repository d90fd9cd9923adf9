package galnofen.android;

/**
 * What identifies the device to the SDK: the Google advertiser id and whether it may be used for
 * tracking.
 */
public class DeviceId {
    private volatile String googleAdId;
    private volatile boolean googleAdIdTrack;

    public String getGoogleAdId() {
        return googleAdId;
    }

    public void setGoogleAdId(String googleAdId) {
        this.googleAdId = googleAdId;
    }

    public boolean isGoogleAdIdTrack() {
        return googleAdIdTrack;
    }

    public void setGoogleAdIdTrack(boolean googleAdIdTrack) {
        this.googleAdIdTrack = googleAdIdTrack;
    }
}

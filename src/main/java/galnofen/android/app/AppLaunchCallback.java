package galnofen.android.app;

public interface AppLaunchCallback {
    /**
     * @param lastLaunchTime the time of the launch before this one, 0 on the first launch.
     * @param totalLaunches the launches so far, this one included.
     * @param isNewDay true when this launch is on another calendar day than the last one.
     */
    void onAppLaunch(long lastLaunchTime, long totalLaunches, boolean isNewDay);
}

package galnofen.android.appversioncheck;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

import galnofen.android.util.Logger;
import galnofen.android.util.annotations.AsurClass;

/**
 * Information about a newer version of the app.
 */
@AsurClass
public class NewAppVersion implements Serializable {
    private static final transient Logger log = new Logger(NewAppVersion.class);

    private boolean isCriticalUpdate;
    private String appStoreUrl;

    public NewAppVersion(boolean isCriticalUpdate, String appStoreUrl) {
        this.isCriticalUpdate = isCriticalUpdate;
        this.appStoreUrl = appStoreUrl;
    }

    /**
     * Any URL starting with "http", in any letter case, passes unchecked. Other schemes pass only
     * if some installed activity can handle ACTION_VIEW for them.
     */
    private boolean isUrlValid(String url, Context context) {
        boolean urlValid = true;
        if (!url.toLowerCase().startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setData(Uri.parse(url));
            if (context.getPackageManager().queryIntentActivities(intent, 0)
                    .size() < 1) {
                urlValid = false;
            }
        }
        return urlValid;
    }

    /**
     * Open the Application in App Store for download.
     * 
     */
    public void gotoAppStore(Context context) {
        // A null URL or a failed launch throws inside this block and ends up only as a debug log
        // entry. The caller never sees an exception.
        try {
            if (isUrlValid(appStoreUrl, context)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(appStoreUrl)));
            } else {
                log.d("Fail to go App Store");
            }
        } catch (Exception e) {
            log.d(e);
        }
    }

    /**
     * Checking if there is a new app version is for critical update.
     * 
     * @return true if is critical update, false otherwise.
     */
    public boolean isCriticalUpdate() {
        return isCriticalUpdate;
    }
}

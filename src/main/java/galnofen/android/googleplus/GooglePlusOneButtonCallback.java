/*
 * Receives a +1 button once it is loaded and the intent of each click.
 */
package galnofen.android.googleplus;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

public interface GooglePlusOneButtonCallback {
    void onGooglePlusOneButtonClick(Intent intent);

    void onGooglePlusOneButtonLoad(PlusOneButton plusOneButton);
}

/*
 * Static pass-throughs that hand their arguments and results straight to GooglePlus for login
 * state, login, logout with optional revoke, and loading the +1 button.
 */
package galnofen.unity.androidbridge.googleplus;

import galnofen.android.googleplus.GooglePlus;

public class GooglePlusBridge {
    public static boolean isLoggedIn() {
        return GooglePlus.isLoggedIn();
    }

    public static void loadPlusOneButton(String annotation) {
        GooglePlus.loadPlusOneButton(annotation);
    }

    public static void login() {
        GooglePlus.login();
    }

    public static void logout(boolean revoke) {
        GooglePlus.logout(revoke);
    }
}

/*
 * Tests the Unity bridge for Google+ sign-in, the +1 button and the placement of native views.
 * Booted tests use TestApp, which registers the session and button proxies under group game with
 * the handler names Session and PlusOne. Results are read from the captured Unity messages; in
 * each booted test the launch message comes first, so the login and button messages are found by
 * index after it. A bridged view is reached through ObjectManager by the object id its message
 * carries.
 */
package galnofen.unity.androidbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import galnofen.TestApp;
import galnofen.android.googleplus.GooglePlus;
import galnofen.android.googleplus.exception.GooglePlusSessionException;
import galnofen.unity.androidbridge.core.ObjectManager;
import galnofen.unity.androidbridge.core.ui.NativeUIViewBridge;
import galnofen.unity.androidbridge.googleplus.GooglePlusBridge;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusBridgeTest {

    @Test
    public void loginAndLogoutReachUnity() throws Exception {
        TestApp.start();
        // Login connects the plus client, and logout(true) then ends the session.
        GooglePlusBridge.login();
        assertTrue(GooglePlusBridge.isLoggedIn());
        assertTrue(GooglePlus.getPlusClient().isConnected());
        GooglePlusBridge.logout(true);
        assertFalse(GooglePlusBridge.isLoggedIn());
        List<JSONObject> messages = TestApp.unityMessages();
        // Each session change adds exactly one message after the launch.
        assertEquals(Arrays.asList("onAppLaunch", "onGooglePlusLogin", "onGooglePlusLogout"), TestApp.unityMethods());
        JSONObject login = messages.get(1);
        assertEquals("game", login.getString("objectGroupId"));
        assertEquals("Session", login.getString("handlerClass"));
        assertEquals("GooglePlusSessionCallback", login.getString("callbackType"));
        // A successful login sends an empty payload.
        assertEquals(0, login.getJSONObject("payload").length());
    }

    @Test
    public void logoutWhileNotConnectedReportsTheFailure() throws Exception {
        TestApp.start();
        // Logging out while never logged in reports a GooglePlusSessionException, and the +1
        // button request made while logged out sends no message.
        GooglePlusBridge.logout(false);
        GooglePlusBridge.loadPlusOneButton("inline");
        assertEquals(Arrays.asList("onAppLaunch", "onGooglePlusLogout"), TestApp.unityMethods());
        JSONObject payload = TestApp.unityMessages().get(1).getJSONObject("payload");
        assertEquals(GooglePlusSessionException.class.getName(), payload.getString("exceptionClass"));
        assertEquals("Logout failed", payload.getString("exceptionMessage"));
    }

    @Test
    public void plusOneButtonIsBridgedOnceAndItsClickReachesUnity() throws Exception {
        TestApp.start();
        GooglePlusBridge.login();
        GooglePlusBridge.loadPlusOneButton("inline");
        // The third message describes the loaded button by class name and object id, and that id
        // resolves to the view itself.
        JSONObject bridged = TestApp.unityMessages().get(2).getJSONObject("payload").getJSONObject("plusOneButton");
        assertEquals(PlusOneButton.class.getName(), bridged.getString("class"));
        PlusOneButton button = (PlusOneButton) ObjectManager.getInstance().getObject(bridged.getString("objectId"));
        // The argument "inline" selects the INLINE annotation.
        assertEquals(PlusOneButton.Annotation.INLINE, button.getAnnotation());
        // Calling the load callback again for the same button adds no message, so the button is
        // bridged once, and its click still reaches Unity as a fourth message.
        new galnofen.unity.androidbridge.googleplus.GooglePlusOneButtonCallbackProxy("game", "PlusOne").onGooglePlusOneButtonLoad(button);
        button.performClick();
        assertEquals(Arrays.asList("onAppLaunch", "onGooglePlusLogin", "onGooglePlusOneButtonLoad", "onGooglePlusOneButtonClick"),
                TestApp.unityMethods());
    }

    @Test
    public void bridgedViewIsShownPlacedHiddenAndRemoved() throws Exception {
        // visible() attaches the activity window, so views get real bounds once the looper has
        // been idled.
        TestApp.start().visible();
        GooglePlusBridge.login();
        GooglePlusBridge.loadPlusOneButton("bubble");
        String id = TestApp.unityMessages().get(2).getJSONObject("payload").getJSONObject("plusOneButton").getString("objectId");
        View button = (View) ObjectManager.getInstance().getObject(id);

        // Showing at (40, 30) puts the button into a RelativeLayout that sits in the activity's
        // content view, with 40 as its left margin and 30 as its bottom margin.
        NativeUIViewBridge.show(id, 40, 30);
        RelativeLayout container = (RelativeLayout) button.getParent();
        assertSame(UnityPlayer.currentActivity.findViewById(android.R.id.content), container.getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(30, params.bottomMargin);
        ShadowLooper.idleMainLooper();
        // After layout the offset is measured up from the container's bottom edge, so the button
        // ends 30 pixels above it.
        assertEquals(container.getHeight() - 30, button.getBottom());
        // Showing again at a named position replaces the margins with an align-parent-top rule and
        // reuses the container without adding a second child.
        NativeUIViewBridge.show(id, NativeUIViewBridge.UIPosition.TOP_CENTER);
        params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertEquals(0, params.leftMargin);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(1, container.getChildCount());

        // hide only makes the view invisible; remove then detaches it and empties the container.
        NativeUIViewBridge.hide(id);
        assertEquals(View.INVISIBLE, button.getVisibility());
        NativeUIViewBridge.remove(id);
        assertNull(button.getParent());
        assertEquals(0, container.getChildCount());

        // All three calls ignore an unknown id and add no view.
        NativeUIViewBridge.show("no-such-id", 1, 1);
        NativeUIViewBridge.hide("no-such-id");
        NativeUIViewBridge.remove("no-such-id");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void callsBeforeTheSdkIsReadyAnswerNothing() throws Exception {
        // Only statics are reset, so no SDK is running: the bridge reports logged out, there is no
        // plus client, and every call sends nothing to Unity.
        TestApp.reset();
        assertFalse(GooglePlusBridge.isLoggedIn());
        assertNull(GooglePlus.getPlusClient());
        GooglePlusBridge.login();
        GooglePlusBridge.loadPlusOneButton("inline");
        GooglePlusBridge.logout(true);
        assertTrue(TestApp.unityMessages().isEmpty());
    }
}

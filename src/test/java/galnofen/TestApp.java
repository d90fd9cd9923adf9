package galnofen;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import galnofen.android.Galnofen;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.unity.androidbridge.GalnofenUnityPlayerProxyActivity;
import galnofen.unity.androidbridge.core.app.AppLaunchCallbackProxy;
import galnofen.unity.androidbridge.core.ui.NativeUIViewBridge;
import galnofen.unity.androidbridge.googleplus.GooglePlusOneButtonCallbackProxy;
import galnofen.unity.androidbridge.googleplus.GooglePlusSessionCallbackProxy;
import galnofen.unity.androidbridge.takeover.TakeoverCallbackProxy;
import galnofen.unity.androidbridge.takeover.TakeoversBridge;

/**
 * Starts the main activity as the app does, with the Unity callback proxies registered as the game
 * registers them, and reads what Unity receives from standard output.
 */
public final class TestApp {
    private static final ByteArrayOutputStream unityOut = new ByteArrayOutputStream();

    static {
        final PrintStream stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(byte[] b, int off, int len) {
                stdout.write(b, off, len);
                unityOut.write(b, off, len);
            }

            @Override
            public void write(int b) {
                write(new byte[] { (byte) b }, 0, 1);
            }
        }, true));
    }

    /** Creates, starts and resumes the main activity after a fresh process state; callbacks go to the default channel. */
    public static ActivityController<GalnofenUnityPlayerProxyActivity> start(Object... callbacks) throws Exception {
        reset();
        ActivityController<GalnofenUnityPlayerProxyActivity> controller = Robolectric.buildActivity(GalnofenUnityPlayerProxyActivity.class).create();
        CallbackCenter center = Galnofen.getInstance().getGalnofenServices().getCallbackCenter();
        List<Object> all = new ArrayList<Object>(List.of(new AppLaunchCallbackProxy("game", "AppLaunch"),
                new TakeoverCallbackProxy("game", "Takeover"), new GooglePlusSessionCallbackProxy("game", "Session"),
                new GooglePlusOneButtonCallbackProxy("game", "PlusOne")));
        all.addAll(List.of(callbacks));
        for (Object callback : all) {
            center.addCallback(center.getChannelManager().getDefaultChannel(), callback);
        }
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Drops what an earlier test left in static fields, as a new process would. */
    public static void reset() throws Exception {
        setStatic(Galnofen.class, "instance", null);
        setStatic(GooglePlusModule.class, "module", null);
        setStatic(NativeUIViewBridge.class, "viewContainer", null);
        setStatic(GoogleAnalytics.class, "instance", null);
        TakeoversBridge.setShowBuiltinUI(true);
        unityOut.reset();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The messages Unity received since the start, in order. */
    public static List<JSONObject> unityMessages() throws Exception {
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (String line : unityOut.toString("UTF-8").split("\n")) {
            if (line.startsWith("UnitySendMessage GalnofenBridge OnNativeMessage ")) {
                messages.add(new JSONObject(line.substring(48)));
            }
        }
        return messages;
    }

    /** The method names of the messages Unity received, in order. */
    public static List<String> unityMethods() throws Exception {
        List<String> methods = new ArrayList<String>();
        for (JSONObject message : unityMessages()) {
            methods.add(message.getString("method"));
        }
        return methods;
    }

    /** The tracker the analytics plugin made from the bundled settings. */
    public static Tracker tracker() {
        return GoogleAnalytics.getInstance(null).newTracker("UA-00000000-1");
    }
}

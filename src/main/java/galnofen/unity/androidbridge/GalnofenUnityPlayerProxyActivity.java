package galnofen.unity.androidbridge;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import galnofen.android.Galnofen;

/**
 * The app's main activity: the Unity player, which starts the SDK and hands its lifecycle on.
 */
public class GalnofenUnityPlayerProxyActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Galnofen.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Galnofen.getInstance().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Galnofen.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Galnofen.getInstance().onActivityDestroy(this);
    }
}

/* Stand-in for the Unity engine's player (not served here): a plain view; messages to the game's
   scripts are printed as "unity> OBJECT.METHOD MESSAGE". */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("unity> " + gameObject + "." + method + " " + message);
    }

    public View getView() {
        return this;
    }

    public void resume() {
    }

    public void pause() {
    }
}

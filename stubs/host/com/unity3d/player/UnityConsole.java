/* Stand-in for the Unity side of the game: a console that boots the app in Robolectric and reads one
   command a line (stdin, or the file named by the first argument), each a thing the game or the
   player does. Commands: call Class.method arg..., screen, tap ID [TIMES], type ID TEXT (ID#N: the N-th shown view
   of that id), web METHOD [CONTENT] (the shown page calls its SDK bridge), back, qr TEXT (the camera shows the scan
   screen that QR code), shot FILE.png, wait [SECONDS] (that much play time passes first). */
package com.unity3d.player;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import standin.AppHost;

public class UnityConsole {
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("unity.console.input", args[0]);
        }
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w393dp-h851dp-440dpi")
    public static class Session {
        @Test
        public void run() throws Exception {
            // The player's phone: a common phone's screen (1080x2340 at 440 dpi), a MuMu player new enough that the
            // game hands its keys and pads to Unity, with a camera; and the player allows what the app asks for.
            ShadowBuild.setId("V417IR");
            ShadowSystemProperties.override("nemud.player_version", "2.7.6");
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            AppHost.allowPermissions = true;
            AppHost.boot();
            String file = System.getProperty("unity.console.input");
            InputStream in = file == null ? System.in : new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            System.out.println("ready> " + AppHost.top().getClass().getName());
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    run(line);
                } catch (Exception e) {
                    Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                    System.out.println("error> " + cause);
                }
            }
        }

        private void run(String line) throws Exception {
            String[] words = line.split(" ");
            switch (words[0]) {
                case "call":
                    System.out.println("=> " + AppHost.call(words[1], Arrays.copyOfRange(words, 2, words.length)));
                    break;
                case "screen":
                    System.out.print(AppHost.screen());
                    break;
                case "tap":
                    AppHost.tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                    break;
                case "type":
                    AppHost.type(words[1], line.substring(line.indexOf(words[1]) + words[1].length() + 1));
                    break;
                case "web":
                    String[] call = line.split(" ", 3);
                    System.out.println("=> " + AppHost.web(call[1], call.length > 2 ? call[2] : null));
                    break;
                case "back":
                    AppHost.back();
                    break;
                case "qr":
                    AppHost.qr(line.substring(3));
                    break;
                case "shot":
                    AppHost.shot(words[1]);
                    break;
                case "wait":
                    AppHost.pass(words.length > 1 ? Long.parseLong(words[1]) : 0);
                    break;
                default:
                    System.out.println("error> unknown command " + words[0]);
            }
        }
    }
}

/* Part of the Unity stand-in's console: boots the app in Robolectric as Android does, starts the
   account server stand-in, follows the activities the app starts, and works the screen for the
   console's commands. The tests drive the app through it too. */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltania.sdk.lysdk.GameSplashActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.server.AccountServer;
import standin.server.PayRoutes;
import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    /** Every UnitySendMessage since boot, as printed: "GameManager.METHOD MESSAGE", and every call to a
        listener of Unity's: "INTERFACE.METHOD ARG...". */
    public static final List<String> unity = new ArrayList<>();

    private static final PrintStream console = System.out;
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities started for a result: how each hands its result back. */
    private static final java.util.Map<Activity, java.util.function.Consumer<Activity>> resultTo = new java.util.HashMap<>();
    public static AccountServer server;
    /** Whether the player allows the permissions the app asks for (the console's player does). */
    public static boolean allowPermissions;
    private static int toastsSeen;
    private static Application booted;

    /** Starts the account server, then the launcher activity and whatever it opens, in a new process of the app. */
    public static Activity boot() throws Exception {
        unity.clear();
        stack.clear();
        resultTo.clear();
        toastsSeen = 0;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                console.write(b);
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                String text = new String(line.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                line.reset();
                if (text.startsWith("unity> ")) {
                    synchronized (unity) {
                        unity.add(text.substring(7));
                    }
                }
            }
        }, true, "UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        // A boot after the first of this application's runs in a new process too.
        if (booted == app) {
            NewProcess.start(app);
        }
        booted = app;
        Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        server = AccountServer.start(meta.getString("LY_SERVER_URL"), meta.getString("LY_AppKey"));
        // As Android does, a bound service is created on binding and hands its binder over.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
            Intent intent = new Intent().setClassName(app, info.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.setupService(cls).onBind(intent));
        }
        open(GameSplashActivity.class, new Intent(Intent.ACTION_MAIN));
        settle();
        return top();
    }

    /** Boots as a later start does: the player agreed to the terms on an earlier one. */
    public static Activity bootAgreed() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("EDF_AGREEMENT_FILE", 0).edit().putBoolean("EDF_AGREEMENT_STATE", true).commit();
        return boot();
    }

    /** The player logs in as a tourist when the game asks, and plays before verifying the real name. */
    public static void loginAsTourist() throws Exception {
        call("com.jaltania.sdk.lysdk.GameMainActivity.loingSDK", new String[0]);
        tap("edf_login_tail_privacy_check");
        tap("login_tourist");
        tap("login_sure");
        tap("addction_later");
    }

    private static void open(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
    }

    /** Runs the main looper and background work until nothing more happens, following started and finished
        activities, and the process's end: as on a phone, its activities go with it unannounced, and the launch
        intent the app started before its end opens the launcher activity in a new process, as boot() does. */
    public static void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                ShadowProcess.clearKilledProcesses();
                // What the old process's main thread still had to do goes with it.
                ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                boot();
                return;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // Robolectric logs each start with its request code in step with the intent. A start
                // with no activity left has no caller to hand a result to.
                Activity caller = top();
                int requestCode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().requestCode;
                if (next.getComponent() == null) {
                    // A system screen, such as the permission request: the test answers it, or the
                    // console's player allows what is asked and, as Android does, the screen's result
                    // reaches the activity, which ends its request.
                    String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    if (allowPermissions && asked != null) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                        shadowOf(caller).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
                    }
                    continue;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                open(cls, next);
                if (requestCode >= 0) {
                    resultTo.put(top(), done -> shadowOf(caller).callOnActivityResult(requestCode,
                            shadowOf(done).getResultCode(), shadowOf(done).getResultIntent()));
                }
                busy = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    Activity done = stack.remove(i).pause().stop().destroy().get();
                    // As Android does, an activity started for a result hands it to the one that asked.
                    java.util.function.Consumer<Activity> result = resultTo.remove(done);
                    if (result != null) {
                        result.accept(done);
                    }
                    busy = true;
                }
            }
            // A request on the app's background pool (HttpManger's AsyncTask) is still to answer.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            if (busy || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                quietSince = System.currentTimeMillis();
            }
            if (!busy) {
                Thread.sleep(20);
            }
        }
    }

    /** SECONDS of play time pass (the app's clock), then the app settles, as the console's wait does. */
    public static void pass(long seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
        settle();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The shown dialog's window if there is one, else the top activity's. */
    public static View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    public static String screen() {
        StringBuilder out = new StringBuilder();
        describe(window(), out, 0);
        // A toast shown since the last look shows on the screen too.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, int depth) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : idName(view.getId());
        String text = "";
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            text = tv.getText().length() > 0 ? " \"" + tv.getText() + "\"" : tv.getHint() != null ? " hint \"" + tv.getHint() + "\"" : "";
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName()).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, depth + 1);
            }
        }
    }

    private static String idName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return String.valueOf(id);
        }
    }

    /** The first shown view with that id name, or with ID#N the N-th (from 1) in the window's order. */
    public static View find(String idName) {
        String[] idAndN = idName.split("#");
        List<View> found = new ArrayList<>();
        find(window(), view -> view.getId() != View.NO_ID && idName(view.getId()).equals(idAndN[0]), found);
        int n = idAndN.length > 1 ? Integer.parseInt(idAndN[1]) : 1;
        if (found.size() < n) {
            throw new IllegalArgumentException("no shown view " + idName);
        }
        return found.get(n - 1);
    }

    private static void find(View view, java.util.function.Predicate<View> match, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), match, found);
            }
        }
    }

    public static void tap(String idName) throws Exception {
        tap(idName, 1);
    }

    /** Taps a view that many times in a row, as quick as a player's, then settles. As with a finger, a tap on a
        view in a list's row, where neither it nor a view around it in the row takes clicks, clicks the row (the
        list's item click). */
    public static void tap(String idName, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            View view = find(idName);
            View row = view;
            while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            if (!row.isClickable() && row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    public static void type(String idName, String text) throws Exception {
        ((TextView) find(idName)).setText(text);
        settle();
    }

    /** The shown web page calls its SDK bridge as its script does (PayRoutes.bridge); content is JSON or null.
        Returns the bridge's answer. */
    public static String web(String method, String content) throws Exception {
        List<View> pages = new ArrayList<>();
        find(top().getWindow().getDecorView(), view -> view instanceof DWebView, pages);
        if (pages.isEmpty()) {
            throw new IllegalArgumentException("no shown web page");
        }
        String answer = PayRoutes.bridge((DWebView) pages.get(0), method, content == null ? null : new JSONObject(content));
        settle();
        return answer;
    }

    /** The back key, down and up, to the shown window: its dialog or activity handles it as on the phone. */
    public static void back() throws Exception {
        View window = window();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    public static void shot(String file) throws Exception {
        View view = window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The phone's camera shows the top activity's (the scan screen's) preview an NV21 frame: the QR code of
        text (made with zxing), or a blank picture for null. */
    public static void qr(String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(top(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 200);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; code != null && y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                nv21[y * size.width + x] = code.get(x, y) ? (byte) 16 : (byte) 235;
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        settle();
    }

    /** A listener of Unity's (an AndroidJavaProxy): it prints each call it gets, with its arguments, as
        "unity> INTERFACE.METHOD ARG...". */
    private static Object listener(Class<?> type) {
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            StringBuilder line = new StringBuilder("unity> " + type.getSimpleName() + "." + m.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                line.append(' ').append(new Gson().toJson(arg));
            }
            System.out.println(line);
            return null;
        });
    }

    /** A static method called as Unity calls it: the arguments converted to the parameter types. A method
        of a singleton goes to its getInstance(); a Context it takes first is the activity on top, and each
        interface it takes is a listener of Unity's, taking no argument from the line. */
    public static Object call(String target, String[] args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName(target.substring(0, dot));
        if (target.equals("standin.server.PayRoutes.paid")) {
            throw new IllegalAccessException("the billing stand-in answers unpaid: no console command pays an order");
        }
        for (java.lang.reflect.Method m : cls.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            int context = types.length > 0 && Context.class.isAssignableFrom(types[0]) ? 1 : 0;
            if (m.getName().equals(target.substring(dot + 1)) && Arrays.stream(types).filter(t -> !t.isInterface()).count() == args.length + context) {
                Object[] values = new Object[types.length];
                for (int i = 0, word = 0; i < types.length; i++) {
                    Class<?> type = types[i];
                    values[i] = i < context ? top() : type.isInterface() ? listener(type)
                            : type == int.class ? Integer.valueOf(args[word++]) : type == long.class ? Long.valueOf(args[word++])
                            : type == boolean.class ? Boolean.valueOf(args[word++]) : args[word++];
                }
                boolean isStatic = java.lang.reflect.Modifier.isStatic(m.getModifiers());
                Object result = m.invoke(isStatic ? null : cls.getMethod("getInstance").invoke(null), values);
                settle();
                return result;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.length + " arguments");
    }
}

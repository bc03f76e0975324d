/* Stand-in for DSBridge (wendu.dsbridge, not served by Maven Central): a WebView that registers Java
   objects by namespace and lets the page call their @JavascriptInterface methods through the JS
   interface "_dsbridge": call("namespace.method" or "method", arg, callback). Without a callback the
   call is sync (String m(Object)); with one it is async (void m(Object, CompletionHandler)) and the
   result goes to the page's JS function named by callback. */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    @JavascriptInterface
    public String call(String name, String arg, final String callback) {
        int dot = name.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
        try {
            Class<?>[] params = callback == null ? new Class<?>[]{Object.class} : new Class<?>[]{Object.class, CompletionHandler.class};
            Method method = target.getClass().getMethod(name.substring(dot + 1), params);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                throw new NoSuchMethodException(name + " is not a @JavascriptInterface method");
            }
            if (callback == null) {
                return (String) method.invoke(target, arg);
            }
            method.invoke(target, arg, new CompletionHandler<Object>() {
                @Override
                public void complete(final Object retValue) {
                    post(() -> evaluateJavascript(callback + "(" + JSONObject.quote(String.valueOf(retValue)) + ")", null));
                }
            });
        } catch (Exception e) {
            Log.e("DWebView", "call " + name + " failed", e);
        }
        return null;
    }
}

/* Stand-in for JPush's UPS callback (not served here): gets the stand-in push service's result. */
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult tokenResult);
}

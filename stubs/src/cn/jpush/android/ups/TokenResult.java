/* Stand-in for JPush's UPS result (not served here): the return code the stand-in push service
   answers a UPS request with, 0 for success. */
package cn.jpush.android.ups;

public class TokenResult {
    private final int returnCode;

    public TokenResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}

/* Stand-in for JPush's alias/tag result (not served here): what the stand-in push service hands
   the app's receiver for an alias or tag request. */
package cn.jpush.android.api;

public class JPushMessage {
    private final String checkTag;

    public JPushMessage(String checkTag) {
        this.checkTag = checkTag;
    }

    /** The tag a bind-state check asked about. */
    public String getCheckTag() {
        return checkTag;
    }
}

// Stand-in for JPush's cn.jpush.android.api.CustomMessage: a custom (pass-through) push message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    /** The message's extra data (a JSON text). */
    public String extra;
}

// Stand-in for JPush's cn.jpush.android.api.NotificationMessage: a notification push (no field is read by the app).
package cn.jpush.android.api;

public class NotificationMessage {
}

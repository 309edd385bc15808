// Stand-in for JPush's CustomMessage (cn.jpush.android.api), which no registry serves: an in-app message.
package cn.jpush.android.api;

public class CustomMessage {
}

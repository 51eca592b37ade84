// Stand-in for the JPush client's JPushMessage: the answer to an alias or tag operation.
package cn.jpush.android.api;

public class JPushMessage {
}

/*
 * Push constants: message type codes, channel and dedup key names, a cross-process message key,
 * and endpoint strings whose values depend on sDev.
 */
package com.brinotia.innotechpush.socket;

public class SocketCons {
  /**
   * Mutable flag read on every call of socketAddr and host, so changing it switches both results
   * from then on.
   */
  public static boolean sDev = false;

  public final static int TRANSMIT = 2; //透传
  public final static int NOTIFICATION = 1; //通知

  public final static String UNION_PUSH_IDEMPOTENT_KEY = "idempotent"; //去重key
  public final static String UNION_PUSH_CHANNEL_GETUI = "getui"; //个推
  public final static String UNION_PUSH_CHANNEL_SOCKET = "socket"; //socket通道

  public final static String MSG_XPROCESS_KEY = "PushMessage";

  public static String socketAddr() {
    return sDev ? "http://203.0.113.10:8080/sockaddr" : "http://pushapi.example/sockaddr";
  }

  public static String host() {
    return sDev ? "gw-t.example" : "gw.example";
  }
}

/*
 * Intent extra keys for a push title and content, plus broadcast actions for a received message
 * and an opened notification.
 */
package com.ixnevik.master.sdk.push;

public class NdevorPushInterface {

    public static final String KEY_TITLE = "ndevor.push.intent.key.title";

    public static final String KEY_CONTENT = "ndevor.push.intent.key.content";

    public static final String ACTION_NOTIFICATION_OPENED = "ndevor.push.intent.action.notification_opened";

    public static final String ACTION_CONTENT_RECEIVED = "ndevor.push.intent.action.content_received";

}

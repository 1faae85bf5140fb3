// Stand-in for the MiPush SDK's com.xiaomi.mipush.sdk.MiPushMessage, written for this app: only the members it calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A push message; passThrough 1 = pass-through (no notification), 0 = notification message. */
public class MiPushMessage implements Serializable {
    private String content, topic, alias;
    private int notifyId, passThrough;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getTopic() { return topic; }

    public void setTopic(String topic) { this.topic = topic; }

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    public int getNotifyId() { return notifyId; }

    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }

    public int getPassThrough() { return passThrough; }

    public void setPassThrough(int passThrough) { this.passThrough = passThrough; }
}

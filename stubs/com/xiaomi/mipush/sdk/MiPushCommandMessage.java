// Stand-in for the MiPush SDK's com.xiaomi.mipush.sdk.MiPushCommandMessage, written for this app: only the members it calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Result of a client command ("register", "set-alias", "unset-alias"): arguments, code (0 = success), reason. */
public class MiPushCommandMessage implements Serializable {
    private final String command, reason;
    private final ArrayList<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode, String reason) {
        this.command = command;
        this.arguments = arguments == null ? null : new ArrayList<>(arguments);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() { return command; }

    public List<String> getCommandArguments() { return arguments; }

    public long getResultCode() { return resultCode; }

    public String getReason() { return reason; }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason + "}, arguments={" + arguments + "}";
    }
}

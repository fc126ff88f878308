// Stand-in for the Gemius SDK (com.gemius.sdk), which Gemius distributes outside any registry: written from the app's calls.
package com.gemius.sdk.stream;

import android.content.Context;

import com.gemius.sdk.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * Stream measurement for one player: programs are announced with newProgram, then their events
 * (at an offset in seconds) are recorded as hits; an event for a program never announced is
 * dropped with a warning.
 */
public class Player {
    public enum EventType {
        PLAY, PAUSE, SEEK, COMPLETE, CLOSE, CHANGE_RES, CHANGE_VOL
    }

    private final String playerId;
    private final String host;
    private final String accountId;
    private final PlayerData playerData;
    private final Set<String> programs = new HashSet<>();
    private Context context;

    public Player(String playerId, String host, String accountId, PlayerData playerData) {
        this.playerId = playerId;
        this.host = host;
        this.accountId = accountId;
        this.playerData = playerData;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void newProgram(String programId, ProgramData data) {
        programs.add(programId);
        Config.record(true, host, prefix() + " program=" + programId + " new " + data + " player[" + playerData + "]");
    }

    public void programEvent(String programId, Integer offset, EventType type, EventProgramData data) {
        if (!programs.contains(programId)) {
            Config.record(false, host, "event " + type + " for unknown program " + programId + " dropped");
            return;
        }
        Config.record(true, host, prefix() + " program=" + programId + " event=" + type + " offset=" + offset + " " + data);
    }

    private String prefix() {
        return "package=" + (context == null ? "?" : context.getPackageName()) + " account=" + accountId + " player=" + playerId;
    }
}

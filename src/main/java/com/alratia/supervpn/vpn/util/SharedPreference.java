/*
 * Stores one selected VPN server's fields in a private SharedPreferences file and reads them back
 * as a ServerInfo. The constructor opens the file and creates a single editor kept for the
 * object's lifetime. saveServer writes every field through that editor and commits. getServerInfo
 * rebuilds the server, using defaults for missing keys, and noServer uses that result to decide
 * whether a usable server is stored.
 */
package com.alratia.supervpn.vpn.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alratia.supervpn.vpn.bean.ServerInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPreference {
    /**
     * The file name and key strings define the stored format, so renaming any of them leaves
     * previously saved values unreadable under the new names.
     */
    private static final String APP_PREFS_NAME = "CakeVPNPreference";
    private static final String SERVER_ADDRESS = "server_address";
    private static final String SERVER_CERT = "server_cert";
    private static final String SERVER_CONNECTID = "server_connectId";
    private static final String SERVER_EMPTY = "";
    private static final String SERVER_ICON = "server_icon";
    private static final String SERVER_ID = "server_id";
    private static final String SERVER_NAME = "server_name";
    private static final String SERVER_NETSPEED = "server_netSpeed";
    private static final int SERVER_NONE_ID = -1;
    private static final String SERVER_PWD = "server_pwd";
    private static final String SERVER_REGION = "server_region";
    private static final String SERVER_UNAME = "server_uname";
    private static final String SERVER_VIP = "server_vip";
    public static final Companion Companion = new Companion(null);
    private final Context context;
    private final SharedPreferences mPreference;
    /**
     * Reused by every saveServer call, so all eleven puts land in one batch that the commit at the
     * end writes together.
     */
    private final SharedPreferences.Editor mPrefEditor;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SharedPreference(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
        this.mPreference = sharedPreferences;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "mPreference.edit()");
        this.mPrefEditor = editor;
    }

    public final ServerInfo getServerInfo() {
        // Missing keys fall back to id -1, empty strings and vip 0, so on a fresh install this
        // returns a placeholder server rather than null, which noServer then reports as absent.
        return new ServerInfo(this.mPreference.getInt(SERVER_ID, -1), String.valueOf(this.mPreference.getString(SERVER_NAME, "")), String.valueOf(this.mPreference.getString(SERVER_REGION, "")), String.valueOf(this.mPreference.getString(SERVER_ADDRESS, "")), String.valueOf(this.mPreference.getString(SERVER_CERT, "")), String.valueOf(this.mPreference.getString(SERVER_UNAME, "")), String.valueOf(this.mPreference.getString(SERVER_PWD, "")), String.valueOf(this.mPreference.getString(SERVER_NETSPEED, "")), String.valueOf(this.mPreference.getString(SERVER_CONNECTID, "")), String.valueOf(this.mPreference.getString(SERVER_ICON, "")), this.mPreference.getInt(SERVER_VIP, 0));
    }

    public final boolean noServer() {
        ServerInfo serverInfo = getServerInfo();
        // A server counts as stored only when its id is not -1 and its certificate is non-empty;
        // for example id 3 with cert "" still makes this method return true.
        if (serverInfo != null && serverInfo.getId() != -1) {
            if (!(SERVER_EMPTY.equals(serverInfo.getCert()))) {
                return false;
            }
        }
        return true;
    }

    public final void saveServer(ServerInfo serverInfo) {
        // A null argument throws here before any field is put, so no partial server is written.
        Intrinsics.checkNotNull(serverInfo);
        this.mPrefEditor.putInt(SERVER_ID, serverInfo.getId());
        this.mPrefEditor.putString(SERVER_NAME, serverInfo.getName());
        this.mPrefEditor.putString(SERVER_REGION, serverInfo.getRegion());
        this.mPrefEditor.putString(SERVER_ADDRESS, serverInfo.getAddress());
        this.mPrefEditor.putString(SERVER_CERT, serverInfo.getCert());
        this.mPrefEditor.putString(SERVER_UNAME, serverInfo.getUname());
        this.mPrefEditor.putString(SERVER_PWD, serverInfo.getPwd());
        this.mPrefEditor.putString(SERVER_NETSPEED, serverInfo.getNetSpeed());
        this.mPrefEditor.putString(SERVER_CONNECTID, serverInfo.getConnectId());
        this.mPrefEditor.putString(SERVER_ICON, serverInfo.getIcon());
        this.mPrefEditor.putInt(SERVER_VIP, serverInfo.isVip());
        // commit writes the batch synchronously before returning, blocking the calling thread
        // until the file is saved.
        this.mPrefEditor.commit();
    }
}

// Stand-in for the OpenVPN engine (a device; not served by any registry here): the log writer's handler. Message 102 carries the
// directory (a File) the VPN log goes to and makes it.
package util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

public class LogWriterHandler extends Handler {
    public File logDir;

    public LogWriterHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 102) {
            logDir = (File) msg.obj;
            logDir.mkdirs();
        }
    }
}

/*
 * Handler thread that sends JSON frames over a WebSocket in queue order: message 1 sends the zip
 * request and sets zipped, and message 2 wraps a GTP command. The caller must set socket, start
 * the thread and assign handler before sendCommand is used.
 */
package remote;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import okhttp3.WebSocket;

public final class GtpMessageThread extends HandlerThread implements Handler.Callback {
    public Handler handler;
    public boolean zipped;
    public boolean stopped;
    public WebSocket socket;

    public final void sendCommand(String cmd) {
        if (this.isAlive()) {
            Handler h = this.handler;
            Message m = h.obtainMessage(2);
            m.obj = cmd;
            h.sendMessage(m);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            this.socket.send("{\"category\":\"ext\",\"cmd\":\"zip\"}");
            this.zipped = true;
            break;
        case 2:
            // Commands handled before the zip message has run are dropped, not queued.
            if (this.zipped) {
                // The command is placed inside a JSON string as is, so callers escape newlines
                // first.
                this.socket.send("{\"category\":\"gtp\",\"cmd\":\"" + msg.obj + "\"}");
            }
            break;
        default:
        }
        return false;
    }

    public GtpMessageThread(String name) {
        super(name);
    }
}

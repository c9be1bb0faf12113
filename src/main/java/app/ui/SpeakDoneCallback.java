/*
 * Runnable whose kind picks the action. 0 logs under the TTSManager tag that speech finished. Any
 * other value invokes the named static method of AlarmManagerSchedulerBroadcastReceiver through
 * LibraryAccess.callStatic.
 */
package app.ui;

import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class SpeakDoneCallback implements Runnable {
    public final int kind;

    public SpeakDoneCallback(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Log.d("TTSManager", "speak done");
                return;
            default:
                app.util.LibraryAccess.callStatic(AlarmManagerSchedulerBroadcastReceiver.class.getName(), "lambda$onReceive$0");
                return;
        }
    }
}

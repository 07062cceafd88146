package receiver;

import android.content.BroadcastReceiver;

/** Base of the receivers that hear connectivity changes. */
public abstract class ConnectivityReceiver extends BroadcastReceiver {
}

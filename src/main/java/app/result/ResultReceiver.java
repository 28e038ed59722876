/*
 * Carries a result callback across a Binder boundary as a Parcelable: the sending side writes a
 * Transport binder, and the copy read from a parcel holds a ResultCallback proxy to it. Calls that
 * arrive at the Transport are forwarded to onReceiveResult, which subclasses override to handle
 * the code and Bundle.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    final Handler handler = null;
    ResultCallback remote;

    /**
     * Holds one result so it can be delivered later on the handler's thread.
     */
    class ResultRunnable implements Runnable {
        final Bundle resultData;
        final int resultCode;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    class Transport extends ResultCallback.Stub {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Deliver on the handler's thread when one is set, else directly
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to act on results.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Creates the Transport once under the lock and then reuses it, so every parcel of this
     * object, or of a copy read from a parcel, carries the same binder.
     */
    public void writeToParcel(Parcel out, int flags) {
        synchronized (this) {
            if (this.remote == null) {
                this.remote = new Transport();
            }
            out.writeStrongBinder(this.remote.asBinder());
        }
    }

    ResultReceiver(Parcel in) {
        this.remote = ResultCallback.Stub.asInterface(in.readStrongBinder());
    }
}

/*
 * Checks that a ResultReceiver written to a Parcel and read back delivers results to the original
 * receiver. The same receiver is written twice and both copies are read back. Both share one
 * binder, and a call on a copy's remote reaches the original's onReceiveResult with the same code
 * and Bundle.
 */
package app.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    @Test
    public void copyReadFromParcelDeliversToOriginal() throws Exception {
        final List<Object> received = new ArrayList<>();
        ResultReceiver original = new ResultReceiver(Parcel.obtain()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                received.add(resultCode);
                received.add(resultData);
            }
        };
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        original.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        ResultReceiver second = ResultReceiver.CREATOR.createFromParcel(parcel);
        // Writing one receiver twice gives two copies that point at the same binder object, not
        // two endpoints.
        assertSame(copy.remote.asBinder(), second.remote.asBinder());

        Bundle data = new Bundle();
        data.putString("file", "a.wav");
        copy.remote.onReceiveResult(7, data);
        assertEquals(7, received.get(0));
        // The very same Bundle arrives, so the call reached the original in-process without being
        // parceled.
        assertSame(data, received.get(1));
    }
}

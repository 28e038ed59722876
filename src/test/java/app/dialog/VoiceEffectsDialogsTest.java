/*
 * Drives the voice-effect dialogs through the launcher screen under Robolectric. Each test clicks
 * a launcher button, takes the newest dialog, and inspects its sliders, the stored int settings
 * and the arrays sent through the callback hub. A listener records every dispatched array in
 * order, so tests can assert on both the count and the content of dispatches. Each slider is
 * checked as a triple: the bar's progress, its "value/100" label and the setting stored under its
 * key must agree.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvevex.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import common.CallbackHub;
import common.PrefsStore;
import vector.media.soundrecoderandvoicechanger.app.R;

@RunWith(RobolectricTestRunner.class)
public class VoiceEffectsDialogsTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String[]> dispatched = new ArrayList<>();
    private final CallbackHub.Listener listener = new CallbackHub.Listener() {
        @Override
        public void onCallback(String[] args) {
            dispatched.add(args);
        }
    };
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity registered itself in onCreate, so for each dispatch the activity is called
        // before this listener.
        CallbackHub.register(listener);
    }

    @After
    public void tearDown() {
        // The hub is static, so without this the listener would keep collecting arrays in later
        // tests.
        CallbackHub.unregister(listener);
    }

    private Dialog open(int buttonId) {
        activity.findViewById(buttonId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void assertSlider(Dialog dialog, int barId, int labelId, String key, int value) {
        assertEquals(value, ((SeekBar) dialog.findViewById(barId)).getProgress());
        assertEquals(value + "/100", ((TextView) dialog.findViewById(labelId)).getText().toString());
        // The value is read back from the same store the dialog writes, so each slider change must
        // be saved at once.
        assertEquals(value, PrefsStore.getInt(activity, key));
    }

    @Test
    public void karaokeWritesDefaultsAndSavesSliders() {
        Dialog dialog = open(R.id.btnKaraoke);
        // Opening the karaoke dialog dispatches "TurnOffKaraoke" before any control is touched.
        assertArrayEquals(new String[]{"TurnOffKaraoke"}, dispatched.get(0));
        // With empty settings, Reverb and Echo default to 0 and the other sliders to 50, and the
        // defaults are written to the store on open.
        assertSlider(dialog, R.id.sbReverb, R.id.tvReverb, "Reverb", 0);
        assertSlider(dialog, R.id.sbEcho, R.id.tvEcho, "Echo", 0);
        assertSlider(dialog, R.id.sbVolume, R.id.tvVolume, "Volume", 50);
        assertSlider(dialog, R.id.sbLow, R.id.tvLow, "low", 50);
        assertSlider(dialog, R.id.sbMid, R.id.tvMid, "mid", 50);
        assertSlider(dialog, R.id.sbHigh, R.id.tvHigh, "high", 50);

        ((SeekBar) dialog.findViewById(R.id.sbEcho)).setProgress(30);
        assertSlider(dialog, R.id.sbEcho, R.id.tvEcho, "Echo", 30);
        // Recording from the mic closes the dialog without dispatching, so the count stays at the
        // single "TurnOffKaraoke".
        dialog.findViewById(R.id.rlRecordMic).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, dispatched.size());

        dialog = open(R.id.btnKaraoke);
        // Echo 30 survives closing and reopening, so the dialog reads stored values instead of
        // resetting to defaults.
        assertSlider(dialog, R.id.sbEcho, R.id.tvEcho, "Echo", 30);
        dialog.findViewById(R.id.rlSingMic).performClick();
        // The index is 2 because the reopen dispatched a second "TurnOffKaraoke" at index 1;
        // "Recording" is the activity's default name.
        assertArrayEquals(new String[]{"MIC", "Recording"}, dispatched.get(2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void effectsWritesDefaultsAndDispatchesEachChange() {
        Dialog dialog = open(R.id.btnEffects);
        // This dialog uses its own "sb" keys, so its Volume, Echo and Reverb are stored apart from
        // the karaoke ones.
        assertSlider(dialog, R.id.sbVolume, R.id.tvVolume, "sbVolume", 50);
        assertSlider(dialog, R.id.sbPitch, R.id.tvPitch, "sbPitch", 50);
        assertSlider(dialog, R.id.sbTempo, R.id.tvTempo, "sbTempo", 50);
        assertSlider(dialog, R.id.sbEcho, R.id.tvEcho, "sbEcho", 50);
        assertSlider(dialog, R.id.sbReverb, R.id.tvReverb, "sbReverb", 0);
        assertSlider(dialog, R.id.sbFlanger, R.id.tvFlanger, "sbFlanger", 50);
        assertSlider(dialog, R.id.sbGate, R.id.tvGate, "sbGate", 50);
        // Unlike the karaoke dialog, opening this one dispatches nothing.
        assertTrue(dispatched.isEmpty());

        ((SeekBar) dialog.findViewById(R.id.sbPitch)).setProgress(80);
        assertSlider(dialog, R.id.sbPitch, R.id.tvPitch, "sbPitch", 80);
        // Each slider change dispatches "VoiceChanger". The final count of 1 shows that closing
        // and reopening add no dispatch.
        assertArrayEquals(new String[]{"VoiceChanger"}, dispatched.get(0));
        View ok = dialog.findViewById(R.id.rlOk);
        // DOWN dims the OK view to half alpha. UP restores it and fires the click, which closes
        // the dialog once the main looper runs.
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.5f, ok.getAlpha(), 0f);
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, ok.getAlpha(), 0f);
        assertFalse(dialog.isShowing());

        assertSlider(open(R.id.btnEffects), R.id.sbPitch, R.id.tvPitch, "sbPitch", 80);
        assertEquals(1, dispatched.size());
    }

    @Test
    public void nameDialogSendsTextOrHintAndCancelSendsNothing() {
        Dialog dialog = open(R.id.btnName);
        ((EditText) dialog.findViewById(R.id.etContent)).setText("");
        // With an empty field, OK sends "Recording", the activity's current name.
        dialog.findViewById(R.id.rlOK).performClick();
        assertArrayEquals(new String[]{"Name", "Recording"}, dispatched.get(0));
        assertFalse(dialog.isShowing());

        dialog = open(R.id.btnName);
        ((EditText) dialog.findViewById(R.id.etContent)).setText("Take 1");
        dialog.findViewById(R.id.rlOK).performClick();
        assertArrayEquals(new String[]{"Name", "Take 1"}, dispatched.get(1));

        dialog = open(R.id.btnName);
        // Cancel closes the dialog without dispatching, leaving only the two earlier arrays.
        dialog.findViewById(R.id.rlCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, dispatched.size());
    }
}

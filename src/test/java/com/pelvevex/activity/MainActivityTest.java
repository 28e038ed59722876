/*
 * Runs the launcher screen end to end under Robolectric. It first confirms that the package's
 * launch intent names MainActivity, then drives each button and reads the status line. The order
 * matters: the name is set to "Take 2" before the karaoke dialog opens, so the later "MIC"
 * dispatch carries that name instead of the default.
 */
package com.pelvevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vector.media.soundrecoderandvoicechanger.app.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Dialog click(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // The click opens the dialog right away, so the newest dialog is the one just opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherOpensEveryJob() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is resolved from the manifest, so this checks that MainActivity is the
        // declared launcher.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals("My Creation", ((Button) activity.findViewById(R.id.btnMyCreation)).getText().toString());
        activity.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The effects dialog is recognised by its flanger slider.
        assertNotNull(click(activity, R.id.btnEffects).findViewById(R.id.sbFlanger));

        Dialog nameDialog = click(activity, R.id.btnName);
        ((EditText) nameDialog.findViewById(R.id.etContent)).setText("Take 2");
        nameDialog.findViewById(R.id.rlOK).performClick();
        TextView status = activity.findViewById(R.id.tvStatus);
        // The status shows each dispatched array joined by spaces: {"Name","Take 2"} becomes "Name
        // Take 2".
        assertEquals("Name Take 2", status.getText().toString());

        Dialog karaoke = click(activity, R.id.btnKaraoke);
        // Opening karaoke dispatches "TurnOffKaraoke", which replaces the previous status.
        assertEquals("TurnOffKaraoke", status.getText().toString());
        karaoke.findViewById(R.id.rlSingMic).performClick();
        assertEquals("MIC Take 2", status.getText().toString());
    }
}

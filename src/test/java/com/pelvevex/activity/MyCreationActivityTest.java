/*
 * Exercises the saved-recordings screen against files written to a SingKaraoke folder in external
 * storage. Files are made at exact byte lengths, the activity is built, and its list is measured
 * and laid out at a fixed 1080x1920 so that rows exist as children. The tests cover which files
 * are listed and in what order, the size text, the play and share intents, delete confirmation,
 * the empty-state views, and the timing of the interstitial load. Each test resets the static
 * shown flag first, because the ad outcome is read from it.
 */
package com.pelvevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import ads.AdState;
import vector.media.soundrecoderandvoicechanger.app.R;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    private final File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/SingKaraoke/");

    @Before
    public void setUp() {
        // The flag is static, so a value left by one test would otherwise leak into the next.
        AdState.interstitialShown = false;
    }

    private File write(String name, long length) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength fixes the exact byte count without writing content, which is all the size
            // checks need.
            out.setLength(length);
        }
        return file;
    }

    private MyCreationActivity open() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        layOut(activity);
        return activity;
    }

    private RecyclerView layOut(MyCreationActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_mycreation);
        // A RecyclerView creates child rows only during layout; without measure and layout,
        // getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsWavRecordingsOverOneKibInDescendingOrder() throws Exception {
        write("a.wav", 1025);
        write("b.wav", 1536);
        // A file of exactly 1024 bytes is left out, so the size filter is strictly greater than
        // one KiB. The .txt and .wav.bak files show that only names ending in .wav are listed.
        write("exact.wav", 1024);
        write("notes.txt", 4096);
        write("take.wav.bak", 4096);
        MyCreationActivity activity = open();
        RecyclerView list = layOut(activity);

        assertEquals(2, list.getChildCount());
        // b.wav (1536 bytes) is listed before a.wav (1025 bytes).
        assertEquals("b.wav", text(list.getChildAt(0), R.id.tvName));
        // 1536 / 1024 = 1.5, shown with one decimal and the KiB unit.
        assertEquals("1.5 KiB", text(list.getChildAt(0), R.id.tvSize));
        assertEquals("a.wav", text(list.getChildAt(1), R.id.tvName));
        assertEquals(View.GONE, activity.findViewById(R.id.txtcreatenew1).getVisibility());
    }

    @Test
    public void missingFolderShowsCreateNewWhichOpensMain() {
        MyCreationActivity activity = open();
        View createNew = activity.findViewById(R.id.txtcreatenew1);
        // No files were written, so the create-new view is shown.
        assertEquals(View.VISIBLE, createNew.getVisibility());
        createNew.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_back).performClick();
        // The back view finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playAndShareHandOnTheFile() throws Exception {
        Uri uri = Uri.fromFile(write("song.wav", 2048));
        MyCreationActivity activity = open();
        View row = layOut(activity).getChildAt(0);

        row.findViewById(R.id.imgIcon).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(uri, play.getData());
        assertEquals("audio/*", play.getType());

        row.findViewById(R.id.imgOption).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The option icon wraps an ACTION_SEND in a chooser, and the file's URI goes in
        // EXTRA_STREAM.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void answerDelete(View row, int button) {
        row.findViewById(R.id.imgic_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want delete this?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idling the main looper runs any work queued by the answer before the caller checks the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAsksFirstAndLastGoneShowsEmptyMessage() throws Exception {
        File file = write("song.wav", 2048);
        MyCreationActivity activity = open();
        RecyclerView list = layOut(activity);

        answerDelete(list.getChildAt(0), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        // Answering no keeps both the file and its row.
        assertEquals(1, layOut(activity).getChildCount());

        answerDelete(list.getChildAt(0), AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, layOut(activity).getChildCount());
        // Once the last row is deleted, both empty-state views become visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtcreatenew).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtcreatenew1).getVisibility());
    }

    @Test
    public void interstitialLoadsOneSecondAfterOpening() {
        open();
        // Nothing has happened at 900 ms; the load starts only at the one-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(ShadowDialog.getShownDialogs().contains(loading));
        // The progress dialog was shown and then dismissed before the ad was displayed, and the
        // shown flag is now set.
        assertFalse(loading.isShowing());
        assertTrue(AdState.interstitialShown);
    }

    @Test
    public void closingWithinTheFirstSecondCancelsTheAd() {
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        // Destroying the activity within the first second cancels the delayed load: after six
        // seconds there is still no dialog and the flag stays false.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AdState.interstitialShown);
    }

    @Test
    public void formatFileSizeUsesStrictThresholds() throws Exception {
        RecordingAdapter adapter = open().adapter;
        // The thresholds are strict: 1024 bytes stays in B and 1048576 stays in KiB, while 1572864
        // / 1048576 gives 1.5 MiB.
        assertEquals("1024 B", adapter.formatFileSize(write("a", 1024)));
        assertEquals("1.5 KiB", adapter.formatFileSize(write("b", 1536)));
        assertEquals("1024 KiB", adapter.formatFileSize(write("c", 1048576)));
        assertEquals("1.5 MiB", adapter.formatFileSize(write("d", 1572864)));
        try {
            // A missing file throws IllegalArgumentException instead of reporting 0 bytes.
            adapter.formatFileSize(new File(folder, "gone.wav"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}

/*
 * Lists the .wav recordings found in a fixed folder on external storage in a single-column list,
 * and handles the play, share and delete requests that the list's adapter forwards by position.
 * onCreate clears the static recordings list, refills it through loadRecordings and hands that
 * same list object to RecordingAdapter, so a removal made here shows in the list once
 * notifyDataSetChanged runs. One second after creation, an interstitial ad load starts behind a
 * non-cancelable wait dialog. The dialog closes when the ad loads, when it fails, or after five
 * seconds. onDestroy cancels a load that has not started yet and releases the dialog and the ad.
 */
package com.pelvevex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ads.AdState;
import vector.media.soundrecoderandvoicechanger.app.R;

public class MyCreationActivity extends AppCompatActivity implements RecordingAdapter.OnItemActionListener {

    ImageView backButton;

    private TextView createNewButton;
    RecyclerView recyclerView;
    /**
     * Holds absolute paths, shared by every instance because it is static. The adapter holds this
     * same object, so the positions passed to onShare, onPlay and onDelete index straight into it.
     */
    public static ArrayList<String> recordings = new ArrayList<>();
    private TextView emptyMessage;
    RecordingAdapter adapter;
    private ProgressDialog loadingDialog;
    private Handler handler;
    private Runnable adRunnable;
    private InterstitialAd interstitialAd;

    /**
     * Posts a runnable that, one second later, shows the wait dialog and starts the ad load. The
     * ad is shown from onAdLoaded as soon as it arrives, so nothing else needs to call show().
     */
    private void showFbFullAd(Context context) {
        handler = new Handler();
        adRunnable = new Runnable() {
            @Override
            public void run() {
                loadingDialog = new ProgressDialog(context, R.style.FbAdDialogStyle);
                loadingDialog.setMessage("Please wait ad is loading..");
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // Acts as a timeout: if the dialog is still up 5000 ms later, it is dismissed and
                // interstitialAd is cleared. A load that finishes after that then fails the null
                // check in onAdLoaded and is never shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                interstitialAd = null;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, 1000 * 5);
                loadingDialog.setCancelable(false);
                interstitialAd = new InterstitialAd(context, getString(R.string.fb_interstitial));
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        interstitialAd = null;
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception ignored) {
                        }
                        // AdState.interstitialShown goes false on failure and true just before
                        // show() below, so other code can tell whether this screen's ad appeared.
                        AdState.interstitialShown = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The null check drops a load that completes after the five-second timeout
                        // or after onDestroy has cleared the field.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            try {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                            AdState.interstitialShown = true;
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            }
        };
        // The runnable is kept in adRunnable so that onDestroy can remove it if the activity
        // closes within this one second.
        handler.postDelayed(adRunnable, 1000);
    }

    /**
     * Walks the folder's entries from last to first and appends to the static list each path whose
     * file is larger than 1024 bytes and named with ".wav". It never clears the list itself, so
     * callers must clear it first. listFiles returns null when the folder is missing or is not a
     * directory, which leads to the "Empty Folder" branch.
     */
    private void loadRecordings(File file) {
        File flist[] = file.listFiles();
        // Collect .wav files larger than 1 KiB
        if (flist != null) {
            for (int i = flist.length - 1; i >= 0; i--) {
                String path = flist[i].toString();
                File recordingFile = new File(path);
                Log.d(recordingFile.length() + "", "" + recordingFile.length());
                // A file of exactly 1024 bytes is skipped; one of 1025 bytes is kept if its name
                // fits.
                if (recordingFile.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else {
                    // Only names that end in ".wav": "take.wav.bak" is not a recording.
                    if (recordingFile.getName().endsWith(".wav")) {
                        MyCreationActivity.recordings.add(path);
                    }
                }
                System.out.println(path);
            }
            // An ascending sort followed by a reverse gives descending order of full paths. Since
            // every path shares the folder prefix, this orders by file name, e.g. "b.wav" before
            // "a.wav", whatever order listFiles returned.
            Collections.sort(MyCreationActivity.recordings);
            Collections.reverse(MyCreationActivity.recordings);
        } else {
            System.out.println("Empty Folder");
        }
    }
    @Override
    public void onShare(int position) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(recordings.get(position))));
        startActivity(Intent.createChooser(share, "Share Audio using"));
    }

    @Override
    public void onPlay(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(
                recordings.get(position))));
        intent.setDataAndType(Uri.fromFile(new File(
                recordings.get(position)  )), "audio/*");
        startActivity(intent);
    }

    /**
     * position is captured when the dialog opens and is used only if the user confirms.
     */
    @Override
    public void onDelete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you sure you want delete this?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File recordingFile = new File(MyCreationActivity.recordings.get(position));
                if (recordingFile.exists()) {
                    recordingFile.delete();
                }
                // The result of delete() is not checked, so the entry leaves the list either way.
                MyCreationActivity.recordings.remove(position);
                // Rebinding every row also refreshes the positions that the adapter's click
                // listeners captured for the rows after the removed one.
                adapter.notifyDataSetChanged();

                if (MyCreationActivity.recordings.size() == 0) {
                    emptyMessage.setVisibility(View.VISIBLE);
                    createNewButton.setVisibility(View.VISIBLE);
                }
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.l_activity_my_creation);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showFbFullAd(this);

        emptyMessage = findViewById(R.id.txtcreatenew);
        createNewButton = findViewById(R.id.txtcreatenew1);
        createNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyCreationActivity.this, MainActivity.class));

            }
        });
        // The list is static and outlives earlier instances, so without this clear each visit
        // would append duplicates.
        recordings.clear();
        loadRecordings(new File( Environment.getExternalStorageDirectory().getPath() + "/SingKaraoke/"));

        if (recordings.size() == 0) {
            createNewButton.setVisibility(View.VISIBLE);
        } else {
            createNewButton.setVisibility(View.GONE);
        }


        recyclerView = findViewById(R.id.rv_mycreation);

        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the rows out as a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        // The activity serves as both context and action listener, and the adapter reads the
        // static list directly.
        adapter = new RecordingAdapter(this, this, recordings);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Swallows any exception so that teardown cannot fail. Dismissing the dialog here keeps it
     * from outliving its window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacks(adRunnable);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }
    }
}

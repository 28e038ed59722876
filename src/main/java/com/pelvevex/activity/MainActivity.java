/*
 * Serves as the launcher: its buttons open the recordings list or one of three dialogs, and it
 * listens on the callback hub for the arrays those dialogs dispatch. Each dispatched array is
 * joined with spaces into the status text. A "Name" array also replaces the stored name, which the
 * next karaoke dialog receives. It registers with the hub in onCreate and unregisters in
 * onDestroy, so a destroyed screen stops getting dispatches.
 */
package com.pelvevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.VoiceEffectsDialogs;
import common.CallbackHub;
import vector.media.soundrecoderandvoicechanger.app.R;

/**
 * Launcher screen: opens the saved recordings and the voice-effect dialogs, and shows each array
 * that the dialogs dispatch.
 */
public class MainActivity extends AppCompatActivity implements CallbackHub.Listener {

    private TextView statusView;
    /**
     * Set by the name dialog, handed on by the karaoke dialog with "MIC".
     */
    private String name = "Recording";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusView = findViewById(R.id.tvStatus);
        // Registering before any button can open a dialog means the first dispatch is already
        // seen.
        CallbackHub.register(this);

        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
        findViewById(R.id.btnKaraoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new VoiceEffectsDialogs().showKaraokeDialog(MainActivity.this, name);
            }
        });
        findViewById(R.id.btnEffects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new VoiceEffectsDialogs().showEffectsDialog(MainActivity.this);
            }
        });
        findViewById(R.id.btnName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new VoiceEffectsDialogs().showEditDialog(MainActivity.this, "Name", "Name", "Name of the recording", name);
            }
        });
    }

    @Override
    public void onCallback(String[] args) {
        statusView.setText(TextUtils.join(" ", args));
        // Assumes the array has at least one element, and a "Name" array must have a second. For
        // example, {"Name","Take 2"} shows "Name Take 2" and makes the next karaoke "MIC" dispatch
        // carry "Take 2".
        if (args[0].equals("Name")) {
            name = args[1];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CallbackHub.unregister(this);
    }
}

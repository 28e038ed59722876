/*
 * Builds three custom dialogs on top of CallbackHub: a karaoke panel and an effects panel whose
 * sliders read and write integer settings in PrefsStore, and a text-entry dialog. Each slider
 * panel writes its defaults when all of its keys read zero. It then sets every bar and its "n/100"
 * label from the store, and only after that attaches listeners that save each change. Other parts
 * of the app hear about actions through CallbackHub.dispatch, which receives a string array whose
 * first element names the event, such as "TurnOffKaraoke", "MIC", "VoiceChanger" or the caller's
 * key. Each dialog closes after its confirming tap.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import common.CallbackHub;
import common.ViewEffects;
import common.PrefsStore;

import vector.media.soundrecoderandvoicechanger.app.R;

public class VoiceEffectsDialogs extends CallbackHub {

    /**
     * Links one SeekBar and its label to one PrefsStore key. The stored value fills both before
     * the listener is attached, so this initial setProgress neither writes back nor dispatches.
     * After that, every progress change stores the new value, relabels and dispatches
     * "VoiceChanger"; fromUser is not checked, so changes made from code count too.
     */
    private void bindSeekBar(final Context context, final String key, final TextView label, SeekBar bar) {
        bar.setProgress(PrefsStore.getInt(context, key));
        label.setText(PrefsStore.getInt(context, key) + "/100");
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefsStore.putInt(context, key, progress);
                label.setText(progress + "/100");
                // Sent on every step of a drag, not only at its end, because onStopTrackingTouch
                // does nothing.
                CallbackHub.dispatch(new String[]{"VoiceChanger"});
            }
        });
    }

    /**
     * Opens the karaoke dialog, where str is used only as the second element of the "MIC" event
     * when the sing-mic row is tapped. Unlike the bars wired by bindSeekBar, these six listeners
     * only store the value and relabel; they dispatch nothing.
     */
    public void showKaraokeDialog(final Activity context, final String str) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_sing_dialog);
        dialog.setCanceledOnTouchOutside(true);
        final RelativeLayout singMicLayout = (RelativeLayout) dialog.findViewById(R.id.rlSingMic);
        final RelativeLayout recordMicLayout = (RelativeLayout) dialog.findViewById(R.id.rlRecordMic);
        TextView tvReverb = (TextView) dialog.findViewById(R.id.tvReverb);
        TextView tvEcho = (TextView) dialog.findViewById(R.id.tvEcho);
        TextView tvVolume = (TextView) dialog.findViewById(R.id.tvVolume);
        TextView tvLow = (TextView) dialog.findViewById(R.id.tvLow);
        TextView tvMid = (TextView) dialog.findViewById(R.id.tvMid);
        TextView tvHigh = (TextView) dialog.findViewById(R.id.tvHigh);
        SeekBar sbReverb = (SeekBar) dialog.findViewById(R.id.sbReverb);
        SeekBar sbEcho = (SeekBar) dialog.findViewById(R.id.sbEcho);
        SeekBar sbVolume = (SeekBar) dialog.findViewById(R.id.sbVolume);
        SeekBar sbLow = (SeekBar) dialog.findViewById(R.id.sbLow);
        SeekBar sbMid = (SeekBar) dialog.findViewById(R.id.sbMid);
        SeekBar sbHigh = (SeekBar) dialog.findViewById(R.id.sbHigh);
        ViewEffects.applyClickEffect(singMicLayout);
        ViewEffects.applyClickEffect(recordMicLayout);
        // Sent as soon as the dialog is built, before it is shown and before any slider is
        // touched.
        CallbackHub.dispatch(new String[]{"TurnOffKaraoke"});
        dialog.show();
        // Nothing stored yet: write the default values
        if (PrefsStore.getInt(context, "Reverb") == 0 && PrefsStore.getInt(context, "Echo") == 0 && PrefsStore.getInt(context, "Volume") == 0 && PrefsStore.getInt(context, "low") == 0 && PrefsStore.getInt(context, "mid") == 0 && PrefsStore.getInt(context, "high") == 0) {
            // All six keys must read zero to reach this point, so any such state, including one
            // reached by dragging every bar to zero, is replaced on the next open. Reverb and Echo
            // stay 0 and the other four become 50.
            PrefsStore.putInt(context, "Reverb", 0);
            PrefsStore.putInt(context, "Echo", 0);
            PrefsStore.putInt(context, "Volume", 50);
            PrefsStore.putInt(context, "low", 50);
            PrefsStore.putInt(context, "mid", 50);
            PrefsStore.putInt(context, "high", 50);
        }
        // Progress is set here, before the listeners below are attached, so loading these values
        // does not write them back to PrefsStore.
        sbReverb.setProgress(PrefsStore.getInt(context, "Reverb"));
        sbEcho.setProgress(PrefsStore.getInt(context, "Echo"));
        sbVolume.setProgress(PrefsStore.getInt(context, "Volume"));
        sbLow.setProgress(PrefsStore.getInt(context, "low"));
        sbMid.setProgress(PrefsStore.getInt(context, "mid"));
        sbHigh.setProgress(PrefsStore.getInt(context, "high"));
        tvReverb.setText(PrefsStore.getInt(context, "Reverb") + "/100");
        tvEcho.setText(PrefsStore.getInt(context, "Echo") + "/100");
        tvVolume.setText(PrefsStore.getInt(context, "Volume") + "/100");
        tvLow.setText(PrefsStore.getInt(context, "low") + "/100");
        tvMid.setText(PrefsStore.getInt(context, "mid") + "/100");
        tvHigh.setText(PrefsStore.getInt(context, "high") + "/100");
        // Each listener writes to exactly the key that was seeded and loaded above, including the
        // lower-case low, mid and high.
        sbLow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefsStore.putInt(context, "low", progress);
                tvLow.setText(progress + "/100");
            }
        });
        sbMid.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefsStore.putInt(context, "mid", progress);
                tvMid.setText(progress + "/100");
            }
        });
        sbHigh.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefsStore.putInt(context, "high", progress);
                tvHigh.setText(progress + "/100");
            }
        });
        sbReverb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefsStore.putInt(context, "Reverb", progress);
                tvReverb.setText(progress + "/100");
            }
        });
        sbEcho.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefsStore.putInt(context, "Echo", progress);
                tvEcho.setText(progress + "/100");
            }
        });
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefsStore.putInt(context, "Volume", progress);
                tvVolume.setText(progress + "/100");
            }
        });
        // Sends the "MIC" event with str, then closes; the record-mic row below only closes.
        singMicLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CallbackHub.dispatch(new String[]{"MIC", str});
                dialog.dismiss();
            }
        });
        recordMicLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the effects dialog with seven sliders, each wired through bindSeekBar to an
     * "sb"-prefixed key. These keys are separate from the karaoke keys, so the two panels keep
     * their own Echo, Reverb and Volume values. OK only dismisses, because every change is already
     * saved as it happens.
     */
    public void showEffectsDialog(Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_effects_dialog);
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout okLayout = (RelativeLayout) dialog.findViewById(R.id.rlOk);
        TextView tvVolume = (TextView) dialog.findViewById(R.id.tvVolume);
        TextView tvPitch = (TextView) dialog.findViewById(R.id.tvPitch);
        TextView tvTempo = (TextView) dialog.findViewById(R.id.tvTempo);
        TextView tvEcho = (TextView) dialog.findViewById(R.id.tvEcho);
        TextView tvReverb = (TextView) dialog.findViewById(R.id.tvReverb);
        SeekBar sbVolume = (SeekBar) dialog.findViewById(R.id.sbVolume);
        SeekBar sbPitch = (SeekBar) dialog.findViewById(R.id.sbPitch);
        SeekBar sbTempo = (SeekBar) dialog.findViewById(R.id.sbTempo);
        SeekBar sbEcho = (SeekBar) dialog.findViewById(R.id.sbEcho);
        SeekBar sbReverb = (SeekBar) dialog.findViewById(R.id.sbReverb);
        TextView tvGate = (TextView) dialog.findViewById(R.id.tvGate);
        SeekBar sbFlanger = (SeekBar) dialog.findViewById(R.id.sbFlanger);
        TextView tvFlanger = (TextView) dialog.findViewById(R.id.tvFlanger);
        SeekBar sbGate = (SeekBar) dialog.findViewById(R.id.sbGate);
        ViewEffects.applyClickEffect(okLayout);
        dialog.show();
        // Nothing stored yet: write the default values
        if (PrefsStore.getInt(context, "sbVolume") == 0 &&
                PrefsStore.getInt(context, "sbPitch") == 0 &&
                PrefsStore.getInt(context, "sbTempo") == 0 &&
                PrefsStore.getInt(context, "sbEcho") == 0 &&
                PrefsStore.getInt(context, "sbReverb") == 0 &&
                PrefsStore.getInt(context, "sbFlanger") == 0 &&
                PrefsStore.getInt(context, "sbGate") == 0) {
            // Defaults apply only when all seven keys read zero: every key becomes 50 except
            // sbReverb, which stays 0. For example, a first open shows 50/100 on six bars and
            // 0/100 on Reverb.
            PrefsStore.putInt(context, "sbVolume", 50);
            PrefsStore.putInt(context, "sbPitch", 50);
            PrefsStore.putInt(context, "sbTempo", 50);
            PrefsStore.putInt(context, "sbEcho", 50);
            PrefsStore.putInt(context, "sbReverb", 0);
            PrefsStore.putInt(context, "sbFlanger", 50);
            PrefsStore.putInt(context, "sbGate", 50);
        }
        // These calls must come after the defaults block so that each bar and label picks up the
        // seeded values.
        bindSeekBar(context, "sbVolume", tvVolume, sbVolume);
        bindSeekBar(context, "sbPitch", tvPitch, sbPitch);
        bindSeekBar(context, "sbTempo", tvTempo, sbTempo);
        bindSeekBar(context, "sbEcho", tvEcho, sbEcho);
        bindSeekBar(context, "sbReverb", tvReverb, sbReverb);
        bindSeekBar(context, "sbFlanger", tvFlanger, sbFlanger);
        bindSeekBar(context, "sbGate", tvGate, sbGate);
        okLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for a line of text and reports it as dispatch({key, input}). title and message fill the
     * two text views, and hint serves as both the placeholder and the starting text. Touching
     * outside does not close it, so only OK or Cancel ends it, and Cancel dispatches nothing.
     */
    public void showEditDialog(Activity context, final String key, String title, String message, String hint) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_edittext_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        final EditText etContent = (EditText) dialog.findViewById(R.id.etContent);
        RelativeLayout okLayout = (RelativeLayout) dialog.findViewById(R.id.rlOK);
        ViewEffects.applyClickEffect(okLayout);
        RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.rlCancel);
        ViewEffects.applyClickEffect(cancelLayout);
        tvTitle.setText(title);
        etContent.setHint(hint);
        // Prefilled with the hint, so tapping OK without typing sends the hint.
        etContent.setText(hint);
        tvContent.setText(message);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String input = etContent.getText().toString();
                // A cleared field falls back to the hint: with hint "Voice 1", clearing the text
                // and tapping OK dispatches {key, "Voice 1"}.
                if (input.equals("")) {
                    input = etContent.getHint().toString();
                }
                CallbackHub.dispatch(new String[]{key, input});
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

/*
 * Turns each path in the caller's list into a row showing the file name and a readable size. It
 * forwards taps on the row's play, option and delete icons to an OnItemActionListener along with
 * the row position. The adapter keeps the caller's list object rather than a copy, so the caller's
 * changes appear after it notifies.
 */
package com.pelvevex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import vector.media.soundrecoderandvoicechanger.app.R;

public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.RecordingViewHolder> {

    OnItemActionListener listener;
    Context context;
    ArrayList<String> selectedItems = new ArrayList<String>();
    ArrayList<String> files;

    public RecordingAdapter(Context context, OnItemActionListener listener, ArrayList<String> files) {

        this.context = context;
        this.listener = listener;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Byte thresholds: 1048576 for MiB and 1024 for KiB.
     */
    private static long mibThreshold = 1024 * 1024;
    private static long kibThreshold = 1024;
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    /**
     * Uses the largest unit the length strictly exceeds and formats with "#.##", giving at most
     * two decimals. For example, 1536 bytes becomes 1.5 → "1.5 KiB"; exactly 1024 bytes becomes
     * "1024 B"; 3000000 bytes becomes 2.861… → "2.86 MiB". A directory or a missing path throws.
     */
    public String formatFileSize(File file) {

        if (!file.isFile())
            throw new IllegalArgumentException("Expected a file");

        // Held as a double so that the divisions below keep their fraction.
        final double length = file.length();

        if (length > mibThreshold)
            return sizeFormat.format(length / mibThreshold) + " MiB";
        if (length > kibThreshold)
            return sizeFormat.format(length / kibThreshold) + " KiB";

        return sizeFormat.format(length) + " B";
    }

    @Override
    public void onBindViewHolder(@NonNull RecordingViewHolder holder, final int position) {

        // Each listener captures the position at bind time. It stays correct after a removal only
        // because the caller rebinds the whole list.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPlay(position);
            }
        });
        holder.optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShare(position);
            }
        });
        holder.deleteIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(position);
            }
        });
        holder.nameView.setText(new File(files.get(position)).getName());
        // This throws if the path no longer names a regular file, for example one deleted outside
        // the app.
        holder.sizeView.setText(formatFileSize(new File(files.get(position))));

    }

    @NonNull
    @Override
    public RecordingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_detail_main1, parent, false);
        return new RecordingViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder so that binding does not search the layout again.
     * imgIcon plays, imgOption shares and imgic_delete deletes.
     */
    public class RecordingViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView, deleteView, optionView, deleteIconView;
        TextView dateView, sizeView, nameView;

        public RecordingViewHolder(View v) {
            super(v);

            iconView = v.findViewById(R.id.imgIcon);
            deleteView = v.findViewById(R.id.imgDelete);
            dateView = v.findViewById(R.id.tvDate);
            sizeView = v.findViewById(R.id.tvSize);
            nameView = v.findViewById(R.id.tvName);
            optionView = v.findViewById(R.id.imgOption);
            deleteIconView = v.findViewById(R.id.imgic_delete);
        }
    }

    /**
     * Each callback gets the adapter position bound to the tapped row, and the implementer indexes
     * its own list with it.
     */
    public interface OnItemActionListener {
        void onShare(int position);

        void onPlay(int position);

        void onDelete(int position);
    }
}

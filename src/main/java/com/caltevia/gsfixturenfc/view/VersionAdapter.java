/*
 * Lists NFC versions from Model.NfcVersion objects, one row each, showing the version and the
 * firmware starts it covers. A click on a row passes that row's version string, not its position,
 * to the OnItemClickListener given to the constructor.
 */
package com.caltevia.gsfixturenfc.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltevia.gsfixturenfc.R;
import com.caltevia.gsfixturenfc.model.Model;

import java.util.List;

public class VersionAdapter extends RecyclerView.Adapter<VersionAdapter.VersionViewHolder> {

    private List<Model.NfcVersion> versions;
    private OnItemClickListener onItemClickListener;
    private static final String TAG = "VersionAdapter";

    public VersionAdapter(List<Model.NfcVersion> versions, OnItemClickListener listener) {
        this.versions = versions;
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.version_item, parent, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
        Model.NfcVersion nfcVersion = versions.get(position);
        String version = nfcVersion.getVersion();
        // Joins all firmware starts with a comma and a space, so starts of 1.2 and 1.3 show as
        // "Firmware 1.2, 1.3".
        String firmwareStarts = TextUtils.join(", ", nfcVersion.getFirmwareStarts());
        holder.versionTextView.setText("NFC " + version);
        holder.firmwareTextView.setText("Firmware " + firmwareStarts);
        // With no listener a click does nothing, not even the log line; the version captured here
        // is the one bound to this row.
        holder.itemView.setOnClickListener(v -> {
            if(onItemClickListener != null){
                Log.d(TAG, version);
                onItemClickListener.onItemClick(version);
            }
        });
    }


    @Override
    public int getItemCount() {
        return versions.size();
    }

    /**
     * Receives the version text as read from the model, without the "NFC " prefix shown in the
     * row.
     */
    public interface OnItemClickListener{
        void onItemClick(String version);
    }

    class VersionViewHolder extends RecyclerView.ViewHolder {
        TextView versionTextView;
        TextView firmwareTextView;

        /**
         * Looks up the two text views once per created row, so binding only has to set text.
         */
        public VersionViewHolder(@NonNull View itemView) {
            super(itemView);
            versionTextView = itemView.findViewById(R.id.version_text);
            firmwareTextView = itemView.findViewById(R.id.firmware_text);
        }
    }
}

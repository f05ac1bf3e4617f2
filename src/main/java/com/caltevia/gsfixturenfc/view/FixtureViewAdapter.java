package com.caltevia.gsfixturenfc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltevia.gsfixturenfc.R;
import com.caltevia.gsfixturenfc.model.AppData;

import java.util.List;

/**
 * One row per fixture: the model, plus the firmware_start values of all its NFC versions joined
 * into one line.
 */
public class FixtureViewAdapter extends RecyclerView.Adapter<FixtureViewAdapter.FixtureItemViewHolder> {
    Context context;

    List<AppData.Fixture> list;

    public FixtureViewAdapter(Context context, List<AppData.Fixture> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public FixtureViewAdapter.FixtureItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_fixtures_item, parent, false);
        return new FixtureViewAdapter.FixtureItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FixtureViewAdapter.FixtureItemViewHolder holder, int position) {
        final AppData.Fixture fixture = list.get(position);

        // tv_model
        final String modelNumber = fixture.getModel();
        holder.tv_model.setText(modelNumber);

        // tv_nfc_v
        final List<AppData.Fixture.NfcVersion> rawNfcList = fixture.getNfcVersions();
        // One builder is shared across all versions, so ["1.0", "1.1"] and ["2.0"] give "1.0, 1.1,
        // 2.0". Duplicates are kept.
        StringBuilder sb = new StringBuilder();

        // 1. Check whether rawNfcList is empty
        if (rawNfcList == null || rawNfcList.isEmpty()) {
            sb.append("No firmware info.");
        } else {
            // 2. Use traverse to completely find all NfcVersion objects
            boolean foundData = false;
            for (AppData.Fixture.NfcVersion nfc : rawNfcList) {
                // 3. Obtain an array of firmware_start
                List<String> firmwareStarts = nfc.getFirmwareStarts();

                // 4. Check whether the array is available
                if (firmwareStarts != null && !firmwareStarts.isEmpty()) {
                    // 5. Check whether the firmware_start array has data
                    foundData = true; // The flag has found the data
                    // 6. Use traversal splicing content
                    for (String s : firmwareStarts) {
                        // The separator goes before every entry except the very first, including
                        // the first entry of a later version.
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(s);
                    }
                }
            }

            // If the loop is finished and no data is found,
            // firmware_start in all nfc objects is missing or empty
            if (!foundData) {
                // Same placeholder as a missing list, so the row never ends up blank when no
                // version has firmware starts.
                sb.append("No firmware info.");
            }
        }

        String joinedString = sb.toString();
        holder.tv_nfc_v.setText(joinedString);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // ViewHolder
    static class FixtureItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_model;
        public TextView tv_nfc_v;

        public FixtureItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_model = itemView.findViewById(R.id.fixture_model_label);
            tv_nfc_v = itemView.findViewById(R.id.nfc_version_label);
        }
    }
}

package com.caltevia.gsfixturenfc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caltevia.gsfixturenfc.R;
import com.caltevia.gsfixturenfc.model.Model;
import com.caltevia.gsfixturenfc.model.Template;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;
import java.util.Objects;

/**
 * Template rows with a single selection held in mPosition. Colour and image come from the Model
 * whose product name equals the template's model.
 */
public class TemplateItemViewAdapter extends RecyclerView.Adapter<TemplateItemViewAdapter.TemplateItemViewHolder> {

    Context context;
    List<Template> list;
    int mPosition = RecyclerView.NO_POSITION; // Track the selected item
    List<Model> models;

    private OnItemClickListener onItemClickListener;
    private TemplateActionsListener templateActionsListener;

    public TemplateItemViewAdapter(Context context, List<Template> list, List<Model> models){
        this.context = context;
        this.list = list;
        this.models = models;
    }
    @NonNull
    @Override
    public TemplateItemViewAdapter.TemplateItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_item_layout, parent, false);
        // Create the ViewHolder and set the click listener
        TemplateItemViewHolder.ClickListener listener = new TemplateItemViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Update the selected position
                int previousSelected = mPosition; // Keep track of the previously selected item
                mPosition = position;

                // Notify the adapter that the selected state has changed
                notifyItemChanged(previousSelected); // Reapply the background to the previously selected item
                notifyItemChanged(mPosition); // Reapply the background to the newly selected item

                // Call external listener if needed
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        };

        // Create the ViewHolder
        return new TemplateItemViewHolder(view, this, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateItemViewHolder holder, int position) {
        Template template = list.get(position);
        // Row numbers are 1-based: position 0 shows "1.".
        String index = String.valueOf(position+1)+ "." ;
        String modelStr = template.getModel();
        String deviceLabel = template.getDeviceLabel();
        String nfcStr = template.getNfcData();
        String nfcVersion = template.getNfcVersion();
        String dmxStr = parseDMXDataFromNFCData(modelStr, nfcStr, nfcVersion);

        holder.tv_index.setText(index);
        holder.tv_model.setText(modelStr);
        holder.tv_templateName.setText(deviceLabel);
        holder.tv_dmxValue.setText(dmxStr);
        holder.tv_nfcV.setText("NFC " + nfcVersion);

        // Show the border only on the selected item
        View borderView = holder.itemView.findViewById(R.id.border_view);
        // Both states are set because holders are recycled. Otherwise a reused view could keep a
        // stale border.
        borderView.setVisibility(mPosition == position ? View.VISIBLE : View.INVISIBLE);

        // Select the item and show the actions sheet when it is clicked
        holder.itemView.setOnClickListener(v -> {
            // Store the previously selected position and update to the new position
            int previousSelected = mPosition;
            // Uses the bind-time position. Notifying the old and new rows rebinds both, so the
            // border moves. Clicking the selected row notifies it twice.
            mPosition = position;

            // Notify the adapter about the change
            notifyItemChanged(previousSelected); // Reapply the background to the previously selected item
            notifyItemChanged(mPosition); // Reapply the background to the newly selected item
            // Create and show the bottom sheet dialog
            showBottomSheet(template);
            // This listener replaces the holder's, so it also tells a registered item listener.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });

        // Apply color and image based on the model
        applyBackgroundBasedOnModel(holder, position);

    }

    // Helper method to apply the background color and image based on the template's model
    private void applyBackgroundBasedOnModel(TemplateItemViewHolder holder, int position) {
        // Every model with a matching name is applied in turn, so the last match wins. With no
        // match, a recycled view goes back to no background and the placeholder image.
        holder.itemView.setBackground(null);
        Glide.with(context).clear(holder.im_productImage);
        holder.im_productImage.setImageResource(R.drawable.place_holder);
        String model = list.get(position).getModel();
        for (Model item : models) {
            if (Objects.equals(model, item.getProductName())) {
                // Get the background color associated with the model
                int backgroundColor = Color.parseColor(item.getBgHexColor());
                // Default item background
                GradientDrawable itemBackground = new GradientDrawable();
                itemBackground.setShape(GradientDrawable.RECTANGLE);
                itemBackground.setColor(backgroundColor);
                itemBackground.setCornerRadius(dpToPx(holder.itemView.getContext()));

                // Apply the background to the itemView
                holder.itemView.setBackground(itemBackground);

                // Load and display the product image
                String imageUrl = item.getImage();
                // With a null URL no load happens, and the view keeps its previous image.
                if (imageUrl != null) {
                    Glide.with(context)
                            .load(imageUrl) // Load the image from the URL
                            .placeholder(R.drawable.place_holder) // Optional: Set a placeholder image
                            .into(holder.im_productImage); // Load the image into the product image view
                }
            }
        }
    }

    /**
     * Only a real cancel (back or outside tap) clears the selection. All buttons call dismiss(),
     * which does not fire the OnCancelListener, so the row stays selected.
     */
    private void showBottomSheet(Template template) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);

        // Inflate the layout for the bottom sheet
        View sheetView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_menu_sheet, null);
        bottomSheetDialog.setContentView(sheetView);

        // Set the OnCancelListener to reset the selected position if the sheet is cancelled
        bottomSheetDialog.setOnCancelListener(dialog -> clearSelection());

        // Handle push action
        sheetView.findViewById(R.id.btnPush).setOnClickListener(v -> {
            if (templateActionsListener != null) {
                templateActionsListener.onPushClicked(template);
            }
            bottomSheetDialog.dismiss(); // Dismiss sheet but keep selection
        });

        // Handle edit action
        sheetView.findViewById(R.id.btnEdit).setOnClickListener(v -> {
            if (templateActionsListener != null) {
                templateActionsListener.onEditClicked(template);
            }
            bottomSheetDialog.dismiss(); // Dismiss sheet but keep selection
        });

        sheetView.findViewById(R.id.btnDelete).setOnClickListener(v -> {
            if (templateActionsListener != null) {
                templateActionsListener.onDeleteClicked(template);
            }
            bottomSheetDialog.dismiss(); // Dismiss sheet but keep selection
        });

        // Handle cancel action
        sheetView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        // Show the bottom sheet
        bottomSheetDialog.show();
    }
    /**
     * Only the previously selected row is rebound, so its border disappears.
     */
    public void clearSelection() {
        int previousSelected = mPosition;
        mPosition = RecyclerView.NO_POSITION; // Reset the selection
        notifyItemChanged(previousSelected); // Notify that the previously selected item should be updated
    }

    // Convert dp to pixels for consistent corner radius
    private int dpToPx(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 10dp scaled by density and truncated. At density 2.0 it is 20px, at 1.5 it
        // is 15px.
        return (int) (10 * density); // Assuming a 10dp corner radius
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the adapter so it can reach the private applyBackgroundBasedOnModel.
     */
    static class TemplateItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_index;
        public TextView tv_model;
        public TextView tv_dmxValue;
        public TextView tv_templateName;
        public TextView tv_nfcV;
        public ImageView im_productImage;
        private TemplateItemViewAdapter adapter;

        public TemplateItemViewHolder(View itemView, TemplateItemViewAdapter adapter, ClickListener clickListener) {
            super(itemView);
            this.adapter = adapter;
            tv_index = itemView.findViewById(R.id.item_row_number_label);
            tv_model = itemView.findViewById(R.id.item_model_number_label);
            tv_templateName = itemView.findViewById(R.id.model_product_name_label);
            tv_dmxValue = itemView.findViewById(R.id.item_dmx_value_label);
            tv_nfcV = itemView.findViewById(R.id.item_version_number_label);
            im_productImage = itemView.findViewById(R.id.product_image);

            // Set up the click listener for this view holder
            itemView.setOnClickListener(v -> {
                // Clicks are ignored while the row has no adapter position, for example during a
                // pending layout change.
                int adapterPosition = getAdapterPosition(); // Get the current position
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener.onItemClicked(adapterPosition);
                }
            });

        }

        interface ClickListener {
            void onItemClicked(int position);
        }

        public void bindSelectionState(boolean isSelected) {
            // Check if the item is selected or deselected
            if (!isSelected) {
                // If deselected, revert to the original background
                adapter.applyBackgroundBasedOnModel(this, getAdapterPosition()); // Call applyBackgroundBasedOnModel to reset background
            } else {
                // If selected, display the selection background
                Drawable selectedBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.item_selected_background);
                itemView.setBackground(selectedBackground);
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface TemplateActionsListener {
        void onPushClicked(Template template);
        void onEditClicked(Template template);
        void onDeleteClicked(Template template);
    }

    public void setTemplateActionsListener(TemplateActionsListener templateActionsListener) {
        this.templateActionsListener = templateActionsListener;
    }

    /**
     * Listed models at "V1.0" keep DMX in hex chars 42-45, all others in 218-221. The four chars
     * are two bytes, low byte first. "2A01" swaps to "012A" = 298, which shows as "298". Data
     * shorter than end gives "". Non-hex chars throw NumberFormatException, and null model,
     * version or data throw NullPointerException.
     */
    private static String parseDMXDataFromNFCData(String model, String nfcData, String nfcVersion) {
        int start;
        int end;
        Log.d("TemplateItemViewAdapter Model String: ", model +": nfcV: " + nfcVersion);
        // Names must match exactly and are case-sensitive. "Cobra" and the superscript-two variant
        // are separate entries.
        if( ((model.equals("Hurac\u00e1n Wash") ||
                model.equals("Zonda 3 FX") ||
                model.equals("Zonda 3 Wash") ||
                model.equals("Domino Wash") ||
                model.equals("Rivale Profile") ||
                model.equals("Argo 6 FX") ||
                model.equals("Huayra Profil") ||
                model.equals("Argo 6 Wash") ||
                model.equals("WildSun K9 Wash") ||
                model.equals("Cobra\u00B2") ||
                model.equals("Cobra")) && nfcVersion.equals("V1.0"))
        ) {
            start = 42;
            end = 46;
        }else{
            start = 218;
            end = 222;
        }
        // This check alone guards both substring calls, since start is always below end.
        if (nfcData.length() < end) {
            // Handle the case where the data string doesn't have enough characters
            return "";
        }else{
            String dmxStr = nfcData.substring(start, end);

            String high = dmxStr.substring(0, 2);
            String low = dmxStr.substring(2, 4);

            // Step 2: Swap endianess (convert to little endian)
            String swapStr = low + high;

            // Step 3: Convert to integer
            int dmx = Integer.parseInt(swapStr, 16);

            // Pads to at least three digits, so 5 becomes "005". Values above 999 print wider.
            return String.format("%03d", dmx);
        }
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Does not notify, so the caller must refresh the old and new rows itself.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}

/*
 * Shows each Model as a square, colored card in a two-column RecyclerView and reports taps to a
 * listener set from outside. Binding fills the card from the model and attaches a click handler.
 * Tapping a model with at most one NFC version goes straight to onClick. A model with more
 * versions opens a dialog, whose list reports the chosen version through onVersionSelected. The
 * adapter keeps the last dialog it opened so the version callback can close it.
 */
package com.caltevia.gsfixturenfc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltevia.gsfixturenfc.R;
import com.caltevia.gsfixturenfc.model.Model;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChooseModelViewAdapter extends RecyclerView.Adapter<ChooseModelViewAdapter.ChooseModelViewHolder> {
    Context context;

    List<Model> list;

    public ChooseModelViewAdapter(Context context, List<Model> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the caller's list reference without copying it and refreshes every row. Later
     * changes the caller makes to that list appear on the next bind.
     */
    public void update(List<Model> newItems) {
        // Changer the array
        list = newItems;
        // Changer the Adapter
        notifyDataSetChanged();
    }

    /**
     * Set in showVersionChoiceDialog and read by the version callback to dismiss it; only the most
     * recently opened dialog is held.
     */
    private AlertDialog versionChoiceDialog;

    @NonNull
    @Override
    public ChooseModelViewAdapter.ChooseModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_model, parent, false);

        // Get the screen width and calculate the side length of each card (2 columns)
        int parentWidth = parent.getWidth();
        // A parent that has not been laid out yet reports width 0, which would give negative card
        // sizes without this fallback.
        if (parentWidth <= 0) {
            // If the width is invalid, use the screen width
            parentWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        int margin = dpToPx(parent.getContext(), 10); // Convert 10dp to px
        int totalMargin = margin * 3; // Left, middle, right

        // Three margins (left, between, right) are taken from the width before halving. At 1080 px
        // wide and density 3, the margin is 30, so each card is (1080 - 90) / 2 = 495 px square.
        int itemWidth = (parentWidth - totalMargin) / 2;

        // Set the width to ensure that the cards are square
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth; // Make sure it is square
        view.setLayoutParams(layoutParams);

        return new ChooseModelViewHolder(view);
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncates toward zero, so 10 dp at density 2.625 gives 26 px, not 26.25.
        return (int) (dp * density);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseModelViewAdapter.ChooseModelViewHolder holder, int position) {
        final Model model = list.get(position);

        final String modelNumber = model.getModelNumber();
        final String productName = model.getProductName();
        final List<Model.NfcVersion> nfcVersions = model.getNfcVersions();
        // Color.parseColor throws IllegalArgumentException for a color string it cannot read, so
        // getBgHexColor must return a form it accepts, such as "#RRGGBB".
        final int color = Color.parseColor(model.getBgHexColor());

        // Create a GradientDrawable to set the background color
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // A new drawable is built on every bind, so a recycled card never keeps the previous
        // model's color.
        drawable.setCornerRadius(dpToPx(holder.itemView.getContext(), 10)); // Optional: Set border radius (unit is px)
        holder.itemView.setBackground(drawable); // Set the rounded rectangle background for the entire item

        holder.tv_model_name.setText(modelNumber);
        holder.tv_product_name.setText(productName);

        // Each version is shown through its toString(), joined with ", ".
        String joinedVersions = TextUtils.join(", ", nfcVersions);
        holder.tv_version.setText(joinedVersions);

        // Use Glide to load image, supports GIF
        String imageResourceName = model.getImage();
        if (imageResourceName != null) {
            // Glide replaces any pending load for this ImageView, so a recycled card does not show
            // a late image from its previous model.
            Glide.with(context)
                    .load(imageResourceName)
                    .placeholder(R.drawable.icon_caltevia)
                    .into(holder.product_image);
        } else {
            // A recycled card drops the last model's picture for the placeholder.
            Glide.with(context).clear(holder.product_image);
            holder.product_image.setImageResource(R.drawable.icon_caltevia);
        }

        // Set click

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<Model.NfcVersion> rawNfcList = model.getNfcVersions();

                // The version list is read again at tap time. Null, empty or single-version models
                // skip the dialog and get onClick with the position captured at bind time.
                if (rawNfcList == null || rawNfcList.size() <= 1) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position);
                    }
                } else {
                    showVersionChoiceDialog(modelNumber, rawNfcList, position);
                }
            }
        });
    }

    /**
     * Builds a fresh dialog on every call from dialog_version_choice, with a vertical list of the
     * model's versions. The transparent window background lets the layout's own shape show
     * through.
     */
    private void showVersionChoiceDialog(String modelNumber, List<Model.NfcVersion> nfcs, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_version_choice, null);
        builder.setView(dialogView);

        TextView title = dialogView.findViewById(R.id.dialog_title);
        title.setText(modelNumber);

        TextView intro = dialogView.findViewById(R.id.dialog_intro);
        intro.setText("Please choose the appropriate version according to the fixture firmware");

        RecyclerView rv = dialogView.findViewById(R.id.version_choice_recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(context));
        VersionAdapter adapter = new VersionAdapter(nfcs, new VersionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String swVersion) {
                // The dialog is dismissed before the listener is notified. With no listener set,
                // the choice is dropped.
                if (versionChoiceDialog != null) {
                    versionChoiceDialog.dismiss();
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onVersionSelected(position, swVersion);
                }
            }
        });
        rv.setAdapter(adapter);

        versionChoiceDialog = builder.create();
        if (versionChoiceDialog.getWindow() != null) {
            versionChoiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        versionChoiceDialog.show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // Define OnItemClickListener interface
    public interface OnItemClickListener {
        void onClick(int position); // Item click
        void onVersionSelected(int position, String swVersion);
    }

    /**
     * Stays null until setOnItemClickListener is called, so every use checks for null first.
     */
    OnItemClickListener onItemClickListener;

    // Let the external class be able to set up the listening class
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // ViewHolder
    class ChooseModelViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_model_name;
        public TextView tv_product_name;
        public TextView tv_version;
        public ImageView product_image;

        /**
         * Looks up the four views once per holder, so binding does not search the view tree again.
         */
        public ChooseModelViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_model_name = itemView.findViewById(R.id.model_number_label);
            tv_product_name = itemView.findViewById(R.id.model_product_name_label);
            tv_version = itemView.findViewById(R.id.version_number_label);
            product_image = itemView.findViewById(R.id.product_image);
        }
    }
}

/*
 * Shows a list of InfoItem rows in a RecyclerView, where each row's text is cut from one shared
 * string, data, using the item's start and end indices. The caller sets data and source through
 * the setters before the list binds. In "sw" mode rows show a name and a value. In "error" mode
 * they show a name and an arrow, and report clicks through OnItemClickListener. The last row hides
 * its divider line.
 */
package com.caltevia.gsfixturenfc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltevia.gsfixturenfc.R;
import com.caltevia.gsfixturenfc.model.InfoItem;
import com.caltevia.gsfixturenfc.util.util;

import java.util.List;

public class InfoItemViewAdapter extends RecyclerView.Adapter<InfoItemViewAdapter.InfoItemsListViewHolder>{

    /**
     * Items in display order; each item's range indexes into data, so the list and data must
     * match.
     */
    List<InfoItem> list;
    Context context;
    String source;
    String data;
    OnItemClickListener onItemClickListener;
    /**
     * Value shown in row 0 in "sw" mode in place of that row's decoded slice.
     */
    String item1U;
    public interface OnItemClickListener{
        void onClick(int position);
    }

    public InfoItemViewAdapter(Context context, List<InfoItem> list){
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public InfoItemsListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.information_item_layout, parent, false);
        return new InfoItemViewAdapter.InfoItemsListViewHolder(view);
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull InfoItemsListViewHolder holder, int position) {
        // Copied to a final local so the click listener created below can capture the position.
        final int idx = position;
        InfoItem info = list.get(position);
        String itemName = info.getName();
        String itemValue = "";
        Integer start = info.getRangeStart();
        Integer end = info.getRangeEnd();
        // Runs for every row in every mode, even row 0 in "sw" mode whose slice is not shown, so
        // each item's range must fit inside data: with data of length 10, a range of 4 to 12 makes
        // substring throw.
        String subsInfoString = data.substring(start, end);

        // A source other than "sw" or "error" matches neither branch and leaves the names and
        // values a recycled holder showed before.
        if(source.equals("sw")){
            if(idx == 0){
                itemValue = item1U;
            }else{

                itemValue = util.getStringFromHexString(subsInfoString);
            }
            holder.tv_item_name.setText(itemName);
            holder.tv_item_value.setText(itemValue);
            holder.iv_item_arrow.setVisibility(View.INVISIBLE);
        }

        if(source.equals("error")){
            holder.tv_item_name.setText(itemName);
            holder.tv_item_value.setVisibility(View.INVISIBLE);
            holder.iv_item_arrow.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(idx);
                    }
                }
            });
        }

        if (position == getItemCount() - 1) {
            // This is the last item, so hide the item_view_line
            holder.line_item_view_line.setVisibility(View.INVISIBLE);
        } else {
            // Holders are recycled, so a row that was once last must get its divider back.
            holder.line_item_view_line.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
    class InfoItemsListViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_item_name;
        public TextView tv_item_value;
        public ImageView iv_item_arrow;
        public View line_item_view_line;
        public InfoItemsListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_name = itemView.findViewById(R.id.info_name_label);
            tv_item_value = itemView.findViewById(R.id.info_value_label);
            iv_item_arrow = itemView.findViewById(R.id.info_arrow);
            line_item_view_line = itemView.findViewById(R.id.info_item_view_line);
        }
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
    public void setItem1U(String item1U) {
        this.item1U = item1U;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public String getItem1U() {
        return item1U;
    }
}

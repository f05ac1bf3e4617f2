/*
 * Lists error strings as numbered rows, one per list entry, with a divider under every row except
 * the last. The row number is the position plus one, so the first entry shows "1".
 */
package com.caltevia.gsfixturenfc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caltevia.gsfixturenfc.R;

import java.util.List;

public class ErrorItemViewAdapter extends RecyclerView.Adapter<ErrorItemViewAdapter.ErrorItemViewHolder> {
    Context context;

    List<String> list;

    public ErrorItemViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ErrorItemViewAdapter.ErrorItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_item_layout, parent, false);
        return new ErrorItemViewAdapter.ErrorItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ErrorItemViewAdapter.ErrorItemViewHolder holder, int position) {
        holder.tv_index.setText(String.valueOf(position + 1));
        final String errorCode = list.get(position);
        holder.tv_error_value.setText(errorCode);

        // If the element is the last one in the list, hide the bottom line
        if (position == getItemCount() - 1) {
            // Visibility is set in both branches because holders are recycled: a holder that once
            // showed the last row could later show a middle row and would otherwise keep its
            // divider hidden. INVISIBLE keeps the line's space, so all row heights stay equal.
            holder.error_view_bottom_line.setVisibility(View.INVISIBLE);
        } else {
            holder.error_view_bottom_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // ViewHolder
    class ErrorItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_index;
        public TextView tv_error_value;
        public View error_view_bottom_line;

        public ErrorItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.error_index_label);
            tv_error_value = itemView.findViewById(R.id.error_value_label);
            error_view_bottom_line = itemView.findViewById(R.id.error_view_bottom_line);
        }
    }

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

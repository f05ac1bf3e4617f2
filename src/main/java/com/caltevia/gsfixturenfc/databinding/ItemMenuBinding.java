/*
 * Binds the item_menu layout, a LinearLayout root holding a title TextView and a nested
 * RecyclerView. inflate builds the tree unattached, attaches it by hand when asked, and calls
 * bind. bind finds both views in order and either builds the binding or throws a
 * NullPointerException naming the id that was not found.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RecyclerView innerRecyclerView;

  /**
   * Private; reached only from bind once both views are found.
   */
  private ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView headerTitle,
      @NonNull RecyclerView innerRecyclerView) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.innerRecyclerView = innerRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment; the caller places getRoot().
   */
  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind requires,
    // rather than parent.
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    // A null parent with this flag set fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
        // If header_title is found and inner_recycler_view is not, id holds
        // R.id.inner_recycler_view at the break, so the message names it.
        id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.inner_recycler_view;
      RecyclerView innerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (innerRecyclerView == null) {
        break missingId;
      }

      // Throws a ClassCastException unless the root given to bind is a LinearLayout.
      return new ItemMenuBinding((LinearLayout) rootView, headerTitle, innerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

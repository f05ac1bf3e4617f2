/*
 * Wraps the activity_error_list_view layout in a holder for its ConstraintLayout root, the
 * errorsRecyclerView list, and the top bar's back arrow, menu text, title text and container. The
 * inflate overloads build the hierarchy and pass it to bind. bind looks up each id in turn and
 * throws for the first one that is missing, so a returned holder has every view set.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ActivityErrorListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView errorsRecyclerView;

  /**
   * The top bar parts are found by their own ids inside this layout, not through a nested binding,
   * so each must be a descendant of this root.
   */
  @NonNull
  public final ImageView topBarBackArrow;

  @NonNull
  public final TextView topBarMenuTextview;

  @NonNull
  public final TextView topBarTitleTextview;

  @NonNull
  public final RelativeLayout topBarView;

  private ActivityErrorListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView errorsRecyclerView, @NonNull ImageView topBarBackArrow,
      @NonNull TextView topBarMenuTextview, @NonNull TextView topBarTitleTextview,
      @NonNull RelativeLayout topBarView) {
    this.rootView = rootView;
    this.errorsRecyclerView = errorsRecyclerView;
    this.topBarBackArrow = topBarBackArrow;
    this.topBarMenuTextview = topBarMenuTextview;
    this.topBarTitleTextview = topBarTitleTextview;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation; the parent only supplies layout parameters, and a true
    // flag relies on addView below, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_error_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorListViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.errorsRecyclerView;
      RecyclerView errorsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (errorsRecyclerView == null) {
        break missingId;
      }

      id = R.id.top_bar_back_arrow;
      ImageView topBarBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (topBarBackArrow == null) {
        break missingId;
      }

      id = R.id.top_bar_menu_textview;
      TextView topBarMenuTextview = ViewBindings.findChildViewById(rootView, id);
      if (topBarMenuTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_title_textview;
      TextView topBarTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitleTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_view;
      RelativeLayout topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException after every child was found.
      return new ActivityErrorListViewBinding((ConstraintLayout) rootView, errorsRecyclerView,
          topBarBackArrow, topBarMenuTextview, topBarTitleTextview, topBarView);
    }
    // getResourceName converts the int id into its readable package:type/entry name, so the
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

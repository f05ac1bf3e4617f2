/*
 * Binds the error_item_layout layout, a RelativeLayout root with an index label, a value label and
 * a bottom line view, and exposes them as final fields. The inflate overloads turn the layout
 * resource into views and hand the root to bind. bind looks up the three children in the order
 * index label, value label, bottom line, and builds the binding only if all of them are present.
 * Otherwise the first absent id is named in a NullPointerException.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ErrorItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorIndexLabel;

  @NonNull
  public final TextView errorValueLabel;

  /**
   * This field is typed as a plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View errorViewBottomLine;

  private ErrorItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView errorIndexLabel, @NonNull TextView errorValueLabel,
      @NonNull View errorViewBottomLine) {
    this.rootView = rootView;
    this.errorIndexLabel = errorIndexLabel;
    this.errorValueLabel = errorValueLabel;
    this.errorViewBottomLine = errorViewBottomLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_item_layout, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorItemLayoutBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.error_index_label;
      TextView errorIndexLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorIndexLabel == null) {
        break missingId;
      }

      id = R.id.error_value_label;
      TextView errorValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorValueLabel == null) {
        break missingId;
      }

      id = R.id.error_view_bottom_line;
      View errorViewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (errorViewBottomLine == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups pass, so a root of another
      // type shows up as a ClassCastException, not as the missing-id message.
      return new ErrorItemLayoutBinding((RelativeLayout) rootView, errorIndexLabel, errorValueLabel,
          errorViewBottomLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the information_item_layout layout: a RelativeLayout root holding an ImageView, a plain
 * View and two TextViews. inflate creates the tree without attaching it, attaches it by hand when
 * asked, and passes it to bind. bind finds the four children in a fixed order and throws a
 * NullPointerException naming the first absent id. The found views are stored in final fields that
 * callers read directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class InformationItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView infoArrow;

  /**
   * Declared as plain View, so a view of any type with this id is accepted; for the typed fields,
   * a view of the wrong type throws a ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final View infoItemViewLine;

  @NonNull
  public final TextView infoNameLabel;

  @NonNull
  public final TextView infoValueLabel;

  /**
   * Called only from bind, with views already checked for null.
   */
  private InformationItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView infoArrow, @NonNull View infoItemViewLine,
      @NonNull TextView infoNameLabel, @NonNull TextView infoValueLabel) {
    this.rootView = rootView;
    this.infoArrow = infoArrow;
    this.infoItemViewLine = infoItemViewLine;
    this.infoNameLabel = infoNameLabel;
    this.infoValueLabel = infoValueLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, leaving placement of getRoot() to the caller.
   */
  @NonNull
  public static InformationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the result is the item's root, which bind needs, instead
    // of parent.
    View root = inflater.inflate(R.layout.information_item_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a RelativeLayout root, as the cast in the return shows.
   */
  @NonNull
  public static InformationItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup lets the error path report the failing view; if info_arrow
      // and info_item_view_line are found but info_name_label is not, the message names
      // info_name_label.
      id = R.id.info_arrow;
      ImageView infoArrow = ViewBindings.findChildViewById(rootView, id);
      if (infoArrow == null) {
        break missingId;
      }

      id = R.id.info_item_view_line;
      View infoItemViewLine = ViewBindings.findChildViewById(rootView, id);
      if (infoItemViewLine == null) {
        break missingId;
      }

      id = R.id.info_name_label;
      TextView infoNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoNameLabel == null) {
        break missingId;
      }

      id = R.id.info_value_label;
      TextView infoValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoValueLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null.
      return new InformationItemLayoutBinding((RelativeLayout) rootView, infoArrow,
          infoItemViewLine, infoNameLabel, infoValueLabel);
    }
    // Converts the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

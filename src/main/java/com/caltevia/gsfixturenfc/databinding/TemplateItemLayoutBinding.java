/*
 * Binds the template_item_layout layout, exposing its FrameLayout root and seven children (a
 * border view, five text labels and an image view) as final fields. inflate creates the tree and
 * passes the root to bind. bind resolves the seven children by id, one after another, below the
 * root, and builds the binding only when all are found. The constructor is private and called only
 * from bind, so each instance has every child resolved. The first missing child ends construction
 * with a NullPointerException that names its id.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class TemplateItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the border_view id is accepted without a cast
   * failure; only View methods are available through it.
   */
  @NonNull
  public final View borderView;

  @NonNull
  public final TextView itemDmxValueLabel;

  @NonNull
  public final TextView itemModelNumberLabel;

  @NonNull
  public final TextView itemRowNumberLabel;

  @NonNull
  public final TextView itemVersionNumberLabel;

  @NonNull
  public final TextView modelProductNameLabel;

  /**
   * The only image child; the other item fields are TextViews, apart from borderView.
   */
  @NonNull
  public final ImageView productImage;

  private TemplateItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull View borderView,
      @NonNull TextView itemDmxValueLabel, @NonNull TextView itemModelNumberLabel,
      @NonNull TextView itemRowNumberLabel, @NonNull TextView itemVersionNumberLabel,
      @NonNull TextView modelProductNameLabel, @NonNull ImageView productImage) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.itemDmxValueLabel = itemDmxValueLabel;
    this.itemModelNumberLabel = itemModelNumberLabel;
    this.itemRowNumberLabel = itemRowNumberLabel;
    this.itemVersionNumberLabel = itemVersionNumberLabel;
    this.modelProductNameLabel = modelProductNameLabel;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root exactly as cast in bind.
    return rootView;
  }

  @NonNull
  public static TemplateItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate: null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so this returns the FrameLayout root that bind searches. Attaching,
    // when asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.template_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateItemLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.border_view;
      // Seven lookups follow in field order. If, say, item_row_number_label is the first one
      // missing, the four lookups after it are never run, and id stays at
      // R.id.item_row_number_label for the message.
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.item_dmx_value_label;
      // Each typed assignment also checks the class: a non-TextView with this id throws
      // ClassCastException instead of breaking out.
      TextView itemDmxValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemDmxValueLabel == null) {
        break missingId;
      }

      id = R.id.item_model_number_label;
      TextView itemModelNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemModelNumberLabel == null) {
        break missingId;
      }

      id = R.id.item_row_number_label;
      TextView itemRowNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemRowNumberLabel == null) {
        break missingId;
      }

      id = R.id.item_version_number_label;
      TextView itemVersionNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemVersionNumberLabel == null) {
        break missingId;
      }

      id = R.id.model_product_name_label;
      TextView modelProductNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (modelProductNameLabel == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a FrameLayout.
      return new TemplateItemLayoutBinding((FrameLayout) rootView, borderView, itemDmxValueLabel,
          itemModelNumberLabel, itemRowNumberLabel, itemVersionNumberLabel, modelProductNameLabel,
          productImage);
    }
    // Reached only through a break; getResourceName renders id as package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

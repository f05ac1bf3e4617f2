/*
 * Binds the choose_model layout: a ConstraintLayout root with an ImageView and three TextViews for
 * a model number, a product name and a version number. inflate creates the tree from the layout
 * resource and passes its root to bind. bind resolves each of the four children by id in turn and
 * either builds a binding or throws naming the first missing id.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * Only bind constructs this class, and it has already checked every child, so all public fields
 * are non-null.
 */
public final class ChooseModelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView modelNumberLabel;

  @NonNull
  public final TextView modelProductNameLabel;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView versionNumberLabel;

  private ChooseModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView modelNumberLabel, @NonNull TextView modelProductNameLabel,
      @NonNull ImageView productImage, @NonNull TextView versionNumberLabel) {
    this.rootView = rootView;
    this.modelNumberLabel = modelNumberLabel;
    this.modelProductNameLabel = modelProductNameLabel;
    this.productImage = productImage;
    this.versionNumberLabel = versionNumberLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps LayoutParams that suit that parent; if
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.choose_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseModelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, keeping its id.
    int id;
    missingId: {
      // id is updated before every lookup so the error path can report exactly which child was
      // absent; checking stops at the first failure.
      id = R.id.model_number_label;
      TextView modelNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (modelNumberLabel == null) {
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

      id = R.id.version_number_label;
      TextView versionNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (versionNumberLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ChooseModelBinding((ConstraintLayout) rootView, modelNumberLabel,
          modelProductNameLabel, productImage, versionNumberLabel);
    }
    // Names the id in package:id/name form, e.g. "com.caltevia.gsfixturenfc:id/model_number_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

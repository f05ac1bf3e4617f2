/*
 * Binds the version_item layout, a ConstraintLayout row holding firmware and version text views, a
 * right arrow image and a LinearLayout text container. inflate creates the views and hands the
 * root to bind. bind finds the four children by id and returns a binding only when every one is
 * present. Otherwise it throws, naming the first id that was missing. Callers then fill the text
 * views through the public fields.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * A binding holds one inflated row; its fields point at that row's views only. New instances come
 * only from bind.
 */
public final class VersionItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firmwareText;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView versionText;

  private VersionItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firmwareText,
      @NonNull ImageView rightArrow, @NonNull LinearLayout textContainer,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.firmwareText = firmwareText;
    this.rightArrow = rightArrow;
    this.textContainer = textContainer;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a standalone row, not attached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout params while
    // attaching only on request. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.version_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order firmware_text, right_arrow, text_container, version_text. Because
    // id is set before each one, a break leaves it on the first absent view; with right_arrow
    // missing, the last two are never looked up.
    missingId: {
      id = R.id.firmware_text;
      TextView firmwareText = ViewBindings.findChildViewById(rootView, id);
      if (firmwareText == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new VersionItemBinding((ConstraintLayout) rootView, firmwareText, rightArrow,
          textContainer, versionText);
    }
    // This gives the full name for the message, for example
    // com.caltevia.gsfixturenfc:id/right_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_function layout, a LinearLayout root holding an ImageView and a TextView. inflate
 * creates the tree unattached, adds it to the parent if asked, and passes it to bind. bind looks
 * up both ids in order. It then builds the binding or throws a NullPointerException naming the
 * first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ItemFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView functionImage;

  @NonNull
  public final TextView functionLabel;

  /**
   * Only bind calls this, after both lookups succeed.
   */
  private ItemFunctionBinding(@NonNull LinearLayout rootView, @NonNull ImageView functionImage,
      @NonNull TextView functionLabel) {
    this.rootView = rootView;
    this.functionImage = functionImage;
    this.functionLabel = functionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static ItemFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the LinearLayout root that bind casts, not
    // parent.
    View root = inflater.inflate(R.layout.item_function, parent, false);
    // Requires a non-null parent when true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup; with functionImage present and functionLabel absent, the
      // error path reports functionLabel.
      id = R.id.functionImage;
      ImageView functionImage = ViewBindings.findChildViewById(rootView, id);
      if (functionImage == null) {
        break missingId;
      }

      id = R.id.functionLabel;
      TextView functionLabel = ViewBindings.findChildViewById(rootView, id);
      if (functionLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws a ClassCastException.
      return new ItemFunctionBinding((LinearLayout) rootView, functionImage, functionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

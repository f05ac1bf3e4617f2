/*
 * Binds the pop_write_view layout, keeping its RelativeLayout root and four children (a cancel
 * button, an image view and two labels) in final fields. Callers obtain an instance through
 * inflate, which inflates the layout and then calls bind, or by calling bind directly on an
 * existing tree. bind resolves the children by id in declaration order and builds the object only
 * when every one is present. Otherwise it reports the first missing id in a NullPointerException.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class PopWriteViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancelWriteBtn;

  @NonNull
  public final ImageView nfcWriteImageView;

  @NonNull
  public final TextView nfcWriteLabel;

  @NonNull
  public final TextView nfcWriteReadyLabel;

  private PopWriteViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton cancelWriteBtn, @NonNull ImageView nfcWriteImageView,
      @NonNull TextView nfcWriteLabel, @NonNull TextView nfcWriteReadyLabel) {
    this.rootView = rootView;
    this.cancelWriteBtn = cancelWriteBtn;
    this.nfcWriteImageView = nfcWriteImageView;
    this.nfcWriteLabel = nfcWriteLabel;
    this.nfcWriteReadyLabel = nfcWriteReadyLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root that was cast in bind, typed narrowly so no cast is needed.
    return rootView;
  }

  @NonNull
  public static PopWriteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false; the caller must add the returned root
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWriteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind to search. Adding it manually
    // afterwards keeps that return value the same whether or not attaching was requested.
    View root = inflater.inflate(R.layout.pop_write_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWriteViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel_write_btn;
      AppCompatButton cancelWriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelWriteBtn == null) {
        break missingId;
      }

      id = R.id.nfc_write_image_view;
      // Each assignment also acts as a type check: if the view with this id is not an ImageView,
      // it throws ClassCastException rather than breaking out.
      ImageView nfcWriteImageView = ViewBindings.findChildViewById(rootView, id);
      if (nfcWriteImageView == null) {
        break missingId;
      }

      id = R.id.nfc_write_label;
      TextView nfcWriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (nfcWriteLabel == null) {
        break missingId;
      }

      id = R.id.nfc_write_ready_label;
      TextView nfcWriteReadyLabel = ViewBindings.findChildViewById(rootView, id);
      if (nfcWriteReadyLabel == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new PopWriteViewBinding((RelativeLayout) rootView, cancelWriteBtn, nfcWriteImageView,
          nfcWriteLabel, nfcWriteReadyLabel);
    }
    // Example: with nfc_write_label missing, id holds R.id.nfc_write_label and the message names
    // it in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the pop_ready_view layout as a RelativeLayout root plus a cancel button, two labels and
 * an image view, each a final typed field. The two inflate overloads both inflate the
 * pop_ready_view resource and hand its root to bind. bind is the single place that resolves
 * children and calls the private constructor. It checks cancel_pull_btn, model_label,
 * nfc_circle_view and ready_label in that order and throws for the first one it cannot find.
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

public final class PopReadyViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancelPullBtn;

  @NonNull
  public final TextView modelLabel;

  @NonNull
  public final ImageView nfcCircleView;

  @NonNull
  public final TextView readyLabel;

  private PopReadyViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton cancelPullBtn, @NonNull TextView modelLabel,
      @NonNull ImageView nfcCircleView, @NonNull TextView readyLabel) {
    this.rootView = rootView;
    this.cancelPullBtn = cancelPullBtn;
    this.modelLabel = modelLabel;
    this.nfcCircleView = nfcCircleView;
    this.readyLabel = readyLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form; the resulting root has no parent-specific layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so bind receives the layout root; when attachToParent is true the
    // root is appended as the parent's last child by addView, which fails if parent is null.
    View root = inflater.inflate(R.layout.pop_ready_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadyViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel_pull_btn;
      // The lookup searches below rootView, not rootView itself, so the ids must belong to
      // descendants of the root.
      AppCompatButton cancelPullBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelPullBtn == null) {
        break missingId;
      }

      id = R.id.model_label;
      TextView modelLabel = ViewBindings.findChildViewById(rootView, id);
      if (modelLabel == null) {
        break missingId;
      }

      id = R.id.nfc_circle_view;
      ImageView nfcCircleView = ViewBindings.findChildViewById(rootView, id);
      if (nfcCircleView == null) {
        break missingId;
      }

      id = R.id.ready_label;
      TextView readyLabel = ViewBindings.findChildViewById(rootView, id);
      if (readyLabel == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a RelativeLayout.
      return new PopReadyViewBinding((RelativeLayout) rootView, cancelPullBtn, modelLabel,
          nfcCircleView, readyLabel);
    }
    // Example: if the layout lacks nfc_circle_view, the two earlier lookups succeed, id ends at
    // R.id.nfc_circle_view, and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_pdfread layout, whose root view is itself the only view the binding exposes.
 * inflate builds the layout and calls bind. bind looks nothing up by id: it checks the root for
 * null, then casts it to LinearLayout and stores that one object in both rootView and
 * activityPopup.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caltevia.gsfixturenfc.R;

public final class ActivityPdfreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind passes one cast view for both constructor arguments.
   */
  @NonNull
  public final LinearLayout activityPopup;

  private ActivityPdfreadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityPopup) {
    this.rootView = rootView;
    this.activityPopup = activityPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdfread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfreadBinding bind(@NonNull View rootView) {
    // Because bind does no id lookups, this explicit check is its only null handling; a null root
    // throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout; any other type throws ClassCastException here.
    LinearLayout activityPopup = (LinearLayout) rootView;

    return new ActivityPdfreadBinding((LinearLayout) rootView, activityPopup);
  }
}

/*
 * Binds the custom_action_bar_title layout, whose root is itself the only TextView, so no child
 * lookup is needed. inflate creates the view and bind wraps it in a binding in which getRoot and
 * customActionBarTitle return the same object.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.caltevia.gsfixturenfc.R;

public final class CustomActionBarTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView customActionBarTitle;

  private CustomActionBarTitleBinding(@NonNull TextView rootView,
      @NonNull TextView customActionBarTitle) {
    this.rootView = rootView;
    this.customActionBarTitle = customActionBarTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActionBarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActionBarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_action_bar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActionBarTitleBinding bind(@NonNull View rootView) {
    // A null root throws here with the message "rootView" rather than failing later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView; the same reference fills
    // both fields.
    TextView customActionBarTitle = (TextView) rootView;

    return new CustomActionBarTitleBinding((TextView) rootView, customActionBarTitle);
  }
}

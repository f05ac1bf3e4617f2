/*
 * Binds the confirm_layout layout: a LinearLayout root with title and prompt texts, cancel and
 * confirm TextViews, and a plain View with the id button_split_line. inflate builds the tree and
 * hands its root to bind. bind checks the five children by id in a fixed order and returns a
 * binding holding them, or throws naming the first absent id.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ConfirmLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as a bare View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View buttonSplitLine;

  /**
   * Cancel and confirm are plain TextViews rather than button classes.
   */
  @NonNull
  public final TextView confirmCancel;

  @NonNull
  public final TextView confirmConfirm;

  @NonNull
  public final TextView confirmPrompt;

  @NonNull
  public final TextView confirmTitle;

  private ConfirmLayoutBinding(@NonNull LinearLayout rootView, @NonNull View buttonSplitLine,
      @NonNull TextView confirmCancel, @NonNull TextView confirmConfirm,
      @NonNull TextView confirmPrompt, @NonNull TextView confirmTitle) {
    this.rootView = rootView;
    this.buttonSplitLine = buttonSplitLine;
    this.confirmCancel = confirmCancel;
    this.confirmConfirm = confirmConfirm;
    this.confirmPrompt = confirmPrompt;
    this.confirmTitle = confirmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.confirm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, keeping its id.
    int id;
    missingId: {
      // Checking starts with button_split_line; if it and confirm_title were both missing, the
      // message would name button_split_line, because the block breaks at the first failure.
      id = R.id.button_split_line;
      View buttonSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonSplitLine == null) {
        break missingId;
      }

      id = R.id.confirm_cancel;
      TextView confirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (confirmCancel == null) {
        break missingId;
      }

      id = R.id.confirm_confirm;
      TextView confirmConfirm = ViewBindings.findChildViewById(rootView, id);
      if (confirmConfirm == null) {
        break missingId;
      }

      id = R.id.confirm_prompt;
      TextView confirmPrompt = ViewBindings.findChildViewById(rootView, id);
      if (confirmPrompt == null) {
        break missingId;
      }

      id = R.id.confirm_title;
      TextView confirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new ConfirmLayoutBinding((LinearLayout) rootView, buttonSplitLine, confirmCancel,
          confirmConfirm, confirmPrompt, confirmTitle);
    }
    // Gives the package:id/name form, e.g. "com.caltevia.gsfixturenfc:id/confirm_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the custom_text_edit_dialog layout: a LinearLayout root with a title, an EditText and
 * negative and positive AppCompatButtons. inflate builds the view tree and hands its root to bind.
 * bind looks up the four children in a fixed order and either returns a binding holding them or
 * throws NullPointerException naming the first id it could not find. The fields are final and set
 * once, so a binding always refers to the same views.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * Instances come only from bind through the private constructor, so each public field has passed a
 * null check.
 */
public final class CustomTextEditDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dialogEditText;

  @NonNull
  public final AppCompatButton dialogNegativeButton;

  @NonNull
  public final AppCompatButton dialogPositiveButton;

  @NonNull
  public final TextView dialogTitle;

  private CustomTextEditDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dialogEditText, @NonNull AppCompatButton dialogNegativeButton,
      @NonNull AppCompatButton dialogPositiveButton, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogEditText = dialogEditText;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTextEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent but not attached, so it gets LayoutParams of the
    // parent's type; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.custom_text_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTextEditDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, keeping its id.
    int id;
    missingId: {
      // The order matters only for the error: whichever of dialog_edit_text,
      // dialog_negative_button, dialog_positive_button and dialog_title is first found absent is
      // the one reported.
      id = R.id.dialog_edit_text;
      EditText dialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditText == null) {
        break missingId;
      }

      id = R.id.dialog_negative_button;
      AppCompatButton dialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialog_positive_button;
      AppCompatButton dialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new CustomTextEditDialogBinding((LinearLayout) rootView, dialogEditText,
          dialogNegativeButton, dialogPositiveButton, dialogTitle);
    }
    // The message carries the full resource name, e.g. "com.caltevia.gsfixturenfc:id/dialog_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

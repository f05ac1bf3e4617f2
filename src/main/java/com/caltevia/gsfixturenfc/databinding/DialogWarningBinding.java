/*
 * Binds the dialog_warning layout: a ConstraintLayout root with an image, title and message texts
 * and a single AppCompatButton. inflate builds the view tree and passes its root to bind. bind
 * checks the four children by id in a fixed order and returns a binding holding all of them, or
 * throws naming the first id it could not find.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * The private constructor means every instance comes from bind, so each public field is non-null
 * once a binding exists.
 */
public final class DialogWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton dialogWarningButton;

  @NonNull
  public final ImageView dialogWarningImage;

  @NonNull
  public final TextView dialogWarningMessage;

  @NonNull
  public final TextView dialogWarningTitle;

  private DialogWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton dialogWarningButton, @NonNull ImageView dialogWarningImage,
      @NonNull TextView dialogWarningMessage, @NonNull TextView dialogWarningTitle) {
    this.rootView = rootView;
    this.dialogWarningButton = dialogWarningButton;
    this.dialogWarningImage = dialogWarningImage;
    this.dialogWarningMessage = dialogWarningMessage;
    this.dialogWarningTitle = dialogWarningTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root of the resource gets no LayoutParams from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; addView attaches the root when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, keeping its id.
    int id;
    missingId: {
      // The button is checked first, so a layout missing both it and the image reports
      // dialog_warning_button.
      id = R.id.dialog_warning_button;
      AppCompatButton dialogWarningButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningButton == null) {
        break missingId;
      }

      id = R.id.dialog_warning_image;
      ImageView dialogWarningImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningImage == null) {
        break missingId;
      }

      id = R.id.dialog_warning_message;
      TextView dialogWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningMessage == null) {
        break missingId;
      }

      id = R.id.dialog_warning_title;
      TextView dialogWarningTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogWarningTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogWarningBinding((ConstraintLayout) rootView, dialogWarningButton,
          dialogWarningImage, dialogWarningMessage, dialogWarningTitle);
    }
    // Names the id in package:id/name form, e.g.
    // "com.caltevia.gsfixturenfc:id/dialog_warning_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

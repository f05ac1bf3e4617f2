/*
 * Binds the dialog_version_choice layout: a FrameLayout root holding intro and title texts and a
 * RecyclerView. inflate creates the tree from the layout resource and passes its root to bind.
 * bind resolves the three children by id and returns a binding, or throws naming the first one
 * absent.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class DialogVersionChoiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogIntro;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Nothing here sets an adapter or layout manager on this RecyclerView.
   */
  @NonNull
  public final RecyclerView versionChoiceRecyclerView;

  private DialogVersionChoiceBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogIntro,
      @NonNull TextView dialogTitle, @NonNull RecyclerView versionChoiceRecyclerView) {
    this.rootView = rootView;
    this.dialogIntro = dialogIntro;
    this.dialogTitle = dialogTitle;
    this.versionChoiceRecyclerView = versionChoiceRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the root of the resource are not applied as
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for LayoutParams only; addView then does the attaching and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_version_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionChoiceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, keeping its id.
    int id;
    missingId: {
      // dialog_intro is checked first, so if it and dialog_title are both missing, the error names
      // dialog_intro.
      id = R.id.dialog_intro;
      TextView dialogIntro = ViewBindings.findChildViewById(rootView, id);
      if (dialogIntro == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.version_choice_recycler_view;
      RecyclerView versionChoiceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (versionChoiceRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a FrameLayout.
      return new DialogVersionChoiceBinding((FrameLayout) rootView, dialogIntro, dialogTitle,
          versionChoiceRecyclerView);
    }
    // E.g. "Missing required view with ID:
    // com.caltevia.gsfixturenfc:id/version_choice_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the error_item layout so callers get its root ConstraintLayout and its two TextViews,
 * errorTextView and indexTextView, as typed fields. Both inflate overloads end in bind, which can
 * also be called on a view that is already inflated. The private constructor runs only after every
 * required child is found. A missing child aborts with a NullPointerException naming that child's
 * resource id.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ErrorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView indexTextView;

  private ErrorItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorTextView,
      @NonNull TextView indexTextView) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.indexTextView = indexTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives a root that is not attached and takes no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false so that it only shapes the root's
    // layout parameters; attaching happens below, so bind always receives the inflated root itself
    // and not the parent.
    View root = inflater.inflate(R.layout.error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorItemBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.indexTextView;
      TextView indexTextView = ViewBindings.findChildViewById(rootView, id);
      if (indexTextView == null) {
        break missingId;
      }

      return new ErrorItemBinding((ConstraintLayout) rootView, errorTextView, indexTextView);
    }
    // For example, a missing errorTextView gives a message ending in
    // "com.caltevia.gsfixturenfc:id/errorTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

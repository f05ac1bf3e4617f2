/*
 * Binds the fragment_home layout to final fields. The layout is a ConstraintLayout root with four
 * required children, among them an image button, a progress bar and a prompt text. Both inflate
 * overloads delegate to bind after inflating, so every binding, however it was created, has passed
 * the same four lookups. Any failed lookup ends in a NullPointerException naming the id that was
 * not found.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView promptHome;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButton, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull TextView promptHome) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.promptHome = promptHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root rather than parent, and parent
    // only supplies layout parameters; attaching is done explicitly just below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.image_button;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The custom setup binding looks up the same progressBar id. Lookups run only under this
      // rootView, so each layout finds its own view.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.prompt_home;
      TextView promptHome = ViewBindings.findChildViewById(rootView, id);
      if (promptHome == null) {
        break missingId;
      }

      // All four children exist at this point; the root must also be a ConstraintLayout, or the
      // cast throws.
      return new FragmentHomeBinding((ConstraintLayout) rootView, imageButton, imageView,
          progressBar, promptHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fixture_item layout so callers work with typed fields instead of repeated id lookups.
 * The layout is a CardView root holding an image, model and version texts, an inner
 * ConstraintLayout and a small icon. inflate builds the view tree from the layout resource,
 * optionally attaches it, and then delegates to bind. bind resolves the five children in
 * declaration order and stops at the first one it does not find. The fields are final and set
 * once, and getRoot returns the CardView for the caller to place.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class FixtureItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView customFixtureImage;

  @NonNull
  public final TextView customFixtureModel;

  @NonNull
  public final TextView customFixtureVersion;

  @NonNull
  public final ConstraintLayout customFixtureView;

  @NonNull
  public final ImageView smallIcon;

  private FixtureItemBinding(@NonNull CardView rootView, @NonNull ImageView customFixtureImage,
      @NonNull TextView customFixtureModel, @NonNull TextView customFixtureVersion,
      @NonNull ConstraintLayout customFixtureView, @NonNull ImageView smallIcon) {
    this.rootView = rootView;
    this.customFixtureImage = customFixtureImage;
    this.customFixtureModel = customFixtureModel;
    this.customFixtureVersion = customFixtureVersion;
    this.customFixtureView = customFixtureView;
    this.smallIcon = smallIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FixtureItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This short form is for callers with no container: nothing is attached, and no parent shapes
    // the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixtureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false makes the inflater return the CardView root
    // itself, which bind needs for its cast, while still letting the parent supply layout
    // parameters.
    View root = inflater.inflate(R.layout.fixture_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixtureItemBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.custom_fixture_image;
      ImageView customFixtureImage = ViewBindings.findChildViewById(rootView, id);
      if (customFixtureImage == null) {
        break missingId;
      }

      id = R.id.custom_fixture_model;
      TextView customFixtureModel = ViewBindings.findChildViewById(rootView, id);
      if (customFixtureModel == null) {
        break missingId;
      }

      id = R.id.custom_fixture_version;
      TextView customFixtureVersion = ViewBindings.findChildViewById(rootView, id);
      if (customFixtureVersion == null) {
        break missingId;
      }

      // This lookup expects a ConstraintLayout; a view of another class under this id fails with a
      // ClassCastException at the assignment instead of being reported as missing.
      id = R.id.custom_fixture_view;
      ConstraintLayout customFixtureView = ViewBindings.findChildViewById(rootView, id);
      if (customFixtureView == null) {
        break missingId;
      }

      id = R.id.smallIcon;
      ImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallIcon == null) {
        break missingId;
      }

      return new FixtureItemBinding((CardView) rootView, customFixtureImage, customFixtureModel,
          customFixtureVersion, customFixtureView, smallIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

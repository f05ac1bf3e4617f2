/*
 * Binds the fixtures_list_item layout, a CardView holding a model image and a model text view, to
 * typed fields. The two inflate overloads create the views and pass the root to bind. bind
 * resolves model_image first and tv_model second, and constructs the binding only when both exist.
 * Otherwise it throws a NullPointerException with the resource name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class FixturesListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView modelImage;

  @NonNull
  public final TextView tvModel;

  private FixturesListItemBinding(@NonNull CardView rootView, @NonNull ImageView modelImage,
      @NonNull TextView tvModel) {
    this.rootView = rootView;
    this.modelImage = modelImage;
    this.tvModel = tvModel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FixturesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixturesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fixtures_list_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it. The root was
    // not attached during inflation, so it is added exactly once here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixturesListItemBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.model_image;
      ImageView modelImage = ViewBindings.findChildViewById(rootView, id);
      if (modelImage == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      // With both children found, the root is cast to CardView; a root of any other class fails at
      // this cast.
      return new FixturesListItemBinding((CardView) rootView, modelImage, tvModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the include_fixtures_item layout, a RelativeLayout root holding two TextViews. inflate
 * builds the tree unattached, adds it to the parent if asked, and calls bind. bind checks both ids
 * in order and either builds the binding or throws a NullPointerException naming the id it could
 * not find.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class IncludeFixturesItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fixtureModelLabel;

  @NonNull
  public final TextView nfcVersionLabel;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private IncludeFixturesItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fixtureModelLabel, @NonNull TextView nfcVersionLabel) {
    this.rootView = rootView;
    this.fixtureModelLabel = fixtureModelLabel;
    this.nfcVersionLabel = nfcVersionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFixturesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent combined with attachToParent true fails in addView.
   */
  @NonNull
  public static IncludeFixturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is this item's own RelativeLayout, which
    // bind casts, not the parent.
    View root = inflater.inflate(R.layout.include_fixtures_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFixturesItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id follows the current lookup: if fixture_model_label is found but nfc_version_label is
      // not, the break leaves id at R.id.nfc_version_label for the message.
      id = R.id.fixture_model_label;
      TextView fixtureModelLabel = ViewBindings.findChildViewById(rootView, id);
      if (fixtureModelLabel == null) {
        break missingId;
      }

      id = R.id.nfc_version_label;
      TextView nfcVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (nfcVersionLabel == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root given to bind is not a RelativeLayout.
      return new IncludeFixturesItemBinding((RelativeLayout) rootView, fixtureModelLabel,
          nfcVersionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

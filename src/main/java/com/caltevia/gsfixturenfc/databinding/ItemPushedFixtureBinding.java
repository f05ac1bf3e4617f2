/*
 * Binds the item_pushed_fixture layout, a RelativeLayout root holding two TextViews. inflate
 * builds the tree without attaching it, adds it to the parent only when asked, and passes it to
 * bind. bind resolves the ids in order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ItemPushedFixtureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fixtureDmxValueTextView;

  @NonNull
  public final TextView fixtureModelTextView;

  /**
   * Private, so instances exist only after bind has found both TextViews.
   */
  private ItemPushedFixtureBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fixtureDmxValueTextView, @NonNull TextView fixtureModelTextView) {
    this.rootView = rootView;
    this.fixtureDmxValueTextView = fixtureDmxValueTextView;
    this.fixtureModelTextView = fixtureModelTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, leaving placement of getRoot() to the caller.
   */
  @NonNull
  public static ItemPushedFixtureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushedFixtureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item's RelativeLayout, which bind casts,
    // not parent.
    View root = inflater.inflate(R.layout.item_pushed_fixture, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushedFixtureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is stored before its lookup; if fixtureDmxValueTextView is absent, the block
      // breaks at once and fixtureModelTextView is never looked up.
      id = R.id.fixtureDmxValueTextView;
      TextView fixtureDmxValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fixtureDmxValueTextView == null) {
        break missingId;
      }

      id = R.id.fixtureModelTextView;
      TextView fixtureModelTextView = ViewBindings.findChildViewById(rootView, id);
      if (fixtureModelTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new ItemPushedFixtureBinding((RelativeLayout) rootView, fixtureDmxValueTextView,
          fixtureModelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

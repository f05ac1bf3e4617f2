/*
 * Binds the fragment_howto layout, a FrameLayout root with a tips text and a bottom label, to
 * typed fields. inflate produces the views and defers to bind. bind checks text_bottom_label
 * before text_tips and builds the binding only when both are present. Otherwise it throws a
 * NullPointerException with the resource name of the missing id.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class FragmentHowtoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textBottomLabel;

  @NonNull
  public final TextView textTips;

  private FragmentHowtoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textBottomLabel, @NonNull TextView textTips) {
    this.rootView = rootView;
    this.textBottomLabel = textBottomLabel;
    this.textTips = textTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowtoBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience form has no parent: the root is neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHowtoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_howto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHowtoBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.text_bottom_label;
      TextView textBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (textBottomLabel == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      return new FragmentHowtoBinding((FrameLayout) rootView, textBottomLabel, textTips);
    }
    // This line is reached only through a break, so id holds whichever of the two lookups failed
    // first; if both views are missing, text_bottom_label is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

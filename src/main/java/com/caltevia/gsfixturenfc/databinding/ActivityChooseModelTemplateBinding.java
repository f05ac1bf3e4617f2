/*
 * Wraps the activity_choose_model_template layout in a holder that exposes its LinearLayout root
 * and the RecyclerView it must contain. Both inflate overloads end in bind, and bind can also be
 * called on a hierarchy inflated elsewhere. bind throws if the RecyclerView is absent, so a
 * returned holder never carries a null view.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ActivityChooseModelTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView chooseModelRecyclerview;

  private ActivityChooseModelTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView chooseModelRecyclerview) {
    this.rootView = rootView;
    this.chooseModelRecyclerview = chooseModelRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseModelTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseModelTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout
    // parameters. Attaching happens by hand below, which means a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_choose_model_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseModelTemplateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.choose_model_recyclerview;
      RecyclerView chooseModelRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (chooseModelRecyclerview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here even though the RecyclerView was found.
      return new ActivityChooseModelTemplateBinding((LinearLayout) rootView, chooseModelRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

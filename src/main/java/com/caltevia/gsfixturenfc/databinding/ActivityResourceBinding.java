/*
 * Wraps the activity_resource layout, holding its ConstraintLayout root together with the fixtures
 * RecyclerView and a nested top-bar binding. Both inflate overloads end in bind, which looks up
 * each required child by id and builds the holder only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ActivityResourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fixturesRecycler;

  @NonNull
  public final TopBarLayoutBinding topBar;

  private ActivityResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fixturesRecycler, @NonNull TopBarLayoutBinding topBar) {
    this.rootView = rootView;
    this.fixturesRecycler = fixturesRecycler;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root the parent's
    // layout params while attachment stays with this method; parent must be non-null whenever
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResourceBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in this order, so if both views are absent the message names
      // fixtures_recycler, the first one checked.
      id = R.id.fixtures_recycler;
      RecyclerView fixturesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fixturesRecycler == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarLayoutBinding binding_topBar = TopBarLayoutBinding.bind(topBar);

      return new ActivityResourceBinding((ConstraintLayout) rootView, fixturesRecycler,
          binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the top_bar_layout layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind finds the back image and the menu and title text views by id, then either
 * returns a binding that holds all three or throws, naming the first id it could not find. Callers
 * reach the views through the public fields and the RelativeLayout root through getRoot.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * Keeps direct references to the three views of one inflated bar, so callers do not repeat
 * lookups. Instances come only from bind, because the constructor is private.
 */
public final class TopBarLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView topbarBackImageview;

  @NonNull
  public final TextView topbarMenuTextview;

  @NonNull
  public final TextView topbarTitleTextview;

  private TopBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView topbarBackImageview, @NonNull TextView topbarMenuTextview,
      @NonNull TextView topbarTitleTextview) {
    this.rootView = rootView;
    this.topbarBackImageview = topbarBackImageview;
    this.topbarMenuTextview = topbarMenuTextview;
    this.topbarTitleTextview = topbarTitleTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added separately, so the parent still
    // supplies layout params while attaching happens only on request. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.top_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id on the view that was not
    // found. For example, a layout without topbar_menu_textview exits after the second lookup with
    // that id. The order is fixed, so only the first missing view is reported.
    missingId: {
      id = R.id.topbar_back_imageview;
      ImageView topbarBackImageview = ViewBindings.findChildViewById(rootView, id);
      if (topbarBackImageview == null) {
        break missingId;
      }

      id = R.id.topbar_menu_textview;
      TextView topbarMenuTextview = ViewBindings.findChildViewById(rootView, id);
      if (topbarMenuTextview == null) {
        break missingId;
      }

      id = R.id.topbar_title_textview;
      TextView topbarTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (topbarTitleTextview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new TopBarLayoutBinding((RelativeLayout) rootView, topbarBackImageview,
          topbarMenuTextview, topbarTitleTextview);
    }
    // This is reached only through a break; it turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

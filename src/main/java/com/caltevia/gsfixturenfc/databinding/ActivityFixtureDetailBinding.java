/*
 * Binds the activity_fixture_detail layout into one object that holds thirteen typed child views,
 * so callers need no id lookups of their own. inflate builds the layout from
 * R.layout.activity_fixture_detail and hands it to bind; a caller with an existing tree calls bind
 * directly. bind looks the children up one at a time in a fixed order and stops at the first one
 * missing. It then turns that id into a resource name and throws a NullPointerException. The top
 * bar's arrow, title, menu text and container are separate fields of this binding, not a nested
 * binding.
 */
package com.caltevia.gsfixturenfc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

/**
 * Immutable after construction: all fields are final, and only bind creates instances, after every
 * view has been found.
 */
public final class ActivityFixtureDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout customViewContainer;

  @NonNull
  public final ImageView imageViewProduct;

  @NonNull
  public final TextView nfcVersionLabel;

  @NonNull
  public final TextView nfcVersionValue;

  @NonNull
  public final RecyclerView recyclerViewMenus;

  @NonNull
  public final TextView softwareVerLabel;

  @NonNull
  public final TextView softwareVerValue;

  @NonNull
  public final ImageView topBarBackArrow;

  @NonNull
  public final TextView topBarMenuTextview;

  @NonNull
  public final TextView topBarTitleTextview;

  @NonNull
  public final RelativeLayout topBarView;

  @NonNull
  public final TextView uidLabel;

  @NonNull
  public final TextView uidValue;

  /**
   * Private; bind passes thirteen views that were all checked for null, in the same order as the
   * lookups.
   */
  private ActivityFixtureDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout customViewContainer, @NonNull ImageView imageViewProduct,
      @NonNull TextView nfcVersionLabel, @NonNull TextView nfcVersionValue,
      @NonNull RecyclerView recyclerViewMenus, @NonNull TextView softwareVerLabel,
      @NonNull TextView softwareVerValue, @NonNull ImageView topBarBackArrow,
      @NonNull TextView topBarMenuTextview, @NonNull TextView topBarTitleTextview,
      @NonNull RelativeLayout topBarView, @NonNull TextView uidLabel, @NonNull TextView uidValue) {
    this.rootView = rootView;
    this.customViewContainer = customViewContainer;
    this.imageViewProduct = imageViewProduct;
    this.nfcVersionLabel = nfcVersionLabel;
    this.nfcVersionValue = nfcVersionValue;
    this.recyclerViewMenus = recyclerViewMenus;
    this.softwareVerLabel = softwareVerLabel;
    this.softwareVerValue = softwareVerValue;
    this.topBarBackArrow = topBarBackArrow;
    this.topBarMenuTextview = topBarMenuTextview;
    this.topBarTitleTextview = topBarTitleTextview;
    this.topBarView = topBarView;
    this.uidLabel = uidLabel;
    this.uidValue = uidValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, the top of the whole layout, not any of the bound children.
    return rootView;
  }

  @NonNull
  public static ActivityFixtureDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root unattached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFixtureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root; parent only shapes the root's layout
    // params, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_fixture_detail, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFixtureDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the view
    // that was not found.
    missingId: {
      id = R.id.customViewContainer;
      // findChildViewById searches below rootView and returns null when no view there has the id;
      // its generic return type needs no cast.
      LinearLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.imageView_product;
      ImageView imageViewProduct = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProduct == null) {
        break missingId;
      }

      id = R.id.nfc_version_label;
      TextView nfcVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (nfcVersionLabel == null) {
        break missingId;
      }

      id = R.id.nfc_version_value;
      TextView nfcVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (nfcVersionValue == null) {
        break missingId;
      }

      id = R.id.recyclerViewMenus;
      RecyclerView recyclerViewMenus = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMenus == null) {
        break missingId;
      }

      id = R.id.software_ver_label;
      TextView softwareVerLabel = ViewBindings.findChildViewById(rootView, id);
      if (softwareVerLabel == null) {
        break missingId;
      }

      id = R.id.software_ver_value;
      TextView softwareVerValue = ViewBindings.findChildViewById(rootView, id);
      if (softwareVerValue == null) {
        break missingId;
      }

      // The four top_bar_* lookups run in this order: a layout missing both the arrow and the
      // title is reported for the arrow, because the arrow is checked first.
      id = R.id.top_bar_back_arrow;
      ImageView topBarBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (topBarBackArrow == null) {
        break missingId;
      }

      id = R.id.top_bar_menu_textview;
      TextView topBarMenuTextview = ViewBindings.findChildViewById(rootView, id);
      if (topBarMenuTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_title_textview;
      TextView topBarTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitleTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_view;
      RelativeLayout topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      id = R.id.uid_label;
      TextView uidLabel = ViewBindings.findChildViewById(rootView, id);
      if (uidLabel == null) {
        break missingId;
      }

      id = R.id.uid_value;
      TextView uidValue = ViewBindings.findChildViewById(rootView, id);
      if (uidValue == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other type throws ClassCastException here, after
      // all thirteen lookups have already succeeded.
      return new ActivityFixtureDetailBinding((ConstraintLayout) rootView, customViewContainer,
          imageViewProduct, nfcVersionLabel, nfcVersionValue, recyclerViewMenus, softwareVerLabel,
          softwareVerValue, topBarBackArrow, topBarMenuTextview, topBarTitleTextview, topBarView,
          uidLabel, uidValue);
    }
    // Gives a name of the form "package:id/entry", for example
    // "com.caltevia.gsfixturenfc:id/uid_value".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is what callers get for a layout that lacks any of the thirteen ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

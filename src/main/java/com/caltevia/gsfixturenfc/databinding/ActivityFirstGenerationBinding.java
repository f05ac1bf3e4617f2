/*
 * Wraps the activity_first_generation layout in a holder for its ConstraintLayout root and
 * thirteen required child views: a container, a menu list, a product image, label and value text
 * pairs, and the top bar parts. The inflate overloads build the hierarchy and hand it to bind,
 * which can also bind a hierarchy inflated elsewhere. bind checks each id in a fixed order and
 * throws, naming the first id absent. A returned holder therefore always has every field non-null,
 * and the fields never change afterwards.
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

public final class ActivityFirstGenerationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so the view with this id must be a LinearLayout. findChildViewById
   * adapts its result to the variable's type, so a different widget fails with ClassCastException
   * during bind rather than at a later use.
   */
  @NonNull
  public final LinearLayout customViewContainer;

  @NonNull
  public final RecyclerView firstRecyclerViewMenus;

  @NonNull
  public final ImageView imageViewProduct;

  @NonNull
  public final TextView nfcVersionLabel;

  @NonNull
  public final TextView nfcVersionValue;

  @NonNull
  public final TextView softwareVerLabel;

  @NonNull
  public final TextView softwareVerValue;

  /**
   * These top bar fields use the same id names as those in ActivityErrorListViewBinding. Each
   * lookup searches only below the root being bound, so the two layouts resolve their own views.
   */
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
   * Only bind calls this, once all thirteen lookups have succeeded. The argument order must match
   * that call, because several adjacent TextView parameters would accept each other's values
   * without a compile error.
   */
  private ActivityFirstGenerationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout customViewContainer, @NonNull RecyclerView firstRecyclerViewMenus,
      @NonNull ImageView imageViewProduct, @NonNull TextView nfcVersionLabel,
      @NonNull TextView nfcVersionValue, @NonNull TextView softwareVerLabel,
      @NonNull TextView softwareVerValue, @NonNull ImageView topBarBackArrow,
      @NonNull TextView topBarMenuTextview, @NonNull TextView topBarTitleTextview,
      @NonNull RelativeLayout topBarView, @NonNull TextView uidLabel, @NonNull TextView uidValue) {
    this.rootView = rootView;
    this.customViewContainer = customViewContainer;
    this.firstRecyclerViewMenus = firstRecyclerViewMenus;
    this.imageViewProduct = imageViewProduct;
    this.nfcVersionLabel = nfcVersionLabel;
    this.nfcVersionValue = nfcVersionValue;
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
    // Returns the same ConstraintLayout that bind received, typed concretely so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityFirstGenerationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root has no container layout parameters and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, even on request, so the parent only provides layout parameters.
    // The manual addView below attaches instead, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_first_generation, parent, false);
    if (attachToParent) {
      // This happens before bind validates the views, so on a missing view the root has already
      // been added to the parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstGenerationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.customViewContainer;
      LinearLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.firstRecyclerViewMenus;
      RecyclerView firstRecyclerViewMenus = ViewBindings.findChildViewById(rootView, id);
      if (firstRecyclerViewMenus == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even though all thirteen children were found.
      return new ActivityFirstGenerationBinding((ConstraintLayout) rootView, customViewContainer,
          firstRecyclerViewMenus, imageViewProduct, nfcVersionLabel, nfcVersionValue,
          softwareVerLabel, softwareVerValue, topBarBackArrow, topBarMenuTextview,
          topBarTitleTextview, topBarView, uidLabel, uidValue);
    }
    // getResourceName maps the int in id back to its package:type/entry name, so the thrown
    // NullPointerException names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

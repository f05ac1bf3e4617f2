/*
 * Binds the top_bar_with_image_layout layout to typed fields: a back image, a menu image and a
 * title text view under a RelativeLayout root. Both inflate overloads end in bind. bind finds each
 * child by id in a fixed order and returns the binding only when all three exist. Otherwise it
 * throws an exception that names the first missing id.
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
 * Unlike the text-menu bar, the menu here is an ImageView. Instances come only from bind, because
 * the constructor is private.
 */
public final class TopBarWithImageLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView barBackImageview;

  @NonNull
  public final ImageView barMenuImageview;

  @NonNull
  public final TextView barTitleTextview;

  private TopBarWithImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView barBackImageview, @NonNull ImageView barMenuImageview,
      @NonNull TextView barTitleTextview) {
    this.rootView = rootView;
    this.barBackImageview = barBackImageview;
    this.barMenuImageview = barMenuImageview;
    this.barTitleTextview = barTitleTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarWithImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with no attach yields a detached root that has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarWithImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so addView is called only when asked for. In that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.top_bar_with_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarWithImageLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return. id is left on the view that failed,
    // e.g. bar_menu_imageview when only that child is absent.
    missingId: {
      id = R.id.bar_back_imageview;
      ImageView barBackImageview = ViewBindings.findChildViewById(rootView, id);
      if (barBackImageview == null) {
        break missingId;
      }

      id = R.id.bar_menu_imageview;
      ImageView barMenuImageview = ViewBindings.findChildViewById(rootView, id);
      if (barMenuImageview == null) {
        break missingId;
      }

      id = R.id.bar_title_textview;
      TextView barTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (barTitleTextview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new TopBarWithImageLayoutBinding((RelativeLayout) rootView, barBackImageview,
          barMenuImageview, barTitleTextview);
    }
    // Runs only after a break, so id always holds a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

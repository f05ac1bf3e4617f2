/*
 * Binds the item_sub_menu layout: a LinearLayout root holding an ImageView, two TextViews and a
 * RelativeLayout. inflate builds the tree unattached, adds it to the parent if asked, and calls
 * bind. bind finds the four children in a fixed order and throws a NullPointerException naming the
 * first absent id. The found views are stored in final fields for callers to read directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltevia.gsfixturenfc.R;

public final class ItemSubMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView submenuItemArrow;

  @NonNull
  public final TextView submenuItemLabel;

  @NonNull
  public final TextView submenuItemValue;

  @NonNull
  public final RelativeLayout submenuItemView;

  /**
   * Called only from bind, once all four views have been found.
   */
  private ItemSubMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView submenuItemArrow, @NonNull TextView submenuItemLabel,
      @NonNull TextView submenuItemValue, @NonNull RelativeLayout submenuItemView) {
    this.rootView = rootView;
    this.submenuItemArrow = submenuItemArrow;
    this.submenuItemLabel = submenuItemLabel;
    this.submenuItemValue = submenuItemValue;
    this.submenuItemView = submenuItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment; the caller must attach getRoot().
   */
  @NonNull
  public static ItemSubMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the LinearLayout root that bind needs, not
    // parent.
    View root = inflater.inflate(R.layout.item_sub_menu, parent, false);
    // A null parent with this flag set makes addView throw before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks here with id still naming that view.
    missingId: {
      // Trace: if submenuItemArrow and submenuItemLabel are found but submenuItemValue is not, id
      // is R.id.submenuItemValue when control leaves the block, and submenuItemView is never
      // looked up.
      id = R.id.submenuItemArrow;
      ImageView submenuItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (submenuItemArrow == null) {
        break missingId;
      }

      id = R.id.submenuItemLabel;
      TextView submenuItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (submenuItemLabel == null) {
        break missingId;
      }

      id = R.id.submenuItemValue;
      TextView submenuItemValue = ViewBindings.findChildViewById(rootView, id);
      if (submenuItemValue == null) {
        break missingId;
      }

      id = R.id.submenuItemView;
      RelativeLayout submenuItemView = ViewBindings.findChildViewById(rootView, id);
      if (submenuItemView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a LinearLayout or the cast
      // throws a ClassCastException.
      return new ItemSubMenuBinding((LinearLayout) rootView, submenuItemArrow, submenuItemLabel,
          submenuItemValue, submenuItemView);
    }
    // The resource name appears only in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

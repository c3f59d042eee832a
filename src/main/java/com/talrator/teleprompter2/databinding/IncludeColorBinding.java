/*
 * Wraps the include_color layout, a LinearLayout root holding eight plain views exposed by colour
 * name. The inflate overloads create the tree and delegate to bind, which finds every view by id
 * in a fixed order. The binding is constructed only when all eight are present. A missing view
 * aborts binding with an exception that names it.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

public final class IncludeColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The eight colour fields are typed as View, so callers get only the generic View API on them.
   */
  @NonNull
  public final View viewBlack;

  @NonNull
  public final View viewBlue;

  @NonNull
  public final View viewCyan;

  @NonNull
  public final View viewOrange;

  @NonNull
  public final View viewPurple;

  @NonNull
  public final View viewRed;

  @NonNull
  public final View viewWhite;

  @NonNull
  public final View viewYellow;

  private IncludeColorBinding(@NonNull LinearLayout rootView, @NonNull View viewBlack,
      @NonNull View viewBlue, @NonNull View viewCyan, @NonNull View viewOrange,
      @NonNull View viewPurple, @NonNull View viewRed, @NonNull View viewWhite,
      @NonNull View viewYellow) {
    this.rootView = rootView;
    this.viewBlack = viewBlack;
    this.viewBlue = viewBlue;
    this.viewCyan = viewCyan;
    this.viewOrange = viewOrange;
    this.viewPurple = viewPurple;
    this.viewRed = viewRed;
    this.viewWhite = viewWhite;
    this.viewYellow = viewYellow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params; attachment happens in addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeColorBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id of the first missing view.
    int id;
    missingId: {
      // Lookups run black, blue, cyan, orange, purple, red, white, yellow; if both red and white
      // were absent, only red would be reported, because the first break ends the search.
      id = R.id.view_black;
      View viewBlack = ViewBindings.findChildViewById(rootView, id);
      if (viewBlack == null) {
        break missingId;
      }

      id = R.id.view_blue;
      View viewBlue = ViewBindings.findChildViewById(rootView, id);
      if (viewBlue == null) {
        break missingId;
      }

      id = R.id.view_cyan;
      View viewCyan = ViewBindings.findChildViewById(rootView, id);
      if (viewCyan == null) {
        break missingId;
      }

      id = R.id.view_orange;
      View viewOrange = ViewBindings.findChildViewById(rootView, id);
      if (viewOrange == null) {
        break missingId;
      }

      id = R.id.view_purple;
      View viewPurple = ViewBindings.findChildViewById(rootView, id);
      if (viewPurple == null) {
        break missingId;
      }

      id = R.id.view_red;
      View viewRed = ViewBindings.findChildViewById(rootView, id);
      if (viewRed == null) {
        break missingId;
      }

      id = R.id.view_white;
      View viewWhite = ViewBindings.findChildViewById(rootView, id);
      if (viewWhite == null) {
        break missingId;
      }

      id = R.id.view_yellow;
      View viewYellow = ViewBindings.findChildViewById(rootView, id);
      if (viewYellow == null) {
        break missingId;
      }

      // Reached only when all eight lookups return non-null; the cast requires the root to be a
      // LinearLayout.
      return new IncludeColorBinding((LinearLayout) rootView, viewBlack, viewBlue, viewCyan,
          viewOrange, viewPurple, viewRed, viewWhite, viewYellow);
    }
    // Converts the failing id to its resource name, for example one ending in id/view_cyan when
    // the cyan view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_folder layout, a ConstraintLayout holding one text view. The inflate overloads
 * build the view tree and pass it to bind, which finds folder_tv and throws an exception naming
 * that id if it is absent.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

public final class ItemFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView folderTv;

  private ItemFolderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView folderTv) {
    this.rootView = rootView;
    this.folderTv = folderTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.folder_tv;
      TextView folderTv = ViewBindings.findChildViewById(rootView, id);
      if (folderTv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ItemFolderBinding((ConstraintLayout) rootView, folderTv);
    }
    // Only reached when folder_tv was not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the item_folder_moving layout, a ConstraintLayout with a folder image and a folder name
 * label. Inflation delegates to bind, which resolves both children by id in order, image first. It
 * builds the binding only when both exist; otherwise it throws, naming the first missing id.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

public final class ItemFolderMovingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView folderImg;

  @NonNull
  public final TextView folderTv;

  private ItemFolderMovingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView folderImg,
      @NonNull TextView folderTv) {
    this.rootView = rootView;
    this.folderImg = folderImg;
    this.folderTv = folderTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderMovingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderMovingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder_moving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderMovingBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here first, so on a break it identifies which child was absent; if
    // both are missing, folder_img is the one reported.
    int id;
    missingId: {
      id = R.id.folder_img;
      ImageView folderImg = ViewBindings.findChildViewById(rootView, id);
      if (folderImg == null) {
        break missingId;
      }

      id = R.id.folder_tv;
      TextView folderTv = ViewBindings.findChildViewById(rootView, id);
      if (folderTv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise ClassCastException is thrown.
      return new ItemFolderMovingBinding((ConstraintLayout) rootView, folderImg, folderTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

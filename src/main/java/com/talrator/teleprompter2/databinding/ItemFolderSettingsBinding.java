/*
 * Wraps the item_folder_settings layout, a ConstraintLayout row with a delete icon, a folder icon
 * and a folder name. Both inflate overloads end in bind, which looks up the three children in that
 * order and builds the binding only if all are found. The first missing id is reported in the
 * exception. It uses the same folder_img and folder_tv ids as ItemFolderMovingBinding, but each
 * class searches only the root it is given.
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

public final class ItemFolderSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteImg;

  @NonNull
  public final ImageView folderImg;

  @NonNull
  public final TextView folderTv;

  private ItemFolderSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteImg, @NonNull ImageView folderImg, @NonNull TextView folderTv) {
    this.rootView = rootView;
    this.deleteImg = deleteImg;
    this.folderImg = folderImg;
    this.folderTv = folderTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; the addView below attaches, requiring a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderSettingsBinding bind(@NonNull View rootView) {
    // Set before every lookup so that a break leaves the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.delete_img;
      ImageView deleteImg = ViewBindings.findChildViewById(rootView, id);
      if (deleteImg == null) {
        break missingId;
      }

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

      return new ItemFolderSettingsBinding((ConstraintLayout) rootView, deleteImg, folderImg,
          folderTv);
    }
    // Example: with delete_img present but folder_img missing, id holds R.id.folder_img at the
    // break, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

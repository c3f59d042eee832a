/*
 * Holds typed references for R.layout.dialog_folder_manage: a RecyclerView under folder_list and a
 * TextView under manage_tv, below a LinearLayout root. Callers get an instance from inflate, which
 * inflates the layout and then calls bind, or from bind on an existing tree. bind checks
 * folder_list first, then manage_tv, so if both are missing the exception names folder_list.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

public final class DialogFolderManageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView folderList;

    @NonNull
    public final TextView manageTv;

    private DialogFolderManageBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView folderList, @NonNull TextView manageTv) {
        this.rootView = rootView;
        this.folderList = folderList;
        this.manageTv = manageTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFolderManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFolderManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching later lets the inflater build layout params for that
        // parent's type, yet still return the root itself for bind.
        View root = inflater.inflate(R.layout.dialog_folder_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFolderManageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.folder_list;
            RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
            if (folderList == null) {
                break missingId;
            }

            id = R.id.manage_tv;
            TextView manageTv = ViewBindings.findChildViewById(rootView, id);
            if (manageTv == null) {
                break missingId;
            }

            // Both lookups succeeded; the cast assumes the layout root is a LinearLayout and
            // throws ClassCastException otherwise.
            return new DialogFolderManageBinding((LinearLayout) rootView, folderList, manageTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the widgets of R.layout.dialog_folder_moving: a RecyclerView, an EditText,
 * four TextViews and two LinearLayouts under a LinearLayout root. inflate creates the tree and
 * delegates to bind. bind searches each id in field order and builds the binding only after all
 * eight searches succeed. The first id not found is turned into its resource name and reported in
 * a NullPointerException, so a caller never receives a binding with a missing view.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

public final class DialogFolderMovingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addFolderTv1;

    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final TextView enterTv;

    @NonNull
    public final EditText folderEt;

    @NonNull
    public final RecyclerView folderList;

    /**
     * Typed as LinearLayout: the same R.id.manage_tv constant that DialogFolderManageBinding reads
     * as a TextView is read here as a LinearLayout, so code shared between the two layouts cannot
     * treat that id as one widget type.
     */
    @NonNull
    public final LinearLayout manageTv;

    @NonNull
    public final TextView movingEnterTv;

    @NonNull
    public final LinearLayout newFolderLayout;

    private DialogFolderMovingBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addFolderTv1, @NonNull TextView cancelTv, @NonNull TextView enterTv,
            @NonNull EditText folderEt, @NonNull RecyclerView folderList,
            @NonNull LinearLayout manageTv, @NonNull TextView movingEnterTv,
            @NonNull LinearLayout newFolderLayout) {
        this.rootView = rootView;
        this.addFolderTv1 = addFolderTv1;
        this.cancelTv = cancelTv;
        this.enterTv = enterTv;
        this.folderEt = folderEt;
        this.folderList = folderList;
        this.manageTv = manageTv;
        this.movingEnterTv = movingEnterTv;
        this.newFolderLayout = newFolderLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFolderMovingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFolderMovingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params; attachment happens below, so bind gets
        // this layout's root, and a true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.dialog_folder_moving, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFolderMovingBinding bind(@NonNull View rootView) {
        // Tracks the current lookup. For example, if folder_et is missing after the first three
        // ids are found, the break leaves id as R.id.folder_et and the message ends with that
        // name.
        int id;
        missingId:
        {
            id = R.id.add_folder_tv1;
            TextView addFolderTv1 = ViewBindings.findChildViewById(rootView, id);
            if (addFolderTv1 == null) {
                break missingId;
            }

            id = R.id.cancel_tv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.enter_tv;
            TextView enterTv = ViewBindings.findChildViewById(rootView, id);
            if (enterTv == null) {
                break missingId;
            }

            id = R.id.folder_et;
            // A view of another class under folder_et, such as a plain TextView, fails here with
            // ClassCastException rather than the missing-id error, since only null results reach
            // the break.
            EditText folderEt = ViewBindings.findChildViewById(rootView, id);
            if (folderEt == null) {
                break missingId;
            }

            id = R.id.folder_list;
            RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
            if (folderList == null) {
                break missingId;
            }

            id = R.id.manage_tv;
            LinearLayout manageTv = ViewBindings.findChildViewById(rootView, id);
            if (manageTv == null) {
                break missingId;
            }

            id = R.id.moving_enter_tv;
            TextView movingEnterTv = ViewBindings.findChildViewById(rootView, id);
            if (movingEnterTv == null) {
                break missingId;
            }

            id = R.id.new_folder_layout;
            LinearLayout newFolderLayout = ViewBindings.findChildViewById(rootView, id);
            if (newFolderLayout == null) {
                break missingId;
            }

            // Built only when all eight lookups succeeded; the root cast to LinearLayout throws
            // ClassCastException for any other root class.
            return new DialogFolderMovingBinding((LinearLayout) rootView, addFolderTv1, cancelTv,
                    enterTv, folderEt, folderList, manageTv, movingEnterTv, newFolderLayout);
        }
        // The resource name of the first failed id, in package:type/entry form, lets the message
        // say which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of the acitivity_add layout, so the add screen reads its
 * title and body fields and wires its buttons without looking views up itself. inflate builds the
 * layout and passes the root to bind. bind finds each required view by id and either returns a
 * binding holding all of them or throws. Once built, every field is set and never changes.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

/**
 * Binding for acitivity_add: title and body fields, the folder label, import, back and save.
 */
public final class AcitivityAddBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addTv;

    @NonNull
    public final EditText bodyEt;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView showGroupsTv;

    @NonNull
    public final LinearLayout titleBar;

    @NonNull
    public final EditText titleEt;

    @NonNull
    public final TextView wordImportTv;

    /**
     * Private: instances come only from bind, which has already found every view.
     */
    private AcitivityAddBinding(@NonNull LinearLayout rootView, @NonNull TextView addTv, @NonNull EditText bodyEt, @NonNull LinearLayout bottomBar, @NonNull ImageView ivBack, @NonNull TextView showGroupsTv, @NonNull LinearLayout titleBar, @NonNull EditText titleEt, @NonNull TextView wordImportTv) {
        this.rootView = rootView;
        this.addTv = addTv;
        this.bodyEt = bodyEt;
        this.bottomBar = bottomBar;
        this.ivBack = ivBack;
        this.showGroupsTv = showGroupsTv;
        this.titleBar = titleBar;
        this.titleEt = titleEt;
        this.wordImportTv = wordImportTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcitivityAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcitivityAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and then added by hand, so bind receives the layout's own
        // root rather than the parent. Passing attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.acitivity_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is absent.
     */
    @NonNull
    public static AcitivityAddBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error code. id always
        // holds the id being searched, so after the jump it names the missing view.
        missingId:
        {
            id = R.id.add_tv;
            // The search runs among the root's descendants, so an id such as bottom_bar, which
            // activity_main also uses, resolves to this layout's view.
            TextView addTv = ViewBindings.findChildViewById(rootView, id);
            if (addTv == null) {
                break missingId;
            }

            id = R.id.body_et;
            EditText bodyEt = ViewBindings.findChildViewById(rootView, id);
            if (bodyEt == null) {
                break missingId;
            }

            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.show_groups_tv;
            TextView showGroupsTv = ViewBindings.findChildViewById(rootView, id);
            if (showGroupsTv == null) {
                break missingId;
            }

            id = R.id.title_bar;
            LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.title_et;
            EditText titleEt = ViewBindings.findChildViewById(rootView, id);
            if (titleEt == null) {
                break missingId;
            }

            id = R.id.word_import_tv;
            TextView wordImportTv = ViewBindings.findChildViewById(rootView, id);
            if (wordImportTv == null) {
                break missingId;
            }

            // The layout's root must be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new AcitivityAddBinding((LinearLayout) rootView, addTv, bodyEt, bottomBar, ivBack, showGroupsTv, titleBar, titleEt, wordImportTv);
        }
        // Example: if add_tv is found and body_et is absent, the lookups stop there and the
        // message ends with id/body_et, even when later views are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives the guide screen typed access to the activity_lead views: the pager, the dot row and the
 * confirm text. inflate builds the layout unattached, and bind looks up the three ids in order,
 * returning a binding only when all are present.
 */
package com.talrator.teleprompter2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrator.teleprompter2.R;

/**
 * Binding for activity_lead: the guide pages, their dots (one child per page) and the confirm button.
 */
public final class ActivityLeadBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llLeadPoint;

    @NonNull
    public final TextView tvSure;

    @NonNull
    public final ViewPager2 vpLead;

    private ActivityLeadBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLeadPoint, @NonNull TextView tvSure, @NonNull ViewPager2 vpLead) {
        this.rootView = rootView;
        this.llLeadPoint = llLeadPoint;
        this.tvSure = tvSure;
        this.vpLead = vpLead;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLeadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the root handed to bind is the layout's own
        // RelativeLayout; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_lead, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is absent.
     */
    @NonNull
    public static ActivityLeadBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of the block with id still naming it, and the code after the
        // block turns that id into the error message.
        missingId:
        {
            id = R.id.ll_lead_point;
            LinearLayout llLeadPoint = ViewBindings.findChildViewById(rootView, id);
            if (llLeadPoint == null) {
                break missingId;
            }

            id = R.id.tv_sure;
            TextView tvSure = ViewBindings.findChildViewById(rootView, id);
            if (tvSure == null) {
                break missingId;
            }

            id = R.id.vp_lead;
            ViewPager2 vpLead = ViewBindings.findChildViewById(rootView, id);
            if (vpLead == null) {
                break missingId;
            }

            // The layout's root must be a RelativeLayout, or this cast throws.
            return new ActivityLeadBinding((RelativeLayout) rootView, llLeadPoint, tvSure, vpLead);
        }
        // Example: with ll_lead_point present and tv_sure absent, the message names tv_sure and
        // vp_lead is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

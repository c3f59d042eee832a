package com.talrator.teleprompter2.ui.lead

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talrator.teleprompter2.databinding.FragmentLeadBinding

/**
 * imgId is a drawable resource shown full page.
 */
class LeadFragment(var imgId: Int) : Fragment() {

    /**
     * Nullable so the binding is dropped in onDestroyView and never outlives the fragment's view.
     */
    private var mBinding: FragmentLeadBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentLeadBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing if the binding is gone.
        mBinding?.ivLead?.setImageResource(imgId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }
}

package com.talrator.teleprompter2.ui.lead

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talrator.teleprompter2.databinding.FragmentLeadBinding

/**
 * imgId is a drawable resource shown full page. It is kept in the arguments, which the system hands
 * back when it recreates the fragment through the no-argument constructor.
 */
class LeadFragment(var imgId: Int = 0) : Fragment() {

    init {
        arguments = Bundle().apply { putInt("imgId", imgId) }
    }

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
        mBinding?.ivLead?.setImageResource(requireArguments().getInt("imgId"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }
}

/*
 * Decides at launch whether to show a swipeable guide or go straight to ViewMainActivity, using
 * the installed package name and the persisted "lead_show" flag. When the guide is shown, the
 * binding is inflated first, and only then are the pager and the confirm button wired, because
 * both read mBinding. The pager shows six LeadFragment pages and keeps the llLeadPoint indicator
 * dots in step with the selected page. Confirming asks whether to show the guide again, stores the
 * answer and leaves through goMain.
 */
package com.talrator.teleprompter2.ui.lead

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.databinding.ActivityLeadBinding
import com.talrator.teleprompter2.ui.main.ViewMainActivity
import com.talrator.teleprompter2.util.EdgeToEdgeHelper

class LeadActivity : AppCompatActivity() {

    /**
     * Assigned only in the guide branch of onCreate, so nothing may read it when goMain runs
     * first.
     */
    lateinit var mBinding: ActivityLeadBinding
    val mChildFragments = ArrayList<Fragment>()
    /**
     * Index of the dot currently marked selected, cleared on the next page change; it starts at 0
     * to match the first page.
     */
    var mLastPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With exactly this package name, the guide is never shown, whatever the stored flag says.
        if (Utils.getApp().applicationInfo.packageName == "com.talrator.teleprompter2") {
            goMain()
        } else {
            // A missing key reads as false, so the guide appears only after "yes" was stored
            // earlier.
            val isShow = SPUtils.getInstance().getBoolean("lead_show", false)
            if (!isShow) {
                goMain()
            } else {
                mBinding = ActivityLeadBinding.inflate(layoutInflater)
                setContentView(mBinding.root)
                EdgeToEdgeHelper.apply(this, mBinding.root, fullscreen = true)
                initViewPager()
                initListener()
            }
        }
    }

    private fun initListener() {
        mBinding.tvSure.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(resources.getString(R.string.lead_tip))
            // Both answers leave for the main screen; "yes" stores true, so the guide is shown on
            // the next launch.
            builder.setPositiveButton(resources.getString(R.string.yes)) { _, _ ->
                SPUtils.getInstance().put("lead_show", true)
                goMain()
            }
            builder.setNegativeButton(resources.getString(R.string.no)) { _, _ ->
                SPUtils.getInstance().put("lead_show", false)
                goMain()
            }
            builder.create().show()

        }
    }


    /**
     * Created lazily on first access in initViewPager; each position hands back the prebuilt
     * fragment from mChildFragments.
     */
    private val mFragmentAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return mChildFragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return mChildFragments[position]
            }
        }
    }

    fun initViewPager() {

        mChildFragments.add(LeadFragment(R.mipmap.guide_cn_1))
        mChildFragments.add(LeadFragment(R.mipmap.guide_cn_2))
        mChildFragments.add(LeadFragment(R.mipmap.guide_cn_3))
        mChildFragments.add(LeadFragment(R.mipmap.guide_en_4))
        mChildFragments.add(LeadFragment(R.mipmap.guide_en_5))
        mChildFragments.add(LeadFragment(R.mipmap.guide_en_6))

        mBinding.vpLead.adapter = mFragmentAdapter
        //滚动方向 横向
        mBinding.vpLead.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With a limit of 6 for six pages, every page stays attached instead of being recreated
        // while swiping.
        mBinding.vpLead.offscreenPageLimit = mChildFragments.size
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(MarginPageTransformer(100))
        mBinding.vpLead.setPageTransformer(compositePageTransformer)
        mBinding.vpLead.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Expects llLeadPoint to hold one child per page; moving from page 2 to 3
                // unselects dot 2 and selects dot 3.
                mBinding.llLeadPoint.getChildAt(mLastPosition).apply {
                    isSelected = false
                }
                mBinding.llLeadPoint.getChildAt(position).apply {
                    isSelected = true
                }
                mLastPosition = position
            }
        })
    }

    /**
     * finish() removes this screen from the back stack, so Back from the main screen does not
     * return here.
     */
    fun goMain() {
        startActivity(Intent(this@LeadActivity, ViewMainActivity::class.java))
        finish()
    }
}

/*
 * Shows the recent-food layout as a fragment. onCreateView inflates recent_food_fragment, and
 * onViewCreated binds that same view, builds AppPref and AppUtils from the fragment's context,
 * then calls getRecentFood.
 */
package com.zenrarel.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenrarel.R
import com.zenrarel.databinding.RecentFoodFragmentBinding
import com.zenrarel.utils.AppPref
import com.zenrarel.utils.AppUtils

class RecentFoodFragment : Fragment() {
    /**
     * Set only in onViewCreated, so reading appPref or appUtils before the view exists throws.
     */
    lateinit var appPref:AppPref
    lateinit var appUtils:AppUtils

    private lateinit var binding: RecentFoodFragmentBinding


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding= RecentFoodFragmentBinding.bind(view)
        appPref= AppPref(requireContext())
        appUtils= AppUtils(requireContext())
        getRecentFood()

    }

    fun init()
    {
        showLoader(false)

    }
    private fun getRecentFood() {

    }

    private fun showLoader(value: Boolean) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.recent_food_fragment, container, false)
    }
}

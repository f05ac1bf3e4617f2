/*
 * Inflates fragment_howto as the view of the tips page. It holds no state, and its parameter keys
 * are never read.
 */
package com.caltevia.gsfixturenfc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Tab 0 of HomeActivity: the static tips of fragment_howto.
 */
class HowtoFragment : Fragment() {
    /**
     * Returns the inflated layout without attaching it, so the pager's container adds it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_howto, container, false)
    }
}

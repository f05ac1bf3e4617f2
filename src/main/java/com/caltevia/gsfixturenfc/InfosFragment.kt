package com.caltevia.gsfixturenfc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.caltevia.gsfixturenfc.model.AppData
import com.caltevia.gsfixturenfc.util.ApkVersionGet
import com.caltevia.gsfixturenfc.util.DataManager
import com.caltevia.gsfixturenfc.view.FixtureViewAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [InfosFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class InfosFragment : Fragment() {

    private var param1: String? = null
    private var param2: String? = null

    private lateinit var version_label: TextView;

    private lateinit var tutorial: RelativeLayout

    var fixtures_rv: RecyclerView? = null
    var fixtureViewAdapter: FixtureViewAdapter? = null
    private var fixtures = listOf<AppData.Fixture>()

    private lateinit var support: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is created without newInstance; both params then
        // stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_infos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tutorial = view.findViewById(R.id.tutorial_layout)
        // Both rows hand the URL to whatever app handles ACTION_VIEW for it, usually a browser.
        tutorial.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://www.vendor.example/privacy-policy/#app")
            })
        }
        support = view.findViewById(R.id.support_layout)
        support.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://www.vendor.example/about-us/#contact")
            })
        }
        fixtures_rv = view.findViewById(R.id.fixtures_recycler)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The layout manager is set before loadData, so the adapter attached later lands on a list
        // that can already lay out rows.
        fixtures_rv!!.layoutManager = layoutManager

        loadData()


        version_label = view.findViewById(R.id.version_label);
        val vc = "" + ApkVersionGet.getVersionCode(context)
        val vName = ApkVersionGet.getVerName(context)
        val version_text = "${vName}(${vc})"
        version_label.text = "Fixture Companion, version ${vName}. All rights reserved."
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment InfosFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            InfosFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        private val TAG: String = "InfosFragment"
    }

    private fun loadData() {

        // File reading and JSON parsing run on the IO dispatcher. Only the adapter assignment and
        // the toast switch back to Main, since views may only be touched there. The load is tied
        // to the view, and the context is taken while the fragment is still attached.
        val dataManager = DataManager.getInstance(requireContext())
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val jsonString = dataManager.loadJsonFromLocalFile("products_information.json")
            if (jsonString != null) {
                val normalizedJson = JSON.parseObject(jsonString).toJSONString();
                val data = JSON.parseObject(normalizedJson, AppData::class.java)

                // A missing fixtures field becomes an empty list, so the adapter always gets a
                // non-null list and the screen shows no rows instead of failing.
                val fixtures = data.fixtures ?: arrayListOf()

                withContext(Dispatchers.Main) {
                    fixtureViewAdapter = FixtureViewAdapter(context, fixtures)
                    fixtures_rv!!.adapter = fixtureViewAdapter
                }
            } else {
                // A null result means the local file could not be read. The list is then left
                // without an adapter and only the toast tells the user.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed to load local data.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

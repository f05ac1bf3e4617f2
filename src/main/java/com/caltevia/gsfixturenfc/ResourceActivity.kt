/*
 * Shows a three-column grid of fixtures read from a local JSON file, but only after the data files
 * have been checked. onCreate sets up the top bar: it hides the menu text and makes the back image
 * finish the activity. It then asks DataManager to check and update the data files, and only a
 * true result calls loadData. loadData reads and parses the file on the IO dispatcher. It then
 * switches to the main dispatcher to build the adapter and attach it to the RecyclerView, or to
 * show a toast when the read returns null.
 */
package com.caltevia.gsfixturenfc

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.caltevia.gsfixturenfc.model.AppData
import com.caltevia.gsfixturenfc.util.DataManager
import com.caltevia.gsfixturenfc.view.FixtureListAdapter
import com.caltevia.gsfixturenfc.view.GridSpacingItemDecoration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResourceActivity: AppCompatActivity() {
    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var pushTextView: TextView
    /**
     * Assigned only inside loadData, on the main dispatcher, after a successful read; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fixtureListAdapter: FixtureListAdapter

    companion object {
        private val TAG = ResourceActivity::class.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resource)

        backImageView = findViewById(R.id.topbar_back_imageview)
        titleTextView = findViewById(R.id.topbar_title_textview)
        pushTextView = findViewById(R.id.topbar_menu_textview)
        pushTextView.visibility = View.INVISIBLE
        backImageView.setOnClickListener { finish() }
        titleTextView.setText("Fixture Resources")
        DataManager.getInstance(this).checkAndUpdateDataFilesWithCompletion {
            if (it) {
                Log.d(TAG, "数据文件更新成功")
                loadData()
            } else {
                // On a false result nothing is loaded, so the grid stays empty.
                Log.d(TAG, "数据文件更新失败")
            }
        }
    }

    private fun loadData() {
        // Launched in lifecycleScope, so the job is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val products_jsonString = DataManager.getInstance(applicationContext).loadJsonFromLocalFile("products_information.json")
            if (products_jsonString != null) {
                val appData = JSON.parseObject(products_jsonString, AppData::class.java)
                // A file whose fixtures field is missing or null gives an empty grid instead of
                // passing null to the adapter.
                val fixtures = appData.fixtures ?: arrayListOf()
                // 主线程更新 UI
                withContext(Dispatchers.Main) {
                    fixtureListAdapter = FixtureListAdapter(this@ResourceActivity,fixtures)
                    val fixtureRecycler = findViewById<RecyclerView>(R.id.fixtures_recycler)
                    val layoutManager = GridLayoutManager(this@ResourceActivity,3)
                    fixtureRecycler.layoutManager = layoutManager
                    // The span count of 3 here must match the GridLayoutManager's 3 columns, or
                    // the spacing will not line up.
                    fixtureRecycler.addItemDecoration(GridSpacingItemDecoration(3, 16, true)) // 设置间距
                    fixtureRecycler.adapter = fixtureListAdapter
                }
            } else {
                // 如果没有获取到本地数据，提示用户
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@ResourceActivity, "Failed to load local data.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

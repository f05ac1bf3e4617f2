/*
 * Shows the information list for one fixture model whose name arrives in the MODEL_NAME intent
 * extra, which also becomes the screen title. onCreate wires the top bar and attaches an adapter
 * with an empty list, then loadData asks DataManager to fetch the model's JSON from the network
 * into a local file. When the fetch succeeds the file is read and parsed on the IO dispatcher, and
 * the resulting information list is pushed into the adapter on the main thread. If the fetch fails
 * or the read returns null, loadLocalData reads the same local file instead and shows a toast if
 * it cannot.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caltevia.gsfixturenfc.model.FixtureResource
import com.caltevia.gsfixturenfc.util.DataManager
import com.caltevia.gsfixturenfc.view.InformationAdapter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FixtureResourceDetailActivity : AppCompatActivity() {

    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var pushTextView: TextView
    /**
     * Assigned only after the MODEL_NAME check in onCreate, so it stays uninitialised when the
     * extra is missing, and no load is started in that case.
     */
    lateinit var informationAdapter: InformationAdapter

    companion object {
        /**
         * Log tag shared by every log call below.
         */
        val TAG = FixtureResourceDetailActivity::class.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fixture_resource_detail)

        // 初始化控件
        backImageView = findViewById(R.id.topbar_back_imageview)
        titleTextView = findViewById(R.id.topbar_title_textview)
        pushTextView = findViewById(R.id.topbar_menu_textview)
        // 设置 pushTextView 不可见
        pushTextView.visibility = View.INVISIBLE

        // Set before the early return below, so the back button still works when MODEL_NAME is
        // missing and the screen stays empty.
        backImageView.setOnClickListener { finish() }

        // 从 intent 中获取模型名称
        val modelName = intent.getStringExtra("MODEL_NAME") ?: return
        titleTextView.text = modelName

        // 设置 RecyclerView
        val recyclerView: RecyclerView = findViewById(R.id.information_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The list starts empty so the RecyclerView has an adapter before any data arrives;
        // updateData later replaces its contents.
        informationAdapter = InformationAdapter(this, emptyList())
        recyclerView.adapter = informationAdapter

        loadData(modelName)
    }

    private fun loadData(modelName: String) {
        val dataManager = DataManager.getInstance(applicationContext)
        // Only spaces are replaced, so "Model A 1" becomes "Model_A_1.json"; the same name is the
        // download target and the local file read afterwards.
        val jsonFilename = modelName.replace(" ", "_") + ".json"

        // Relative path handed to DataManager; the local reads use the "Resources" subdirectory
        // with the same filename.
        val urlString = "Resources/$jsonFilename"
        Log.d(TAG, "尝试从网络获取资源数据: $urlString")

        dataManager.fetchResourceDataFromNetworkWithCompletion(urlString, jsonFilename) { success ->
            if (success) {
                Log.d(TAG, "网络请求成功, 开始加载本地文件")
                // File reading and Gson parsing run on IO; only the adapter update and toasts
                // switch to Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // 读取本地文件内容
                        Log.d(TAG, "调用 loadResourceJsonFromLocalFile 前")
                        val jsonString = dataManager.loadResourceJsonFromLocalFile("Resources", jsonFilename)
                        Log.d(TAG, "调用 loadResourceJsonFromLocalFile 后: $jsonString")

                        if (jsonString != null) {
                            Log.d(TAG, "新数据加载成功: $jsonString")

                            try {
                                val fixture = Gson().fromJson(jsonString, FixtureResource::class.java)
                                // Adapter changes must happen on the main thread.
                                withContext(Dispatchers.Main) {
                                    Log.d(TAG, "解析 Fixture 成功: $fixture")
                                    informationAdapter.updateData(fixture.information)
                                }
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                                Log.e(TAG, "JSON解析错误: ${e.message}")
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(this@FixtureResourceDetailActivity, "Failed to parse JSON data.", Toast.LENGTH_LONG).show()
                                }
                            }
                        } else {
                            Log.d(TAG, "加载新数据失败, 尝试从本地文件加载")
                            // A null read after a successful fetch retries the same file through
                            // loadLocalData, which toasts if it is still missing.
                            loadLocalData(dataManager, "Resources", jsonFilename)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(TAG, "从本地文件加载新数据时发生错误: ${e.message}")
                    }
                }
            } else {
                Log.d(TAG, "网络请求失败, 尝试从本地文件加载")
                // On network failure the screen shows whatever copy of the file was saved earlier.
                loadLocalData(dataManager, "Resources", jsonFilename)
            }
        }
    }


    /**
     * Reads and parses the file the same way as the success path in loadData, but reports a
     * missing file to the user with a toast.
     */
    fun loadLocalData(dataManager: DataManager, subDir: String, jsonFilename: String) {
        // Like loadData, this launch uses lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val jsonString = dataManager.loadResourceJsonFromLocalFile(subDir, jsonFilename)

            if (jsonString != null) {
                Log.d(TAG, "Local Data Loaded: $jsonString")
                try {
                    val fixture = Gson().fromJson(jsonString, FixtureResource::class.java)
                    withContext(Dispatchers.Main) {
                        informationAdapter.updateData(fixture.information)
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    Log.e(TAG, "JSON解析错误: ${e.message}")
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@FixtureResourceDetailActivity, "Failed to parse JSON data.", Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@FixtureResourceDetailActivity, "Failed to load local data.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

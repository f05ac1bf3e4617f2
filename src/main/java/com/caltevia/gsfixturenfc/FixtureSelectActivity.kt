/*
 * Shows a list of fixtures read from a bundled JSON file, opens a push screen for the tapped
 * fixture, and gathers what those screens report so it can hand it back to its caller. onCreate
 * binds the views and starts loadProductsInformation in a coroutine. That method reads the file on
 * the IO dispatcher, parses it with Gson on the main thread and installs an adapter whose click
 * handler starts CustomSetupPushActivity through the registered launcher. Each successful result
 * is appended to pushedFixtures, and both the back arrow and the system back button return that
 * list with RESULT_OK.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.model.CustomFixture
import com.caltevia.gsfixturenfc.model.PushedFixtureModel
import com.caltevia.gsfixturenfc.model.ResponseModel
import com.caltevia.gsfixturenfc.util.DataManager
import com.caltevia.gsfixturenfc.view.FixturesAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FixtureSelectActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "FixtureSelectActivity"
    }

    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var pushTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView

    /**
     * Collects the lists from every CustomSetupPushActivity session and is handed back to the caller
     * on every exit, empty if nothing was pushed.
     */
    private var pushedFixtures: java.util.ArrayList<PushedFixtureModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fixture_select)

        backImageView = findViewById(R.id.topbar_back_imageview)
        titleTextView = findViewById(R.id.topbar_title_textview)
        pushTextView = findViewById(R.id.topbar_menu_textview)
        pushTextView.visibility = View.INVISIBLE

        // The back arrow builds the same result as onBackPressed, so the caller gets the
        // accumulated list whichever way the user leaves.
        backImageView.setOnClickListener {
            val returnIntent = Intent()
            returnIntent.putParcelableArrayListExtra("pushedFixtures", pushedFixtures)
            setResult(RESULT_OK, returnIntent)
            finish()
        }
        titleTextView.text = "CALTEVIA"

        progressBar = findViewById(R.id.fixture_select_progressBar)
        recyclerView = findViewById(R.id.custom_setup_recycler)


        // The coroutine is tied to lifecycleScope, so it is cancelled if the activity is
        // destroyed. It must start after progressBar is assigned, because showProgressBar reads
        // that lateinit field.
        lifecycleScope.launch {
            loadProductsInformation()
        }
    }

    /**
     * Mirrors the back-arrow handler so the system back button also returns RESULT_OK with the
     * collected list.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putParcelableArrayListExtra("pushedFixtures", pushedFixtures)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private suspend fun loadProductsInformation(){
        showProgressBar(true)

        // A null result from the read skips parsing and falls through to the toast branch below.
        val localData = withContext(Dispatchers.IO) {
            DataManager.getInstance(applicationContext).loadJsonFromLocalFile("custom_setup_products.json")
        }

        localData?.let {
            // Adapter setup and view changes must run on the main thread, so execution returns
            // there after the read.
            withContext(Dispatchers.Main) {

                try {
                    val gson = Gson()
                    // A parse failure throws here and is caught below. In that case no adapter is
                    // installed and only the progress bar is hidden.
                    val responseModel = gson.fromJson(it, ResponseModel::class.java)

                    // A missing fixtures array gives an empty list rather than a null list, so the
                    // adapter and the size log still work.
                    val fixtures = responseModel.fixtures ?: emptyList()

                    Log.d(TAG, "Fixtures custom size: ${fixtures.size}")

                    recyclerView.layoutManager = LinearLayoutManager(this@FixtureSelectActivity)
                    recyclerView.adapter = FixturesAdapter(fixtures,object : FixturesAdapter.OnFixtureClickListener{
                        override fun onFixtureClick(fixture: CustomFixture) {

                            val intent = Intent(this@FixtureSelectActivity, CustomSetupPushActivity::class.java).apply {
                                putExtra("fixture_extra", fixture)
                            }
                            launchCustomSetupPushActivity.launch(intent)
                        }
                    })

                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs whether parsing succeeded or failed, so the spinner never stays visible
                    // after a load attempt.
                    showProgressBar(false)
                }
            }
        } ?: run {
            // Reached only when the local read returned null.
            withContext(Dispatchers.Main) {
                Toast.makeText(this@FixtureSelectActivity, "Failed to load local data.", Toast.LENGTH_LONG).show()
                showProgressBar(false)
            }
        }
    }

    /**
     * Created as a property initializer so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    val launchCustomSetupPushActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Aquí recibes el resultado desde CustomSetupPushActivity
            val data: Intent? = result.data
            // Results other than RESULT_OK, and OK results without data, leave pushedFixtures
            // unchanged.
            data?.let {
                val pushFixturesResult = it.getParcelableArrayListExtra<PushedFixtureModel>("pushedFixtures")
                // A returned list is appended to the earlier ones, and a missing extra leaves them
                // untouched.
                pushFixturesResult?.let { fixtures ->
                    pushedFixtures.addAll(fixtures)
                    Log.d(TAG, "Fixtures size: ${fixtures.size}")
                }
            }
        }
    }


    /**
     * GONE removes the bar from layout instead of only hiding it, so the list can take its space
     * once loading ends.
     */
    fun showProgressBar(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }
}

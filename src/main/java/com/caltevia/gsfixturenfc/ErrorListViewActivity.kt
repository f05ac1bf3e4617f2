/*
 * Shows a list of error messages decoded from a hex bit field passed in the launching Intent.
 * onCreate reads the message table errorsList, a title, the hex string data and its byte count
 * size. It expands each byte into eight flags, and each set flag copies the matching table entry
 * into the list given to ErrorsAdapter. The back arrow and up navigation both leave the screen.
 */
package com.caltevia.gsfixturenfc

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caltevia.gsfixturenfc.util.KTUtil
import com.caltevia.gsfixturenfc.view.ErrorsAdapter

import java.util.ArrayList

class ErrorListViewActivity : AppCompatActivity() {

    private lateinit var errorsAdapter: ErrorsAdapter

    private lateinit var errorsRecyclerView: RecyclerView

    //Custom Title
    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var pushTextView: TextView

    companion object {
        private val TAG = ErrorListViewActivity::class.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error_list_view)

        //Custom Title
        backImageView = findViewById(R.id.top_bar_back_arrow)

        titleTextView = findViewById(R.id.top_bar_title_textview)

        pushTextView = findViewById(R.id.top_bar_menu_textview)


        backImageView.setOnClickListener {
            finish() // Finishes the current activity
        }

        // Get the errorsList from the Intent
        val errorsList = intent.getStringArrayListExtra("errorsList") ?: ArrayList<String>()
        // Missing extras fall back to an empty title, empty data and size 0, which decodes nothing
        // and shows an empty list.
        val title = intent.getStringExtra("title") ?: ""
        val data = intent.getStringExtra("data") ?: ""
        val size = intent.getIntExtra("size", 0)


        //Set Title to Custom Header
        titleTextView.text = title

        // Initialize the RecyclerView
        errorsRecyclerView = findViewById(R.id.errorsRecyclerView)
        // Messages are added in increasing flag index, byte by byte.
        var errorStringList = ArrayList<String>()
        // Each hex byte holds 8 error flags; a set bit selects the matching error text
        for(i in 0 until size){
            // Byte i uses hex characters 2i and 2i+1, so for "0A05" and i = 1 this is "05". data
            // needs at least 2 * size characters.
            val byteHex = data.substring(i*2, (i*2)+2)
            val binaryData = KTUtil.getBinaryFromHexString(byteHex)
            Log.d(TAG, "Data $i:, To Binary Data: $binaryData")
            for(j in 0 until 8){
                // The loop reads the binary string as 8 characters. j = 0 takes the last character
                // and j = 7 the first, so "00000101" sets flags j = 0 and j = 2.
                val calibration = binaryData.substring(7-j, 8-j)
                if(calibration == "1") {
                    // Flag j of byte i maps to entry i * 8 + j; byte 1, flag 2 gives
                    // errorsList[10]. errorsList must have an entry for every flag that can be
                    // set.
                    var errorIndex = i * 8 + j
                    val arrayText = errorsList[errorIndex]
                    errorStringList.add(arrayText)
                }
            }
        }
        errorsAdapter = ErrorsAdapter(

            errorStringList
        )

        errorsRecyclerView.adapter = errorsAdapter
        errorsRecyclerView.layoutManager = LinearLayoutManager(this)
        // The list's own size does not depend on its contents, which lets RecyclerView skip
        // relayout when items change.
        errorsRecyclerView.setHasFixedSize(true)
    }

    /**
     * Up navigation runs the same back handling, and returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}

/*
 * Shows a PDF from a remote URL in a WebView by wrapping it in the Google Docs viewer address,
 * under a top bar whose back image closes the screen. Callers use the companion's start, which
 * puts the URL and title into intent extras that onCreate reads back. A ProgressBar stays visible
 * while loading and hides once progress reaches 100 or the page finishes.
 */
package com.caltevia.gsfixturenfc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class PdfViewActivity: AppCompatActivity() {
    private lateinit var webView: WebView

    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var pushTextView: TextView

    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdf_view)

        backImageView = findViewById(R.id.topbar_back_imageview)
        titleTextView = findViewById(R.id.topbar_title_textview)
        pushTextView = findViewById(R.id.topbar_menu_textview)
        pushTextView.visibility = View.INVISIBLE
        progressBar = findViewById(R.id.progressBar)
        pushTextView.visibility = View.INVISIBLE
        backImageView.setOnClickListener{ finish() }

        val title = intent.getStringExtra(EXTRA_PDF_TITLE)
        titleTextView.text = title

        webView = findViewById(R.id.webView)
        // With no URL extra, onCreate returns here: the title is still shown, but the WebView gets
        // no clients, settings or page.
        val pdfUrl = intent.getStringExtra(EXTRA_PDF_URL) ?: return

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Both this callback and onPageFinished hide the bar, so whichever fires first at
                // the end of loading removes it.
                if (newProgress < 100) {
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.GONE
                }
            }
        }

        webView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
        }

        // Uri.encode escapes the PDF address so that, for example, the ? and & in "a.pdf?x=1&y=2"
        // stay inside the viewer's url parameter instead of ending it.
        val googleDocsUrl = "https://docs.google.com/viewer?url=${Uri.encode(pdfUrl)}"
        webView.loadUrl(googleDocsUrl)
    }

    companion object {
        private val TAG: String? = PdfViewActivity::class.simpleName;

        private const val EXTRA_PDF_URL = "extra_pdf_url"
        private const val EXTRA_PDF_TITLE = "extra_pdf_title"

        /**
         * Puts the URL and title under the two extra keys that onCreate reads, then starts the
         * activity from the given context.
         */
        fun start(context: Context, pdfUrl: String, pdfTitle: String) {
            val intent = Intent(context, PdfViewActivity::class.java).apply {
                putExtra(EXTRA_PDF_URL, pdfUrl)
                putExtra(EXTRA_PDF_TITLE, pdfTitle)
            }
            context.startActivity(intent)
        }
    }
}

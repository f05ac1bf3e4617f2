/*
 * Hosts the app's five pages in a ViewPager2 with swiping turned off, so the tab strip is the only
 * way to change page, and opens on page 2. On creation it asks DataManager to refresh its data
 * files and prepares a single-top PendingIntent for NFC foreground dispatch. Dispatch is turned on
 * only when TemplatesFragment calls onNfcScanRequested and is turned off in onPause, so after a
 * pause a new request is needed. Tag intents then arrive in onNewIntent and go to whichever
 * TemplatesFragment is visible. Back presses either finish the activity or fall through to default
 * handling.
 */
package com.caltevia.gsfixturenfc

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.caltevia.gsfixturenfc.util.DataManager
import com.caltevia.gsfixturenfc.view.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Implements TemplatesFragment.OnNfcScanRequestedListener, so that fragment can start foreground
 * dispatch through onNfcScanRequested without holding the adapter itself.
 */
class HomeActivity : AppCompatActivity(), TemplatesFragment.OnNfcScanRequestedListener {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Null on devices without NFC, and every use goes through ?., so NFC calls are skipped there.
     */
    private var mNfcAdapter: NfcAdapter? = null
    // NFC Forefround Dispatch 관련 Instance
    private lateinit var nfcPendingIntent: PendingIntent
    private val ndefDetected = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
    private val tagDetected = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
    private val techDetected = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
    /**
     * These are the filters passed to enableForegroundDispatch, and onNewIntent accepts the same
     * three actions.
     */
    private val nfcIntentFilters = arrayOf(techDetected, ndefDetected, tagDetected)

    private lateinit var backButton: ImageButton

    companion object {
        private val TAG = HomeActivity::class.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tabs)

        // onCreate already runs on the main thread, so runOnUiThread runs the block at once
        // instead of posting it. viewPager and tabLayout must be found before this point.
        runOnUiThread {
            initializeViewPager()
        }

        // Nothing in this activity waits on the refresh. The success flag is only logged, and the
        // pages are built whether or not the refresh succeeds.
        DataManager.getInstance(this).checkAndUpdateDataFilesWithCompletion { success ->
            if (success) {
                Log.d(TAG,"数据文件更新成功")
            } else {
                Log.d(TAG, "数据文件更新失败")
            }
        }

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)

        // NFC 포어그라운드 디스패치를 설정
        val flags = PendingIntent.FLAG_MUTABLE
        // SINGLE_TOP makes a tag intent aimed at this activity reach the running instance through
        // onNewIntent instead of starting a new copy.
        val intent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // FLAG_MUTABLE is needed because the NFC service fills tag extras into this intent when it
        // fires.
        nfcPendingIntent = PendingIntent.getActivity(this, 0, intent, flags)

        backButton = findViewById(R.id.back_button)
        backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started and is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Off while the handler runs, so its onBackPressed() reaches the default Back
                // instead of this callback again.
                isEnabled = false
                onBackPressHandler()
                isEnabled = true
            }
        })
    }

    /**
     * Builds the pager and tab strip. Both arrays are indexed by page position, so the adapter's
     * page count must not exceed their five entries.
     */
    private fun initializeViewPager() {
        val viewPagerAdapter = ViewPagerAdapter(this)
        viewPager.adapter = viewPagerAdapter
        // Start with "Home" tab selected and disable swipe
        viewPager.setCurrentItem(2, false)
        // With swiping off, a page changes only through setCurrentItem, called from onTabSelected.
        viewPager.isUserInputEnabled = false

        val tabTitles = arrayOf(
            "How to",
            "Templates",
            "Home",
            "Address",
            "Info",
        )

        val tabIcons = arrayOf(
            R.drawable.howto1,
            R.drawable.templates1,
            R.drawable.home1,
            R.drawable.custom,
            R.drawable.info2,
        )

        // Titles and icons are paired by index, so the two arrays must stay the same length and in
        // the same order.
        for ((index, title) in tabTitles.withIndex()) {
            val tab = tabLayout.newTab().setText(title).setIcon(tabIcons[index])
            tabLayout.addTab(tab)
        }

        // Initialize the TabLayoutMediator to link the TabLayout and ViewPager2
        TabLayoutMediator(tabLayout, viewPager) { tab, index ->
            val customView = LayoutInflater.from(this)
                .inflate(R.layout.custom_tab_layout, null)
            val icon = customView.findViewById<ImageView>(R.id.tab_icon)
            val title = customView.findViewById<TextView>(R.id.tab_text)

            icon.setImageDrawable(ContextCompat.getDrawable(this, tabIcons[index]))
            title.text = tabTitles[index]

            // Page 2 is the start page set above, so its tab view is drawn in the selected colour
            // from the outset.
            if (index == 2) {
                icon.setColorFilter(
                    ContextCompat.getColor(this, R.color.tab_selected),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                title.setTextColor(
                    ContextCompat.getColor(this, R.color.tab_selected)
                )
            } else {
                icon.setColorFilter(
                    ContextCompat.getColor(this, R.color.tab_unselected),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                title.setTextColor(
                    ContextCompat.getColor(this, R.color.tab_unselected)
                )
            }
            // The listener below finds tab_icon and tab_text inside this custom view to recolour
            // them, so a tab without it is left unchanged.
            tab.customView = customView
        }.attach()

        // Selection and deselection recolour the custom view white and black, using colours other
        // than the tab_selected and tab_unselected resources applied at creation.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // false jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(tab.position, false)
                tab.customView?.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(
                    ContextCompat.getColor(this@HomeActivity, R.color.white),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.setTextColor(
                    ContextCompat.getColor(this@HomeActivity, R.color.white)
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(
                    ContextCompat.getColor(this@HomeActivity, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                tab.customView?.findViewById<TextView>(R.id.tab_text)?.setTextColor(
                    ContextCompat.getColor(this@HomeActivity, R.color.black)
                )
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Do nothing here
            }
        })
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch must be released before the activity leaves the foreground. onResume
        // does not turn it on again.
        mNfcAdapter?.disableForegroundDispatch(this)
    }

    /**
     * The back button is shown only when page 2 is current and the adapter returns a HomeFragment
     * for that position. Every other case hides it.
     */
    private fun showBackButtonIfNeeded() {
        // 예제에서 "Home" 탭의 인덱스가 2임을 가정합니다.
        if (viewPager.currentItem == 2) {
            val currentFragment = (viewPager.adapter as ViewPagerAdapter).createFragment(viewPager.currentItem)
            // 현재 위치의 프래그먼트가 HomeFragment인지 확인합니다.
            if (currentFragment is HomeFragment) {
                backButton.visibility = View.VISIBLE
            } else {
                backButton.visibility = View.GONE
            }
        } else {
            backButton.visibility = View.GONE
        }
    }

    private fun onBackPressHandler() {
        // Asks the adapter for the fragment at the current position to decide: a HomeFragment
        // finishes the activity.
        val currentFragment = (viewPager.adapter as ViewPagerAdapter).createFragment(viewPager.currentItem)
        if (currentFragment is HomeFragment) {
            finish()
        } else {
            // The callback disabled itself before this call, so this dispatch reaches the default
            // Back handling instead of looping back into handleOnBackPressed.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Starts foreground dispatch with the three action filters and an empty tech list. It stays on
     * until onPause.
     */
    override fun onNfcScanRequested() {
        Log.d(TAG, "NFC Scanned result")

        // NFC 포어그라운드 디스패치 활성화
        val techListsArray = arrayOf<Array<String>>() // 여기서 NFC 기술 리스트를 설정할 수 있습니다.
        mNfcAdapter?.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, techListsArray)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // NFC 태그를 스캔했는지 확인 후 처리
        if (intent.action == NfcAdapter.ACTION_TECH_DISCOVERED ||
            intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED ||
            intent.action == NfcAdapter.ACTION_TAG_DISCOVERED) {

            // Picks the first TemplatesFragment that is currently visible. If none is, the tag
            // intent is dropped without any message.
            val fragment = supportFragmentManager.fragments.firstOrNull {
                it.isVisible && it is TemplatesFragment
            }
            if (fragment is TemplatesFragment) {
                fragment.handleNfcData(intent)  // 프래그먼트에 NFC 데이터 처리 위임
            }
        }
    }

}

/*
 * Hosts a two-page editor in a ViewPager2, with the text editor on page 0 and the preview fragment
 * on page 1. The "deepText" preference picks the layout and the status-bar styling. That
 * preference comes from the settings store created in onCreate, so the store must exist before
 * getLayoutId or initImmersionBar asserts it non-null. setupToolbar builds the toolbar, the pager
 * and an optional background image; menu clicks switch pages and are then forwarded to the
 * fragment on the current page. While started, the fragment takes SyncMessage events from EventBus
 * that update the word-count subtitle or toggle swiping, and it takes over back handling from the
 * host ThemedActivity.
 */
package app.editor.fragment

import cn.lantatra.libv.R
import app.editor.ui.ViewIds
import app.account.DialogUtils
import app.account.PreferencesStore
import app.page.sync.SyncMessage
import app.theme.ui.BaseFragment
import app.theme.ui.ThemedActivity
import app.theme.ui.ThemedFragment
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditorFragment3 : BaseFragment(), ThemedActivity.OnBackListener {
    override fun getLayoutId(): Int {
        return if (settings!!.preferences.getBoolean("deepText", false)) {
            R.layout.editor_layout_deep2
        } else {
            R.layout.editor_layout
        }
    }

    /**
     * Makes this fragment the activity's back handler and turns on interception, so back presses
     * reach onBack; the cast throws if the host is not a ThemedActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as ThemedActivity).backListener = this
        (activity as ThemedActivity).interceptBack = true
    }

    /**
     * Reverses the onAttach registration so a detached fragment no longer receives back presses.
     */
    override fun onDetach() {
        super.onDetach()
        (activity as ThemedActivity).backListener = null
        (activity as ThemedActivity).interceptBack = false
    }

    private var mainImage: ImageView? = null
    private var viewPager: ViewPager2? = null
    private lateinit var fragments: ArrayList<ThemedFragment>

    /**
     * Both page fragments are created once per host and handed to the pager adapter in page order
     * through fragments.
     */
    private val textEditor = EditorActivity()
    private val imageEditor = MarkdownPreviewFragment()

    /**
     * Assigned in onCreate and asserted non-null by getLayoutId, initImmersionBar and
     * setupToolbar.
     */
    private var settings: PreferencesStore? = null
    /**
     * Last count parsed from a "changeWordCount" event; it is zero until the first event arrives.
     */
    private var wordCount = 0
    override fun setupToolbar() {
        // Resets static state shared through ThemedFragment before the pages are attached, so
        // values from an earlier session do not carry over.
        ThemedFragment.userToken = getString(R.string.nnt)
        ThemedFragment.nullText = getString(R.string.nnt)
        ThemedFragment.lastLanguage = null
        ThemedFragment.isDarkTheme = false
        ThemedFragment.lastTheme = null
        ThemedFragment.fontColor = Color.WHITE

        mainImage = rootView.findViewById(ViewIds.main_image)

        viewPager = rootView.findViewById(ViewIds.editor_viewpager)
        viewPager!!.isUserInputEnabled = true

        toolbar = rootView.findViewById(ViewIds.toolbar)
        toolbar!!.title = getString(R.string.editor)
        parentActivity.setSupportActionBar(toolbar)

        val actionBar = parentActivity.supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        if (toolbar != null) {
            toolbar!!.setNavigationOnClickListener {
                activity!!.localClassName
                activity!!.finish()
            }
        }
        setHasOptionsMenu(true)

        fragments = ArrayList<ThemedFragment>()
        fragments.add(textEditor)
        fragments.add(imageEditor)

        viewPager!!.adapter = EditorPagerAdapter(parentActivity, fragments)
        // This local store shadows the settings field, which is why the later check has to use
        // this.settings.
        val settings = PreferencesStore(parentActivity, "libvSettings")
        val pageScrollListener: ViewPager2.OnPageChangeCallback = PageScrollListener2(settings)
        viewPager!!.registerOnPageChangeCallback(pageScrollListener)

        val prefs: SharedPreferences =
            parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val url = prefs.getString("editimg", "") ?: ""

        // Runs only when the toggle is on and a non-empty URL is stored; the app bar and toolbar
        // then turn solid white while Glide loads the URL into mainImage, with white as the
        // placeholder.
        if (prefs.getBoolean("EditTextBg", false) && !url.contentEquals("")) {
            rootView.findViewById<AppBarLayout>(ViewIds.bar)!!
                .setBackgroundResource(R.color.solid_white)
            toolbar!!.setBackgroundResource(R.color.solid_white)
            (Glide.with(parentActivity)
                .load(url)
                .placeholder(R.color.solid_white) as RequestBuilder<*>)
                .into(mainImage!!)
            (Glide.with(parentActivity)
                .load(url)
                .placeholder(R.color.solid_white) as RequestBuilder<*>)
                .into(mainImage!!)
        }

        // Sizes mainImage to the visible window height plus the status bar, e.g. a frame from 0 to
        // 2000 px with an 80 px status bar gives 2080 px.
        val r = Rect()
        val window = parentActivity.window
        window.decorView.getWindowVisibleDisplayFrame(r)
        var lp = (mainImage!!.layoutParams as LinearLayout.LayoutParams)
        val realScreenHeight = r.bottom - r.top
        lp.height =
            realScreenHeight + DialogUtils.getStatusBarHeight(parentActivity)
        val wcText = getString(R.string.wc) + " " + wordCount + " " + getString(R.string.words)
        toolbar!!.subtitle = wcText
        // The subtitle is drawn white only in the plain layout.
        if (!this.settings!!.preferences.getBoolean("deepText", false)) {
            toolbar!!.setSubtitleTextColor(Color.WHITE)
        }
    }

    override fun initImmersionBar() {
        if (settings!!.preferences.getBoolean("deepText", false)) {
            ImmersionBar.with(this).keyboardEnable(true)
                .statusBarDarkFont(true)
                .titleBar(R.id.toolbar)
                .init()
        } else {
            ImmersionBar.with(this).keyboardEnable(true).titleBar(R.id.toolbar).init()
        }
    }

    // Handle the toolbar button clicks
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val activity = parentActivity
        // toolbar_edit shows page 0; toolbar_save first hides the keyboard for the focused view,
        // then shows page 1.
        when (item.itemId) {
            R.id.toolbar_edit -> {
                viewPager!!.setCurrentItem(0, true)
            }
            R.id.toolbar_save -> {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    val view = activity.currentFocus
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
                viewPager!!.setCurrentItem(1, true)
            }
        }
        // Forwarding follows currentItem after any switch above, so the page's handleMenuItem also
        // receives the edit or save item.
        if (viewPager!!.currentItem == 1) {
            imageEditor.handleMenuItem(item)
        } else {
            textEditor.handleMenuItem(item)
        }
        return super.onOptionsItemSelected(item)
    }


    // Pager Adapter
    inner class EditorPagerAdapter(
        activity: AppCompatActivity,
        private val fragments: ArrayList<ThemedFragment>
    ) :
        FragmentStateAdapter(activity) {

        /**
         * Returns the held instance rather than building a new one, so each position always maps
         * to the same fragment object.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int = fragments.size
    }

    /**
     * Detaches the adapter and releases both pages before finishing, and resets the same static
     * theme state that setupToolbar resets.
     */
    override fun onBack() {
        ThemedFragment.lastLanguage = null
        ThemedFragment.lastTheme = null
        ThemedFragment.fontColor = Color.WHITE
        viewPager!!.adapter = null
        fragments[0].releaseResources()
        fragments[1].releaseResources()
        parentActivity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the store is already set during any base-class work
        // that super.onCreate runs.
        settings = PreferencesStore(activity!!, "libvSettings")
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Updates the word count subtitle or toggles swiping between the pages
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(msg: SyncMessage) {
        // A missing or non-numeric message keeps the previous count; with message "120", the
        // subtitle becomes the wc string, 120, then the words string.
        if (msg.title!!.contentEquals("changeWordCount")) {
            try {
                wordCount = msg.message!!.toInt()
            } catch (ignored: Exception) {
            }
            toolbar!!.subtitle = getString(R.string.wc) + " " + wordCount + " " + getString(R.string.words)
        } else if (msg.title!!.contentEquals("lock")) {
            DialogUtils.showAppToast(getString(if (inputEnabled) R.string.locked else R.string.unlocked))
            viewPager!!.isUserInputEnabled = !inputEnabled
            inputEnabled = !inputEnabled
        }
    }

    /**
     * Mirrors viewPager.isUserInputEnabled, which setupToolbar also starts as true.
     */
    private var inputEnabled = true

    override fun onStart() {
        super.onStart()
        // Subscribed only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }
}

/*
 * Runs the editor screen as a two-page ViewPager2, with page 0 as the editor and page 1 as the
 * markdown preview, under a toolbar whose subtitle shows a word count. Settings in "libvSettings"
 * choose the layout, the status bar font, the subtitle colour and an optional background image.
 * Between onStart and onStop it takes EventBus messages that update the count or freeze paging.
 * Menu items go to whichever page is current. While attached it takes over the activity's back
 * handling, and onBack posts finish events, releases both pages and clears shared ThemedFragment
 * state.
 */
package app.editor.fragment

import app.account.DialogUtils
import app.account.PreferencesStore
import app.editor.ui.ViewIds
import app.page.sync.ValueHolder
import cn.lantatra.libv.R
import com.bumptech.glide.Glide
import app.page.sync.SyncMessage
import app.page.sync.SyncRecord
import app.telemetry.text.TextHelper
import app.theme.ui.BaseFragment
import app.theme.ui.ThemedActivity
import app.theme.ui.ThemedFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar

class EditorFragment : BaseFragment(), ThemedActivity.OnBackListener {
    private lateinit var pager: ViewPager2
    private lateinit var mainImage: ImageView
    private lateinit var settings: PreferencesStore
    private var wordCount = 0
    private var userInputEnabled = true
    private val firstFragment = EditorActivity()
    private val secondFragment = MarkdownPreviewFragment()
    lateinit var listFragment: ArrayList<ThemedFragment>

    /**
     * Runs on the main thread because it touches views; a message with a null title throws at the
     * title check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(msgEven: SyncMessage) {
        if (msgEven.title!!.contentEquals("changeWordCount")) {
            // A numeric message such as "12" sets the count to 12; a non-numeric one keeps the
            // previous count, so the subtitle is rewritten unchanged.
            try { wordCount = msgEven.message!!.toInt() } catch (_: Exception) {}
            toolbar.subtitle = "${getString(R.string.word_count)} $wordCount ${getString(R.string.word_size)}"
        } else if (msgEven.title!!.contentEquals("lock")) {
            // Each "lock" message flips the flag and then applies it: the first one freezes paging.
            userInputEnabled = !userInputEnabled
            DialogUtils.showAppToast(getString(if (userInputEnabled) R.string.unfrozen else R.string.frozen))
            pager.isUserInputEnabled = userInputEnabled
        }
    }

    override fun initImmersionBar() {
        // With deepText on, the status bar uses dark icons and text, matching the dark layout
        // chosen in getLayoutId.
        val builder = if (settings.preferences.getBoolean("deepText", false)) {
            ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true)
        } else {
            ImmersionBar.with(this).keyboardEnable(true)
        }
        builder.titleBar(R.id.toolbar).init()
    }

    override fun setupToolbar() {
        TextHelper.sendPair("edit", "", EventBus.getDefault())
        // Both layouts returned by getLayoutId must contain these ids, or the non-null assertions
        // throw here.
        mainImage = rootView.findViewById(ViewIds.main_image)!!
        pager = rootView.findViewById(ViewIds.editor_viewpager)!!
        pager.isUserInputEnabled = true
        toolbar = rootView.findViewById(ViewIds.toolbar)
        toolbar.title = getString(R.string.edit)
        parentActivity.setSupportActionBar(toolbar)
        // The non-null assertion holds because setSupportActionBar was just called.
        val actionBar = parentActivity.supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { DialogUtils.postHideKeyboardThen(parentActivity, this) }
        setHasOptionsMenu(true)
        // Index 0 is the editor and index 1 the preview; onOptionsItemSelected relies on this
        // order.
        listFragment = ArrayList()
        listFragment.add(firstFragment)
        listFragment.add(secondFragment)
        pager.adapter = EditorPagerAdapter(parentActivity, listFragment)
        val editorSettings = PreferencesStore(parentActivity, "libvSettings")
        // Registers the page change callback directly on the pager's callback list
        pager.registerOnPageChangeCallback(ScrollSyncListener(editorSettings))
        val prefs = parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        prefs.edit()
        val editImg = prefs.getString("editimg", "") ?: ""
        // The background image is used only when the flag is set and a path is stored; the app bar
        // and toolbar are made transparent so the image shows through.
        if (prefs.getBoolean("EditTextBg", false) && editImg != "") {
            rootView.findViewById<AppBarLayout>(ViewIds.bar)!!.setBackgroundResource(R.color.pure_trans)
            toolbar.setBackgroundResource(R.color.pure_trans)
            Glide.with(parentActivity).load(editImg)
                .placeholder(R.color.pure_trans)
                .into(mainImage)
        }
        (mainImage.layoutParams as LinearLayout.LayoutParams).let { params ->
            val rect = Rect()
            parentActivity.window.decorView.getWindowVisibleDisplayFrame(rect)
            // The image spans the visible frame plus the status bar, for example 1800 + 72 = 1872
            // px, so it also fills the area behind the status bar.
            params.height = rect.height() + DialogUtils.getStatusBarHeight(parentActivity)
        }
        StringBuilder("Tag:").append(ThemedFragment.userToken).toString()
        StringBuilder("Chara:").append(ThemedFragment.nullText).toString()
        // Shows the starting count, 0, until a changeWordCount message arrives.
        toolbar.subtitle = "${getString(R.string.word_count)} $wordCount ${getString(R.string.word_size)}"
        if (!settings.preferences.getBoolean("deepText", false)) {
            toolbar.setSubtitleTextColor(Color.WHITE)
        }
    }

    override fun getLayoutId(): Int {
        return if (settings.preferences.getBoolean("deepText", false)) R.layout.editor_dark else R.layout.fragment_editor_bg
    }

    override fun onAttach(context: Context) {
        // interceptBack sends the host's back presses to onBack; onDetach clears both fields so a
        // detached fragment is never called.
        super.onAttach(context)
        (activity as ThemedActivity).backListener = this
        (activity as ThemedActivity).interceptBack = true
    }

    override fun onDetach() {
        super.onDetach()
        (activity as ThemedActivity).backListener = null
        (activity as ThemedActivity).interceptBack = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Save hides the soft keyboard for the focused view, then switches to the preview.
            R.id.toolbar_edit -> pager.setCurrentItem(0, true)
            R.id.toolbar_save -> {
                val imm = parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.let { parentActivity.currentFocus?.let { focus -> it.hideSoftInputFromWindow(focus.windowToken, 0) } }
                pager.setCurrentItem(1, true)
            }
        }
        // currentItem already holds the page requested above, so the preview handles save and the
        // editor handles edit.
        if (pager.currentItem == 1) {
            secondFragment.handleMenuItem(item)
        } else {
            firstFragment.handleMenuItem(item)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Events are posted before the adapter is removed, so the page fragments still exist while
     * their listeners react.
     */
    override fun onBack() {
        TextHelper.sendPair("changeStatusBar", "", EventBus.getDefault())
        parentActivity.supportFragmentManager.popBackStack()
        if (ThemedFragment.isFirstLaunch) {
            EventBus.getDefault().post(ValueHolder("FileUpdate"))
        }
        EventBus.getDefault().post(SyncRecord("EditFinish", 0, 0, "", "", "", "", "", 0, ""))
        EventBus.getDefault().post(SyncMessage("edit_quick", ""))
        EventBus.getDefault().post(SyncRecord("DataBaseAdd", 0, ThemedFragment.fontColor, "", "", "", ThemedFragment.userToken, ThemedFragment.nullText, ThemedFragment.pageSize, ThemedFragment.nullText))
        // Detaching the adapter first stops the pager from using the pages while they are
        // released.
        pager.adapter = null
        listFragment[0].releaseResources()
        listFragment[1].releaseResources()
        // The shared static fields go back to null and -1 so the next editor session does not
        // inherit them.
        ThemedFragment.lastLanguage = null
        ThemedFragment.lastTheme = null
        ThemedFragment.fontColor = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // settings is assigned before super.onCreate because getLayoutId and initImmersionBar read
        // it.
        settings = PreferencesStore(activity!!, "libvSettings")
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() = super.onDestroyView()

    override fun onStart() {
        super.onStart()
        // Registration in onStart and unregistration in onStop keep the subscription balanced, so
        // Event only fires while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Uses the fragment's child manager and lifecycle, and createFragment hands back the held
     * instances instead of creating new ones.
     */
    inner class EditorPagerAdapter(
        activity: AppCompatActivity,
        private val listFragment: ArrayList<ThemedFragment>
    ) : FragmentStateAdapter(this@EditorFragment.childFragmentManager, this@EditorFragment.lifecycle) {
        override fun getItemCount() = listFragment.size
        override fun createFragment(position: Int): Fragment = listFragment[position]
    }
}

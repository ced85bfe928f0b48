/*
 * Hosts a two-page ViewPager2 for firstFragment and secondFragment, with the page order taken from
 * the "preFirst" preference, and sets up the toolbar, title and optional background image in
 * setupToolbar. While attached, it is the host ThemedActivity's back listener, and onBack leaves
 * the screen, posts EventBus notifications, releases both pages and clears shared state. Between
 * onStart and onStop it receives SyncMessage events that change the title, the word-count subtitle
 * and swipe locking, or mark the item deleted. The static fields of ThemedFragment are shared
 * state: readArguments writes them, and setupToolbar and onBack read them.
 */
package app.editor.fragment

import cn.lantatra.libv.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import androidx.appcompat.app.AppCompatActivity
import app.account.DialogUtils
import app.account.PreferencesStore
import app.editor.ui.ViewIds
import app.page.sync.SyncMessage
import app.page.sync.SyncRecord
import app.page.sync.ValueHolder
import app.telemetry.text.TextHelper
import app.theme.ui.BaseFragment
import app.theme.ui.ThemedActivity
import app.theme.ui.ThemedFragment
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 编辑页主界面类，管理整个编辑标签页面
 */
class EditorFragment2 : BaseFragment(), ThemedActivity.OnBackListener {

    var mainImage: ImageView? = null
    /**
     * Keeps the last word count that parsed; a bad "changeWordCount" message leaves it unchanged.
     */
    var wordCount: Int = 0
    val firstFragment: EditorActivity = EditorActivity()
    val secondFragment: MarkdownPreviewFragment = MarkdownPreviewFragment()
    var pager: ViewPager2? = null
    /**
     * Set only by a "delete" event, and it stops onBack from posting "DataBaseUpdate".
     */
    var deleted = false
    var settings: PreferencesStore? = null
    var preFirst = false
    var fragments: ArrayList<ThemedFragment>? = null
    /**
     * Tracks the lock state that the "lock" event toggles. It starts true, matching the swipe
     * setting made in setupToolbar.
     */
    var inputEnabled = true

    /**
     * settings is dereferenced with !!, so this works only after onCreate has assigned it. The
     * "deepText" flag chooses the dark layout.
     */
    override fun getLayoutId(): Int =
        if (settings!!.preferences.getBoolean("deepText", false)) R.layout.editor_dark else R.layout.editor

    override fun initImmersionBar() {
        (if (settings!!.preferences.getBoolean("deepText", false))
            ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true)
        else
            ImmersionBar.with(this).keyboardEnable(true))
            .titleBar(R.id.bar).init()
    }

    /**
     * The cast throws if the host is not a ThemedActivity. From here on, back presses are
     * intercepted and routed to onBack.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as ThemedActivity).run {
            backListener = this@EditorFragment2
            interceptBack = true
        }
    }

    /**
     * Undoes onAttach so the activity no longer calls back into a detached fragment.
     */
    override fun onDetach() {
        super.onDetach()
        (activity as ThemedActivity).run {
            backListener = null
            interceptBack = false
        }
    }

    // 处理主界面顶栏按钮事件
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val hostActivity = parentActivity
        val settings = parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        val editor = settings.edit()
        when (item.itemId) {
            // Pages are [firstFragment, secondFragment] when preFirst is false and reversed when
            // true, so toolbar_edit always shows firstFragment, whether it sits at index 0 or 1.
            R.id.toolbar_edit -> if (!settings.getBoolean("preFirst", false)) pager!!.setCurrentItem(
                0,
                true
            ) else pager!!.setCurrentItem(1, true)
            // Hides the soft keyboard, if a view has focus, before switching to secondFragment, at
            // index 1 normally or index 0 when preFirst is true.
            R.id.toolbar_save -> {
                val imm =
                    hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    val focused = hostActivity.currentFocus
                    if (focused != null) {
                        imm.hideSoftInputFromWindow(focused.windowToken, 0)
                    }
                }
                if (settings.getBoolean("preFirst", false)) pager!!.setCurrentItem(
                    0,
                    true
                ) else pager!!.setCurrentItem(1, true)
            }
        }
        // secondFragment is at index 0 when preFirst is true and at index 1 otherwise. The item
        // goes to whichever of the two is showing now, after any page switch made above.
        if (if (settings.getBoolean("preFirst", false)) pager!!.currentItem == 0 else pager!!.currentItem == 1) (secondFragment as MarkdownPreviewFragment).handleMenuItem(
            item
        ) else firstFragment.handleMenuItem(item)
        return super.onOptionsItemSelected(item)
    }

    /**
     * The two named host activities are closed outright. Any other host pops this fragment off the
     * back stack after posting "changeStatusBar".
     */
    override fun onBack() {
        if (!activity!!.localClassName
                .contentEquals("view.readFileActivity") && !activity!!.localClassName
                .contentEquals("view.CustomTextActivity")
        ) {
            TextHelper.sendPair("changeStatusBar", "", EventBus.getDefault())
            parentActivity.supportFragmentManager.popBackStack()
        } else {
            // 退出编辑标签页后，关闭主窗口
            parentActivity.finish()
        }
        // isFirstLaunch holds the FROM_FILE argument, so "FileUpdate" is posted only for pages
        // opened that way.
        if (ThemedFragment.isFirstLaunch) EventBus.getDefault().post(
            ValueHolder(
                "FileUpdate"
            )
        )
        EventBus.getDefault().post(SyncRecord("EditFinish", 0, 0, "", "", "", "", "", 0, ""))
        TextHelper.sendPair("edit_quick", "", EventBus.getDefault())
        // Posted only when the SAVED argument was true and no "delete" event arrived. It carries
        // fontColor, the parsed ID argument, so it must run before fontColor is reset below.
        if (ThemedFragment.isDarkTheme && !deleted) EventBus.getDefault().post(
            SyncRecord(
                "DataBaseUpdate",
                0,
                ThemedFragment.fontColor,
                "",
                "",
                "",
                "",
                "",
                0,
                ""
            )
        )
        // Detaching the adapter before releasing the pages keeps the pager from using fragments
        // that are being torn down. fragments is filled in setupToolbar, so the !! throws if that
        // never ran.
        pager!!.adapter = null
        fragments!![0].releaseResources()
        fragments!![1].releaseResources()
        // Clears the static fields so the next editor page does not see this page's name, content
        // or ID.
        ThemedFragment.lastLanguage = null
        ThemedFragment.lastTheme = null
        ThemedFragment.fontColor = -1
    }

    override fun onCreate(inState: Bundle?) {
        // Assigned before super.onCreate, so a getLayoutId or initImmersionBar call made from the
        // base onCreate finds settings already set.
        settings = PreferencesStore(activity!!, "libvSettings")
        super.onCreate(inState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The subscriber is registered only while started, so SyncMessage events sent while
        // stopped are not delivered to Event.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Copies the opening arguments into static fields of ThemedFragment, where setupToolbar and
     * onBack read them. When FROM_FILE is true, only CONTENT and SAVED are read. Otherwise ID must
     * be present and numeric, or the !! and toInt throw.
     */
    fun readArguments() {
        val arguments = arguments
        if (arguments != null) {
            // 为编辑页的各个变量赋值。
            ThemedFragment.isFirstLaunch = arguments.getBoolean("FROM_FILE")
            if (ThemedFragment.isFirstLaunch) {
                ThemedFragment.lastLanguage = arguments.getString("CONTENT")
                ThemedFragment.isDarkTheme = arguments.getBoolean("SAVED")
            } else {
                ThemedFragment.pageSize = arguments.getInt("isOnline")
                ThemedFragment.userToken = arguments.getString("tag")
                ThemedFragment.userName = arguments.getString("onlineId")
                ThemedFragment.isDarkTheme = arguments.getBoolean("SAVED")
                ThemedFragment.lastTheme = arguments.getString("FILE_NAME")
                ThemedFragment.lastLanguage = arguments.getString("CONTENT")
                ThemedFragment.fontColor = arguments.getString("ID")!!
                    .toInt()
                ThemedFragment.fontSize = arguments.getInt("POSITION")
                ThemedFragment.nullText = arguments.getString("Chara")
            }
        }
    }

    override fun setupToolbar() {
        BackgroundTask(this).start()

        TextHelper.sendPair("edit", "", EventBus.getDefault())
        pager = rootView.findViewById(ViewIds.editor_viewpager)
        pager!!.isUserInputEnabled = true
        toolbar = rootView.findViewById(ViewIds.toolbar)
        mainImage = rootView.findViewById(ViewIds.main_image)
        parentActivity.setSupportActionBar(toolbar)
        val activity = parentActivity
        val actionBar = activity.supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        // Navigation clicks hand this fragment to DialogUtils.postHideKeyboardThen instead of
        // handling the back action here.
        toolbar?.setNavigationOnClickListener {
            DialogUtils.postHideKeyboardThen(parentActivity, this@EditorFragment2)
        }
        // 让主界面按钮生效
        setHasOptionsMenu(true)

        // 设置两个画面显示顺序
        val preferencesStore =
            parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        val ed = preferencesStore.edit()
        // The preference is read once here to fix the page order. onOptionsItemSelected reads the
        // preference again each time.
        preFirst = preferencesStore.getBoolean("preFirst", false)
        fragments = ArrayList()
        if (preFirst) {
            fragments!!.add(secondFragment)
            fragments!!.add(firstFragment)
        } else {
            fragments!!.add(firstFragment)
            fragments!!.add(secondFragment)
        }
        val adapter = EditorPagerAdapter(parentActivity, fragments!!)
        pager!!.adapter = adapter

        // 监听页面切换
        val pageSettings = PreferencesStore(parentActivity, "libvSettings")
        // pageSettings is passed to PageScrollListener, which reacts to page changes.
        pager!!.registerOnPageChangeCallback(PageScrollListener(this, pageSettings))
        // 编辑页背景图片
        val preferencesStore2 =
            parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        val ed2 = preferencesStore2.edit()
        val editImg = preferencesStore2.getString("editimg", "") ?: ""
        // The background is used only when EditTextBg is on and editimg is non-empty. An absent
        // value becomes "" through the elvis, so it counts as off.
        val isEditImgOn = (preferencesStore2.getBoolean("EditTextBg", false) && !editImg.contentEquals(""))
        if (isEditImgOn) {
            (rootView.findViewById<View>(ViewIds.bar) as AppBarLayout).setBackgroundResource(R.color.light_transparent)
            toolbar!!.setBackgroundResource(R.color.light_transparent)

            // 背景图片实现
            val firstRequest = Glide.with(parentActivity).load(editImg)
                .placeholder(R.color.light_transparent)
            (firstRequest as RequestBuilder<*>).into(mainImage!!)
            val secondRequest = Glide.with(parentActivity).load(editImg)
                .placeholder(R.color.light_transparent)
            (secondRequest as RequestBuilder<*>).into(mainImage!!)
        }
        // 获取屏幕可见高度
        val rect = Rect()
        val window = parentActivity.window
        window.decorView.getWindowVisibleDisplayFrame(rect)

        val params = mainImage!!.layoutParams as LinearLayout.LayoutParams
        // The image height is the visible window height plus the status bar height. For example, a
        // frame from top 0 to bottom 2200 with an 80 px status bar gives 2280.
        val visibleHeight = rect.bottom - rect.top
        params.height = (DialogUtils.getStatusBarHeight(parentActivity) + visibleHeight)

        // Pages opened with FROM_FILE get the local-file title. Others use the FILE_NAME argument,
        // or "untitled" if it is null or empty.
        toolbar!!.title = if (ThemedFragment.isFirstLaunch) getString(R.string.local_file) else
                if (!ThemedFragment.lastTheme.isNullOrEmpty()) ThemedFragment.lastTheme else getString(R.string.untitled)

        if (!settings!!.preferences.getBoolean("deepText", false)) {
            // -0x1 is the int 0xFFFFFFFF, which is opaque white. It is applied only when
            // "deepText" is off.
            toolbar!!.setSubtitleTextColor(-0x1)
        }
    }

    //同步处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: SyncMessage) {
        // An empty message resets the title to "untitled" instead of showing a blank title. A null
        // title or message throws from the !!.
        if (event.title!!.contentEquals("changeTitle")) {
            if (0 < event.message!!.length) toolbar!!.title = event.message else toolbar!!.title =
                getString(R.string.untitled)
        } else if (event.title!!.contentEquals("changeWordCount")) {
            // Parse failures are swallowed, so the subtitle is redrawn with the previous count.
            try {
                wordCount = event.message!!.toInt()
            } catch (e: Exception) {
            }
            toolbar!!.subtitle = (getString(R.string.wordcount_ten_thousands)
                    + " " + wordCount + " "
                    + getString(R.string.wordcount_characters)
                    )
        } else if (event.title!!.contentEquals("lock")) {
            // The toast is chosen from the state before the toggle. The first "lock" shows
            // locking_does_not_affect_viewing, turns pager swiping off and sets inputEnabled to
            // false; the next "lock" reverses both.
            DialogUtils.showAppToast(
                getString(
                    if (inputEnabled) R.string.locking_does_not_affect_viewing else R.string.curr_state_can_input
                )!!
            )
            pager!!.isUserInputEnabled = !inputEnabled
            inputEnabled = !inputEnabled
        } else if (event.title!!.contentEquals("delete")) {
            deleted = true
        }
    }

    /**
     * Uses this fragment's child manager and lifecycle, so the pages live and die with
     * EditorFragment2 rather than with the activity.
     */
    inner class EditorPagerAdapter(
        ho: AppCompatActivity,
        val items: ArrayList<ThemedFragment>) : FragmentStateAdapter(this@EditorFragment2.childFragmentManager, this@EditorFragment2.lifecycle) {

        override fun onViewDetachedFromWindow(holder: FragmentViewHolder) {
            super.onViewDetachedFromWindow(holder)
        }

        override fun getItemCount(): Int = items.size
        /**
         * Returns the same prebuilt instance for each position rather than creating a new one, so
         * the page order is exactly the order of the list built in setupToolbar.
         */
        override fun createFragment(position: Int): Fragment = items[position]

    }
}

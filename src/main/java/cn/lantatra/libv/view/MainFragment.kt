/*
 * Runs the app's main screen: a three-page ViewPager2 switched only by a bottom navigation bar, a
 * left drawer that holds either a flag list or a book list, and a drag-sortable list of characters
 * for the current book. setupToolbar does all the wiring in one pass. It opens a MarkStore-backed
 * JsBridge, styles views from the "libvSettings" preferences, loads the drawer and decides whether
 * today's punch is still pending. Later actions arrive as EventBus messages on the main thread
 * while the fragment is started; most write to the database and then call reloadMarks, whose
 * code-110 result is rebuilt in onDataLoaded. Export goes from a "saveBook2Local" message to a
 * query, then to onCharaLoaded, which writes catalogueBuilder to exportPath.
 */
package cn.lantatra.libv.view

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import cn.bmob.v3.BmobUser
import cn.lantatra.libv.R
import cn.lantatra.libv.bean.LibvUser
import cn.lantatra.libv.bean.MarkCharacter
import cn.lantatra.libv.bean.MarkDate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.util.AesUtil
import app.editor.fragment.BottomNavListener
import app.editor.fragment.CharacterDragCallback
import app.editor.fragment.DetailFragment
import app.editor.fragment.BookProduceAutoClickListener
import app.editor.fragment.DialogOkListener
import app.editor.fragment.BookProduceClickListener
import app.editor.fragment.ExportCallback
import app.editor.fragment.ShowResultListener
import app.editor.fragment.InitTask
import app.editor.fragment.RefreshListener
import app.editor.fragment.SettingsHostFragment
import app.account.BlurTransformation
import app.account.ClipboardHelper
import app.account.DialogUtils
import app.account.FileUtils
import app.account.PreferencesStore
import app.account.UserVipManager
import app.account.ValidateTask
import app.account.callback.JsBridge
import app.account.callback.MarkStore
import app.mark.list.CharacterListAdapter
import app.mark.list.PageFragmentAdapter
import app.mark.list.PorDescComparator
import app.page.sync.PageFields
import app.page.sync.SyncMessage
import app.page.sync.SyncRecord
import app.theme.ui.ThemedActivity
import app.theme.ui.ThemedFragment

/**
 * Implements ExportCallback so database query results come back through onDataLoaded and
 * onCharaLoaded, tagged with the code the query was issued with. Implements OnBackListener so the
 * host activity routes back presses to onBack while the fragment is attached.
 */
class MainFragment : ThemedFragment(), ExportCallback, ThemedActivity.OnBackListener {

    /**
     * ButterKnife fills these fields from the inflated layout; setupToolbar reads them, so binding
     * must be done before it runs or a lateinit access throws.
     */
    @BindView(R.id.bg_image_layout)
    lateinit var frameLayout: FrameLayout
    @BindView(R.id.describe)
    lateinit var describe: ImageButton
    @BindView(R.id.drawer_img_button)
    lateinit var drawerImg: ImageView
    @BindView(R.id.card)
    lateinit var card: CardView
    @BindView(R.id.note_layout)
    lateinit var FlagLayout: LinearLayout
    @BindView(R.id.photo_layout)
    lateinit var CharaLayout: LinearLayout
    @BindView(R.id.nav_menu)
    lateinit var navigationView: BottomNavigationView
    @BindView(R.id.drawer_layout)
    lateinit var drawerLayout: DrawerLayout
    @BindView(R.id.rv_act_main_character)
    lateinit var mRecyclerView: RecyclerView
    @BindView(R.id.frame_desc)
    lateinit var textViewname: FrameLayout
    @BindView(R.id.toolbar_right_button)
    lateinit var imageView: ImageView
    @BindView(R.id.viewpage_tips)
    lateinit var punchTips: TextView

    @BindView(R.id.bg_image)
    lateinit var bgImage: TextView

    @BindView(R.id.textview_Character)
    lateinit var textViewCharacter: TextView
    @BindView(R.id.tv_new_character)
    lateinit var tv_new_chara: FloatingActionButton
    /**
     * Not bound by annotation; setupViewPager looks it up from rootView, so it must run before
     * anything touches viewPager.
     */
    lateinit var viewPager: ViewPager2

    // member fields
    @JvmField var bookName: String? = null
    /**
     * Character that new clipboard marks are saved under in saveClip; it starts as the default
     * book string and is replaced by "Chara" messages.
     */
    @JvmField var selectedChara: String? = null
    @JvmField var requestCode = 172
    /**
     * Parallel lists: pageTitles[i] names pageFragments[i]. setupViewPager appends to both, so a
     * second call would add the three pages again.
     */
    var pageFragments = ArrayList<Fragment>()
    var pageTitles = ArrayList<String>()
    /**
     * Text of the last saved clip, restored from "oldClip" in onResume; checkClipboard ignores
     * clipboard text equal to it.
     */
    var lastClip: String = ""
    var currentClip: String = ""
    /**
     * Set by the "saveBook2Local" message; onCharaLoaded builds a File from it, so it must be
     * non-null by then.
     */
    @JvmField var exportPath: String? = null
    /**
     * True while the drawer holds BookListFragment. openBookList skips the fragment replace when
     * it is already true, and openFlagList resets it.
     */
    @JvmField var showingBookList = false

    /**
     * The same list object is given to markAdapter.characters, so sorting or refilling it changes
     * what the adapter shows.
     */
    @JvmField var marks = ArrayList<MarkCharacter>()
    /**
     * contentList and charaList are filled in step, so index i of each belongs to the same record.
     */
    var contentList = ArrayList<String>()
    /**
     * Export text shared by onCharaLoaded, code-777 results in onDataLoaded and the
     * "Save_permission_ok" handler, which writes whatever it holds at that moment.
     */
    var catalogueBuilder = StringBuilder()
    var charaList = ArrayList<String>()

    lateinit var database: JsBridge
    lateinit var markAdapter: CharacterListAdapter
    lateinit var settings: PreferencesStore
    lateinit var prefs: SharedPreferences

    /**
     * Selects dark text colours and the immersion status bar; it is read from the "deepText"
     * preference in setupToolbar.
     */
    @JvmField var deepText = false
    /**
     * True while today's punch is still pending. A card click punches only when it is true, and
     * punchNow clears it.
     */
    private var needRotate = false

    /**
     * Reads settings, so it must not be called before onCreateView assigns settings.
     */
    override fun getLayoutId(): Int = if (settings.preferences.getBoolean("deepText", false))
        R.layout.fragment_home_deep else R.layout.fragment_home

    @SuppressLint("SetTextI18n")
    override fun setupToolbar() {
        // Order in this method matters: setupViewPager runs before the background branch, which
        // sets viewPager.background, and the adapter is created before openFlagList and the punch
        // check.
        showBackButton = false
        super.setupToolbar()

        // Both start as the default book string until "changeToolbar", "newBook" or "Chara"
        // messages replace them.
        bookName = getString(R.string.default_book)
        selectedChara = getString(R.string.default_book)

        // Drawer toggle
        val toggle = ActionBarDrawerToggle(
            parentActivity, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        // syncState matches the toolbar icon to the drawer's current open or closed state, and the
        // listener keeps it in step afterwards.
        toggle.syncState()
        drawerLayout.addDrawerListener(toggle)
        setupViewPager()

        // Database & sync
        database = MarkStore(this).also { it.open(parentActivity) }
        // Started only after database has been assigned on the line above.
        InitTask(this).start()

        setHasOptionsMenu(true)

        // Describe image tint
        val describeDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_chevron_up_outline, null)
        // The !! throws if the vector resource cannot be created.
        describeDrawable!!.setTint(resources.getColor(R.color.silver_s))
        describe.setImageDrawable(describeDrawable)

        // Background image & layout
        prefs = parentActivity.getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        // Stored image path for a custom background; the default is an empty string, and null or
        // empty skips the image branch.
        val editImg = prefs.getString("editimg", "")
        deepText = prefs.getBoolean("deepText", false)

        // The visible window frame; image heights below are its height plus the navigation and
        // status bars. For example, a frame from 63 to 1920 with bars of 126 and 63 gives 1857 +
        // 126 + 63 = 2046 px.
        val rect = Rect().also { parentActivity.window.decorView.getWindowVisibleDisplayFrame(it) }
        // A custom image is shown sharp in the toolbar image and blurred in the drawer, and the
        // panels above it are made transparent so it shows through.
        if (!editImg.isNullOrEmpty()) {
            Glide.with(parentActivity).load(editImg)
                .placeholder(R.color.black_s)
                .into(imageView)
            Glide.with(parentActivity).load(editImg)
                .apply(RequestOptions().transform(BlurTransformation(parentActivity)))
                .into(drawerImg)
            FlagLayout.setBackgroundColor(resources.getColor(R.color.picture_color_transparent))
            CharaLayout.setBackgroundColor(resources.getColor(R.color.picture_color_transparent))
            bgImage.setTextColor(Color.WHITE)
            textViewname.background = resources.getDrawable(R.color.picture_color_transparent, null)
            describe.background = resources.getDrawable(R.color.picture_color_transparent, null)
            // Cast to LinearLayout.LayoutParams throws ClassCastException if the image's parent
            // layout is not a LinearLayout.
            val lp = imageView.layoutParams as LinearLayout.LayoutParams
            lp.height = (rect.bottom - rect.top + DialogUtils.getNavigationBarHeight(parentActivity)) +
                    DialogUtils.getStatusBarHeight(parentActivity)
            viewPager.background = resources.getDrawable(R.color.picture_color_transparent, null)
            card.setCardBackgroundColor(resources.getColor(R.color.grey_700))
            navigationView.background = resources.getDrawable(R.color.picture_color_transparent, null)
        } else {
            val lp = imageView.layoutParams
            lp.height = (rect.bottom - rect.top + DialogUtils.getNavigationBarHeight(parentActivity)) +
                    DialogUtils.getStatusBarHeight(parentActivity)
            imageView.layoutParams = lp
        }
        // Gives the drawer image the same full-screen height in both branches.
        val lpDrawer = drawerImg.layoutParams as LinearLayout.LayoutParams
        lpDrawer.height = (rect.bottom - rect.top + DialogUtils.getNavigationBarHeight(parentActivity)) +
                DialogUtils.getStatusBarHeight(parentActivity)

        // Deep text
        if (deepText) {
            // Dark text for light backgrounds, while punchTips stays white against the card.
            textViewCharacter.setTextColor(Color.BLACK)
            bgImage.setTextColor(Color.BLACK)
            punchTips.setTextColor(Color.WHITE)
            changeStatusBar()
        }

        // Add chara FAB
        tv_new_chara.setOnClickListener {
            // The tag "newChara" matches the Event(SyncMessage) branch that inserts a character
            // and reloads the list.
            DialogUtils.showInputDialog(
                parentActivity,
                "newChara", getString(R.string.chara_Input), getString(R.string.new_chapter_ok), 0
            )
        }

        // RecyclerView & adapter
        mRecyclerView.layoutManager = LinearLayoutManager(parentActivity)
        // The adapter is created with an empty or stale marks list; real rows arrive when a
        // code-110 query result reaches onDataLoaded.
        markAdapter = CharacterListAdapter(deepText).also { it.characters = marks }
        Collections.sort(marks, PorDescComparator(markAdapter))
        markAdapter.notifyDataSetChanged()
        mRecyclerView.adapter = markAdapter
        // Drag handling is delegated to CharacterDragCallback, which receives this fragment.
        ItemTouchHelper(CharacterDragCallback(this)).attachToRecyclerView(mRecyclerView)
        mRecyclerView.visibility = View.VISIBLE
        // The list is shown and the character header hidden until a "changeToolbar" message picks
        // a book; tapping the header posts "QueryBook", which opens the book list.
        textViewCharacter.visibility = View.GONE
        textViewCharacter.setOnClickListener {
            EventBus.getDefault().post(SyncMessage("QueryBook", ""))
        }

        // The drawer starts on the flag list, so showingBookList starts false.
        openFlagList()

        // Punch data: the logged-in user's punch time wins over the local one
        var punchTime: String? = settings.preferences.getString("punch_s", "") ?: ""
        // When logged in, the server's punch time replaces the local preference, even if it is
        // null.
        if (BmobUser.isLogin()) {
            punchTime = BmobUser.getCurrentUser(LibvUser::class.java).punchTime
        }
        val localTime = SimpleDateFormat("yyyy-MM-dd").format(Date())
        needRotate = false
        // Both sides are yyyy-MM-dd day strings. A null time, or a punch from any other day, turns
        // the chevron 180 degrees and sets needRotate, so a card tap will punch.
        if (punchTime != null && localTime == punchTime) {
            punchTips.setText(R.string.done_punch)
        } else {
            describe.animate().rotation(180f)
            needRotate = true
        }

        card.setOnClickListener {
            if (BmobUser.isLogin()) {
                DialogUtils.showAppToastRes(R.string.punch_doing)
                // The "Mylocal"/"Punch" pair matches the Event(SyncMessage) branch that calls
                // punchNow.
                if (needRotate) UserVipManager().punch("Mylocal", "Punch", parentActivity, RefreshListener(this))
                else DialogUtils.showAppToastRes(R.string.done_punch)
            } else {
                DialogUtils.showToast(parentActivity, getString(R.string.pls_login))
            }
        }

        setHasOptionsMenu(true)
        // Adjust frame width
        val metrics = DisplayMetrics().also { parentActivity.windowManager.defaultDisplay.getMetrics(it) }
        val lpFrame = frameLayout.layoutParams
        lpFrame.width = metrics.widthPixels
        frameLayout.layoutParams = lpFrame
    }

    fun setupViewPager() {
        viewPager = rootView.findViewById(R.id.view_pager)
        pageTitles.add(getString(R.string.marks)); pageFragments.add(MarkFragment())
        pageTitles.add(getString(R.string.todo)); pageFragments.add(todoListFragment())
        pageTitles.add(getString(R.string.settings)); pageFragments.add(SettingsHostFragment())

        // A limit of 3 keeps every page's fragment alive once it has been built.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = PageFragmentAdapter(parentActivity, pageFragments, pageTitles)
        navigationView.setOnNavigationItemSelectedListener(BottomNavListener(this))
        // Swiping is disabled, so only the bottom navigation changes pages.
        viewPager.isUserInputEnabled = false
        // Animation is started but never attached to a view
        TranslateAnimation(0f, 0f, -100f, 0f).apply {
            duration = 350L
            isFillEnabled = true; fillAfter = true
            startNow()
        }
    }

    /* Lifecycle */
    override fun onAttach(context: Context) { super.onAttach(context); (activity as ThemedActivity).backListener = this; (activity as ThemedActivity).interceptBack = true }
    override fun onDetach() { super.onDetach(); (activity as ThemedActivity).backListener = null; (activity as ThemedActivity).interceptBack = false }
    /**
     * Clearing first drops any items already in the menu, so this screen shows no toolbar menu
     * entries of its own.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) { menu.clear(); super.onCreateOptionsMenu(menu, inflater) }

    /**
     * Clipboard capture runs only with the "fast" preference. Posting to the decor view moves the
     * read to a later main-loop pass instead of running it inside onResume.
     */
    override fun onResume() { super.onResume()
        if (settings.preferences.getBoolean("fast", false)) {
            lastClip = settings.preferences.getString("oldClip", "") ?: ""
            parentActivity.window.decorView.post(this::checkClipboard)
        }
    }

    /**
     * settings is created before super.onCreateView, because getLayoutId reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        settings = PreferencesStore(requireActivity(), "libvSettings")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Empty override; all view setup happens in setupToolbar instead.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    /**
     * The subscriber is registered only between onStart and onStop, so messages posted while the
     * fragment is stopped never reach it.
     */
    override fun onStart() { super.onStart(); EventBus.getDefault().register(this) }

    override fun onStop() { EventBus.getDefault().unregister(this); super.onStop() }

    /* Clipboard logic */
    fun checkClipboard() {
        // Empty text, or text equal to lastClip, is ignored. Otherwise, with "record_dialog" on, a
        // confirm dialog tagged "Clip" asks first, and its answer returns as a "Clip" message with
        // "ok" or "mid"; without that setting the clip is saved at once.
        currentClip = ClipboardHelper.getClipboardText(parentActivity)
        val record = settings.preferences.getBoolean("record_dialog", false)
        if (currentClip.isNotEmpty() && currentClip != lastClip) {
            if (record) {
                try {
                    DialogUtils.showConfirmDialog(
                        parentActivity, "Clip", getString(R.string.remind),
                        getString(R.string.wrong_chara) + currentClip,
                        getString(R.string.ok), getString(R.string.cancel), true,
                        getString(R.string._never)
                    )
                } catch (e: Exception) { e.printStackTrace() }
            } else saveClip()
        }
    }

    fun saveClip() {
        // Two timestamps: the full time is stored with the record and the day string groups it by
        // date.
        val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date())
        val dateString = SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
        val id = database.insertRecord("mark", dateString, bookName, currentClip, dataFormat, "undefined", 0, selectedChara)
        // MarkFragment adds the row with this id to the notes list; this fragment's own SyncRecord
        // subscriber calls reloadMarks.
        EventBus.getDefault().post(
            SyncRecord("DataBaseAdd", 0, id.toInt(), dateString, currentClip, dataFormat, bookName, "undefined", 0, selectedChara)
        )
        // Persisting the clip lets the next onResume load it as lastClip, so the same text is not
        // saved twice; commit writes synchronously.
        settings.editor.putString("oldClip", currentClip)
        settings.editor.commit()
    }

    override fun notifyUpdate(result: Boolean, title: String, message: String, id: Int) { }

    /* Book & flag lists */
    fun openBookList() {
        // The drawer header switches to "choose book", and the punch card and add-character button
        // are hidden.
        bgImage.visibility = View.VISIBLE; bgImage.setText(R.string.choose_book)
        textViewCharacter.visibility = View.GONE;
        textViewname.visibility = View.VISIBLE;
        card.visibility = View.GONE;
        tv_new_chara.visibility=View.GONE
        // The replace is skipped when the book list is already in place, so repeated calls only
        // reopen the drawer.
        if (!showingBookList) {
            val fragment = BookListFragment()
            val fm = parentActivity.supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.replace(R.id.framelayout, fragment)
            transaction.commit()
        }
        drawerLayout.openDrawer(Gravity.LEFT); showingBookList = true
    }

    fun openFlagList() {
        // Always replaces the drawer content, even when the flag list is already shown.
        val fragment = FlagListFragment()
        val fm = parentActivity.supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.framelayout, fragment)
        transaction.commit()
        showingBookList = false
    }


    /* Exports & catalogue */
    override fun onCharaLoaded(data: List<MarkDate>, code: Int) {
        // Sorts newest first by time parsed as Long; a non-numeric time throws
        // NumberFormatException.
        Collections.sort(data) { o1, o2 -> (o2.time.toLong()).compareTo(o1.time.toLong()) }
        contentList.clear(); charaList.clear()
        catalogueBuilder.setLength(0)
        catalogueBuilder.append("Catalogue:").append("\n\n")
        for (i in data.indices) {
            val index = data[i].content.indexOf("#")
            // The title is the text after the first "#" when that "#" is past position 0.
            // "a#Intro" gives "Intro", while "#Intro" and text without "#" are kept whole.
            val title = if (index > 0) data[i].content.substring(index + 1) else data[i].content
            contentList.add(title); catalogueBuilder.append("* ").append(title).append("\n")
            charaList.add(data[i].chara)
        }
        catalogueBuilder.append("\n")
        // Each character gets a "Content:" heading and its title, then a code-777 query for that
        // character's marks; those results are appended in onDataLoaded.
        for (i in charaList.indices) {
            val char = charaList[i]; val content = contentList[i]
            catalogueBuilder.append("Content:").append("\n\n").append(content).append("\n")
            database.queryWhere2("mark", "tag", bookName, "Chara", char, 777)
        }
        val text = catalogueBuilder.toString()
        val file = File(exportPath)
        // A write failure is printed and reported, and the success dialog below is not shown.
        try { FileOutputStream(file).use { it.write(text.toByteArray(StandardCharsets.UTF_8)) } } catch (e: IOException) { e.printStackTrace(); DialogUtils.showToast(parentActivity, "Export failed"); return }
        // The three buttons pass this fragment to listeners for opening the folder, sharing, or
        // closing.
        AlertDialog.Builder(parentActivity).setTitle(R.string.export_t).setMessage(getString(R.string.export_ok))
            .setPositiveButton(R.string.open_folder, BookProduceClickListener(this))
            .setNeutralButton(R.string.share, BookProduceAutoClickListener(this))
            .setNegativeButton(R.string.cancel, DialogOkListener(this)).create().show()
    }

    /* Query results */
    override fun onDataLoaded(data: List<MarkDate>, code: Int) {
        if (code == 777) {
            for (i in data.indices)
                catalogueBuilder.append(data[i].title).append("\n").append(data[i].content).append("\n\n")
        } else if (code == 110) {
            markAdapter.characters.clear(); markAdapter.notifyDataSetChanged(); markAdapter.notifyDataSetChanged()
            marks.clear()
            for (i in data.indices) {
                // Each row becomes MarkCharacter(chara, time, content) in query order before
                // sorting.
                marks.add(MarkCharacter(data[i].chara, data[i].time, data[i].content))
            }
            markAdapter.characters = marks
            // PorDescComparator receives the adapter it sorts for; the sort is applied to marks,
            // which the adapter shares.
            Collections.sort(marks, PorDescComparator(markAdapter))
            markAdapter.notifyDataSetChanged()
        } else if (data.size != 0) {
            val sb = StringBuilder()
            for (i in data.indices) {
                if (data[i].isOnline() == 0) { data[i].content; sb.append("* ").append(data[i].content).append("\n") }
            }
            AlertDialog.Builder(parentActivity).setTitle(R.string.todo).setMessage(sb)
                .setPositiveButton("Ok", DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> }).create().show()
        }
    }

    /* Event handling */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(message: SyncMessage) {
        // The when block and the if chain below test disjoint titles, so each message runs at most
        // one branch and unknown titles do nothing. "Mylocal" with "Punch" calls punchNow.
        // "openDrawer" reopens the drawer when it holds the book list, and otherwise opens the
        // book list.
        when (message.title) {
            "Punch" -> { bgImage.visibility = View.VISIBLE; bgImage.setText(R.string.daily_punch); textViewCharacter.visibility=View.GONE;textViewname.visibility=View.VISIBLE;card.visibility=View.VISIBLE;tv_new_chara.visibility=View.GONE;openFlagList()
                drawerLayout.openDrawer(Gravity.LEFT);
            }
            "QueryBook" -> {openBookList()}

            "changeToolbar" -> {
                // The book is switched and reloaded first. When the message equals the select_book
                // string, the punch layout is shown; otherwise the character header and add button
                // are shown.
                bookName = message.key; reloadMarks();
                if(message.message==resources.getString(R.string.select_book)){
                    bgImage.visibility=View.VISIBLE; textViewCharacter.visibility = View.GONE;textViewname.visibility=View.VISIBLE;card.visibility=View.VISIBLE;tv_new_chara.visibility=View.GONE; }
                else { card.visibility=View.GONE; tv_new_chara.visibility=View.VISIBLE; textViewCharacter.visibility=View.VISIBLE;bgImage.visibility=View.GONE;textViewname.visibility=View.GONE; }
                drawerLayout.openDrawer(Gravity.LEFT)
            }
            "saveBook2Local" -> { bookName = message.key; exportPath = FileUtils.createDocumentFile(parentActivity, message.key, "txt");
                database.queryRecords("Chara", "tag", bookName, 1101)
                DialogUtils.showToast(parentActivity, "Writing")
            }
        }

        // "newChara" passes the input as both name and content, with the current epoch
        // milliseconds as a decimal string, and then reloads. "DELETE" acts only when key is
        // "Chara" and reloads after deleting. "Chara" picks the character for new marks and closes
        // the drawer.
        if (message.title == "newChara") { database.insertChara(bookName, message.message, message.message, StringBuilder().append(Date().time).toString()); reloadMarks(); DialogUtils.postHideKeyboard(parentActivity) }
        else if (message.title == "newBook") bookName = message.message
        else if (message.title == "Chara") { selectedChara = message.message; drawerLayout.closeDrawer(Gravity.LEFT) }
        else if (message.title == "DELETE") { if (message.key == "Chara") { database.deleteWhere(message.key, "Chara", message.message, "tag", bookName); reloadMarks() } }
        else if (message.title == "passage_ID") {
            // Opens DetailFragment with the id and position 0, added over main_container and put
            // on the back stack, so back returns to this screen.
            val fragment = DetailFragment()
            val bundle = Bundle()

            val cry = message.message
            var decrypt: String? = null
            try {
                decrypt = AesUtil.decryptString(cry, "YOUR_DECRYPT_KEY", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // The key used with AesUtil.decryptString is passed as written. If the call throws,
                // returns null or returns an empty string, the raw message is used as the id.
                if (decrypt != null && decrypt != "") {
                    bundle.putString("id", decrypt)
                } else {
                    bundle.putString("id", cry)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            bundle.putInt("pos", 0)
            fragment.setArguments(bundle)
            val fm = requireActivity().supportFragmentManager
            fm.beginTransaction().setCustomAnimations(R.anim.fragment_in_left, R.anim.fragment_out_left, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .add(R.id.main_container, fragment).addToBackStack(null).commit()
        }
        else if (message.title == "changeStatusBar") changeStatusBar()
        else if (message.title == "Save_permission_ok") { if (message.message == "book") { ValidateTask(parentActivity, StringBuilder().append(Environment.getExternalStorageDirectory().toString()).append("/").append("MarkDownL").append("/").append(bookName).append(".txt").toString(), bookName, catalogueBuilder.toString(), ShowResultListener(this)).execute() } }
        else if (message.title == "Clip") { if (message.message == "ok") saveClip()
            else if (message.message == "mid") {
                // For "mid", the clipboard is overwritten with an empty plain-text clip, and
                // checkClipboard skips empty text. If there is no primary clip, requireNotNull
                // throws; the catch prints it and the clipboard is left unchanged.
                val manager = parentActivity.getSystemService("clipboard") as ClipboardManager
                try {
                    val primaryClip = manager.primaryClip
                    requireNotNull(primaryClip)

                    manager.setPrimaryClip(primaryClip)
                    manager.setPrimaryClip(ClipData.newPlainText("", ""))
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
        else if (message.title == "Mylocal") { if (message.message == "Punch") { punchNow() } }
        else if (message.title == "openDrawer") {if(showingBookList) drawerLayout.openDrawer(Gravity.LEFT) else openBookList()}
    }

    /**
     * An open drawer is closed first; otherwise back finishes the activity instead of popping any
     * fragment.
     */
    override fun onBack() { if (drawerLayout.isDrawerOpen(Gravity.LEFT)) drawerLayout.closeDrawer(Gravity.LEFT) else parentActivity.finish() }

    /* Punch API */
    fun punchNow() { UserVipManager().savePunch(parentActivity); needRotate = false; describe.animate().rotation(360F); punchTips.setText(R.string.done_punch) }
    /**
     * Every SyncRecord, whatever its fields, triggers reloadMarks; saveClip posts one after each
     * insert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(record: SyncRecord) { reloadMarks() }

    /* Utility */
    fun changeStatusBar() { initImmersionBar() }
    /**
     * Queries the current book's characters with code 110, which onDataLoaded turns into a
     * rebuilt, sorted marks list.
     */
    fun reloadMarks() { database.queryRecords("Chara", "tag", bookName, 110) }

    /**
     * "UPDATE_SWAP" on "Chara" sets priority to third where content is fourth. "UPDATE" on "Chara"
     * passes third as the new content and Chara, matched by content fourth, then moves marks from
     * fifth to third, sets their isOnline to "0" and reloads. Any other first value returns before
     * the keyboard is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(fields: PageFields) { if (fields.first == "UPDATE_SWAP") { if (fields.second == "Chara") database.updateCharaWhere("priority", fields.third, "content", fields.fourth, "tag", bookName) } else if (fields.first == "UPDATE") { if (fields.second == "Chara") { database.updateCharaBoth("content", fields.third, "Chara", fields.third, "content", fields.fourth, "tag", bookName); database.updateWhere("mark", "Chara", fields.third, "Chara", fields.fifth, "tag", bookName); database.updateWhere("mark", "isOnline", "0", "Chara", fields.third, "tag", bookName); reloadMarks() } } else return ; DialogUtils.postHideKeyboard(parentActivity) }
}

/*
 * Sets up the text search page: a content field, a hint field, a plain and a blur search button,
 * and a RecyclerView whose adapter starts with empty lists. SearchClickListener receives the
 * content field, the adapter, the current search-text length and five result lists. The title and
 * content lists are the same instances that go to the item click listener, so whatever a search
 * puts in them is what a later click sees.
 */
package cn.lantatra.libv.view.passage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity
import cn.lantatra.libv.widget.floatingActionMenu.CommandClickListener

import com.google.android.material.textfield.TextInputLayout

import java.util.ArrayList

import common.CursorOverlay

import adapter.SearchResultAdapter
import search.BlurSearchClickListener

import helper.AppContextHolder

import action.SearchClickListener

class TextSearchActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_text_search)
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        toolbar.title = getString(R.string.textSearch)
        if (CursorOverlay.tintToolbar)
            toolbar.setTitleTextColor(resources.getColor(R.color.textColor))

        val backward = AppContextHolder.tintedIcon(this, R.drawable.ic_left, CursorOverlay.tintToolbar)
        toolbar.navigationIcon = backward
        toolbar.setNavigationOnClickListener(CommandClickListener(this, 17))
        val content = findViewById<View>(R.id.text_search_content) as EditText
        val hint = findViewById<View>(R.id.text_search_hint) as EditText
        val searchInput = findViewById<TextInputLayout>(R.id.text_search_input)
        val searchHint = findViewById<TextInputLayout>(R.id.text_search_hint_input)
        searchInput.hint = getString(R.string.searchContent)
        searchHint.hint = getString(R.string.searchHint)
        val btnSearch = findViewById<View>(R.id.btn_search) as Button
        val btnBlurSearch = findViewById<View>(R.id.btn_blur_search) as Button
        btnBlurSearch.setOnClickListener(BlurSearchClickListener(content,this,hint))
        val searchList = findViewById<RecyclerView>(R.id.search_list)
        searchList.layoutManager = LinearLayoutManager(this)
        val searchAdapter = SearchResultAdapter()
        // The adapter gets its own new empty lists, separate from the item lists below, so the
        // result list starts empty.
        searchAdapter.typeList = ArrayList()
        searchAdapter.titleList = ArrayList()
        searchAdapter.contentList = ArrayList()

        val itemType: MutableList<String?> = ArrayList()
        val itemTitle: MutableList<String?> = ArrayList()
        val itemContent: MutableList<String?> = ArrayList()
        val matches: MutableList<String?> = ArrayList()
        val matchPlaces: MutableList<String?> = ArrayList()

        // itemTitle and itemContent are passed by reference here and again to SearchClickListener,
        // so both listeners work on the same two lists.
        searchAdapter.setOnItemClickListener(androidx.transition.OooOOO_2(itemTitle, itemContent, this))
        searchList.adapter = searchAdapter
        // The length is read once here and passed as an Int, so later changes to
        // CursorOverlay.searchText don't reach the listener; a null text gives 0.
        val searchTextLength = CursorOverlay.searchText?.length ?: 0
        btnSearch.setOnClickListener(SearchClickListener(this, itemType, itemTitle, itemContent, matches, matchPlaces, content, searchTextLength, searchAdapter))
        setupImmersionBar()
    }

    companion object {
        /**
         * A single constant shared by all instances through the companion, with the value 0.
         */
        @JvmField
        val pages = 0
    }
}

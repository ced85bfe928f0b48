package editor

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.Oooo0_2
import cn.lantatra.libv.R
import cn.lantatra.libv.view.passage.EditorActivity
import cn.lantatra.libv.widget.MiaScrollView
import cn.lantatra.libv.widget.MiaodiEditText
import core.EditState
import repository.DataRepository

/**
 * The passage editor's text page: title and text of EditState. Every change goes into the
 * editor's state (calculator; MiaScrollView calls it pageInfo), which writes the passage into the
 * passage database. toolbarVisible is MiaScrollView's record of the toolbar it hides and shows.
 */
class EditFragment : Fragment() {
    @JvmField var calculator: Oooo0_2? = null
    @JvmField var toolbarVisible = true
    var titleInput: EditText? = null
    var contentInput: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.passage_edit, container, false)
        if (calculator == null) calculator = EditorActivity.editorState
        if (EditState.id == -2) {
            // An "edit" link names its passage by book, chapter and title: its text is read here.
            (calculator!!.OooO0o0 as DataRepository).find(EditState.book, EditState.chapter, EditState.title).use {
                EditState.content = if (it.moveToFirst()) it.getString(1) else ""
            }
        }
        calculator!!.OooO0oO = EditState.title ?: ""
        calculator!!.OooO0o = EditState.content ?: ""
        root.findViewById<MiaScrollView>(R.id.passage_scroll).setScrollViewListener(this)
        titleInput = root.findViewById(R.id.passage_title)
        contentInput = root.findViewById(R.id.passage_content)
        // The note editor's look settings: write mode indents new lines, type (focus) mode greys
        // all but the caret's line.
        val look = requireContext().getSharedPreferences("libvSettings", Context.MODE_PRIVATE)
        (contentInput as MiaodiEditText).setWriteMode(look.getBoolean("writeMode", false))
        titleInput!!.setText(EditState.title)
        contentInput!!.setText(EditState.content)
        (contentInput as MiaodiEditText).setFocusMode(look.getBoolean("TypeMode", false))
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = save()
        }
        titleInput!!.addTextChangedListener(watcher)
        contentInput!!.addTextChangedListener(watcher)
        return root
    }

    fun save() {
        EditState.title = titleInput!!.text.toString()
        EditState.content = contentInput!!.text.toString()
        calculator!!.OooO0oO = EditState.title
        calculator!!.OooO0o = EditState.content
        calculator!!.OooO0OO()
        EditState.saved = true
    }
}

package androidx.appcompat.widget

import android.content.Context
import androidx.recyclerview.widget.Oooo0_2

/**
 * view.passage.EditorActivity's menuPresenter: made with the editor's context and state, read by
 * nothing else in the code; it only holds them.
 */
class o0OO0o(@JvmField val context: Context, @JvmField val state: Oooo0_2)

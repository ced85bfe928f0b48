/*
 * When the title view gains focus, the owner's expandable layout is collapsed. This happens only
 * if the layout is currently expanded and owner.isFirst() returns true; losing focus does nothing.
 */
package app.editor.fragment;

import android.view.View;

import cn.lantatra.libv.weight.ExpandableLayout;

import kotlin.jvm.internal.Intrinsics;

// 焦点监听：获得焦点时，若布局已展开且允许收起，则将其收起。
public final class TitleFocusListener implements View.OnFocusChangeListener {

    public final EditorActivity owner;

    public TitleFocusListener(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ExpandableLayout expandableLayout = owner.getExpandableLayout();
            if (expandableLayout == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Checking isExpanded first means collapse is never called on a layout that is already
            // collapsed. The layout is fetched from the owner again before collapse is called.
            if (expandableLayout.isExpanded() && owner.isFirst()) {
                ExpandableLayout expandableLayout2 = owner.getExpandableLayout();
                if (expandableLayout2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                expandableLayout2.collapse();
            }
        }
    }
}

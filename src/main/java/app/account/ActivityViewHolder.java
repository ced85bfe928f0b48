/*
 * Holds three view groups of an activity and compares them by value. Two holders are equal when
 * each pair of layouts is equal or both members of the pair are null. hashCode is built from the
 * same three fields, so equal holders hash alike and can serve as map keys.
 */
package app.account;

import app.telemetry.text.TextHelper;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

public final class ActivityViewHolder {
    public final ViewGroup contentView;
    public final ViewGroup nonResizableLayout;
    public final ViewGroup resizableLayout;

    public ActivityViewHolder(ViewGroup viewGroup, ViewGroup viewGroup2, ViewGroup viewGroup3) {
        this.nonResizableLayout = viewGroup;
        this.resizableLayout = viewGroup2;
        this.contentView = viewGroup3;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        // The same reference is equal at once. Otherwise a non-holder is unequal, and all three
        // fields must match.
        if (this != other) {
            if (other instanceof ActivityViewHolder) {
                ActivityViewHolder activityViewHolder = (ActivityViewHolder) other;
                if (!Intrinsics.areEqual(this.nonResizableLayout, activityViewHolder.nonResizableLayout) || !Intrinsics.areEqual(this.resizableLayout, activityViewHolder.resizableLayout) || !Intrinsics.areEqual(this.contentView, activityViewHolder.contentView)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        ViewGroup viewGroup = this.nonResizableLayout;
        // Fields combine as ((a*31)+b)*31+c with null counted as 0. For example, hashes 1, 2 and
        // null give (1*31+2)*31+0 = 1023.
        int hashCode = (viewGroup != null ? viewGroup.hashCode() : 0) * 31;
        ViewGroup viewGroup2 = this.resizableLayout;
        int hashCode2 = (hashCode + (viewGroup2 != null ? viewGroup2.hashCode() : 0)) * 31;
        ViewGroup viewGroup3 = this.contentView;
        return hashCode2 + (viewGroup3 != null ? viewGroup3.hashCode() : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        // Fields are printed through their own toString, in constructor order.
        return TextHelper.newBuilder("ActivityViewHolder(nonResizableLayout=").append(this.nonResizableLayout).append(", resizableLayout=")
                .append(this.resizableLayout).append(", contentView=").append(this.contentView).append(")").toString();
    }
}

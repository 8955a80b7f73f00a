/*
 * Immutable value for one settings row: three resource ids for icon, title and subtitle, plus the
 * listener run when the row is tapped. Equality and hashing cover all four fields, so two items
 * with the same ids but different listener instances differ unless the listener's own equals says
 * otherwise.
 */
package app.settings;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsItem {

    private final int iconResId;
    private final int titleResId;
    private final int subTitleResId;
    /**
     * Must not be null; hashCode calls its hashCode directly.
     */
    private final View.OnClickListener onClick;

    public SettingsItem(int iconResId, int titleResId, int subTitleResId, View.OnClickListener onClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.subTitleResId = subTitleResId;
        this.onClick = onClick;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final View.OnClickListener getOnClick() {
        return this.onClick;
    }

    public final int getSubTitleResId() {
        return this.subTitleResId;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject)
            return true;
        if (!(paramObject instanceof SettingsItem))
            return false;
        SettingsItem other = (SettingsItem) paramObject;
        if (this.iconResId != other.iconResId)
            return false;
        if (this.titleResId != other.titleResId)
            return false;
        if (this.subTitleResId != other.subTitleResId)
            return false;
        if (!Intrinsics.areEqual(this.onClick, other.onClick))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: ids 1, 2 and 3 give ((1*31+2)*31+3)*31 = 31806 before the listener's hash is
        // added; int overflow wraps silently.
        return (((this.iconResId * 31 + this.titleResId) * 31 + this.subTitleResId) * 31 + this.onClick.hashCode());
    }

    @Override
    public String toString() {
        int i = this.iconResId;
        int j = this.titleResId;
        int k = this.subTitleResId;
        View.OnClickListener localOnClickListener = this.onClick;
        // The printed label is SettingsStartUiModel rather than the class name.
        return "SettingsStartUiModel(iconResId=" + i + ", titleResId=" + j + ", subTitleResId=" + k + ", onClick=" + localOnClickListener + ")";
    }

}

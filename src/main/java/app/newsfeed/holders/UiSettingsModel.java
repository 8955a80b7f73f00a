/*
 * Mutable holder for a font size offset and a font family name, compared and hashed by both
 * values. ArticleDetailAdapter keeps one instance and updates it through the setters, and
 * FontUtils reads it when styling text.
 */
package app.newsfeed.holders;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UiSettingsModel {
    /**
     * Offset added to each view's base pixel size; FontUtils ignores values below -8.
     */
    private int fontSize;
    /**
     * Null means FontUtils leaves the typeface alone.
     */
    private String fontFamily;

    public UiSettingsModel(int fontSize, String fontFamily) {
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
    }

    public final String getFontFamily() {
        return this.fontFamily;
    }

    public final int getFontSize() {
        return this.fontSize;
    }

    public final void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    // Bits set in mask replace the matching argument with its default value
    public UiSettingsModel(int fontSize, String fontFamily, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 gives (0, null), and mask 2 keeps fontSize while nulling the family.
        this((mask & 1) != 0 ? 0 : fontSize, (mask & 2) != 0 ? null : fontFamily);
    }

    /**
     * Starts at offset 0 with no family.
     */
    public UiSettingsModel() {
        this(0, null, 3, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UiSettingsModel)) {
            return false;
        }
        UiSettingsModel uiSettingsModel = (UiSettingsModel) other;
        if (this.fontSize != uiSettingsModel.fontSize) {
            return false;
        }
        return Intrinsics.areEqual(this.fontFamily, uiSettingsModel.fontFamily);
    }

    @Override
    public int hashCode() {
        // For example, fontSize 2 with a null family hashes to 62.
        int result = this.fontSize * 31;
        String family = this.fontFamily;
        return result + (family == null ? 0 : family.hashCode());
    }

    @Override
    public String toString() {
        return "UiSettingsModel(fontSize=" + this.fontSize + ", fontFamily=" + this.fontFamily + ')';
    }
}

/*
 * Holds one inflated settings row and fills it from a SettingsItem. The adapter calls bind each
 * time the holder is reused, and bind replaces all three texts and the click listener so nothing
 * from an earlier item remains.
 */
package app.settings;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SettingsStartRowBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsViewHolder extends RecyclerView.ViewHolder {

    private final SettingsStartRowBinding binding;

    public SettingsViewHolder(SettingsStartRowBinding binding) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }

    public final void bind(SettingsItem uiModel) {
        Intrinsics.checkNotNullParameter(uiModel, "uiModel");
        // The icon slot is a text view, so the icon id is set as a string resource.
        this.binding.icon.setText(uiModel.getIconResId());
        this.binding.title.setText(uiModel.getTitleResId());
        this.binding.subtitle.setText(uiModel.getSubTitleResId());
        this.binding.getRoot().setOnClickListener(uiModel.getOnClick());
    }

}

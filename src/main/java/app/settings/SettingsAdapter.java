/*
 * Shows a list of settings rows in a RecyclerView. onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder hands the SettingsItem at that position to the holder, which fills
 * in the texts and the click handling. The adapter keeps the caller's list by reference, so later
 * changes to that list need a notify call on the adapter before they are redrawn.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SettingsStartRowBinding;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsAdapter extends RecyclerView.Adapter<SettingsViewHolder> {

    private final ArrayList<SettingsItem> settingsList;

    public SettingsAdapter(ArrayList<SettingsItem> settingsList) {
        Intrinsics.checkNotNullParameter(settingsList, "settingsList");
        this.settingsList = settingsList;
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SettingsItem item = this.settingsList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "settingsList[position]");
        holder.bind(item);
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        SettingsStartRowBinding binding = SettingsStartRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new SettingsViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.settingsList.size();
    }

}

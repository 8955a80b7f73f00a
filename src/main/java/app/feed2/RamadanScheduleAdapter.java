/*
 * Shows a Ramadan schedule as sections, each with a heading and its own nested list of days.
 * setSchedule replaces the adapter's private copy of the sections together with the today row and
 * column indices, and every bind passes those values, with the display mode fixed at construction,
 * into a fresh RamadanAdapter for that section.
 */
package app.feed2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.RamadanCalendarFragment;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

public class RamadanScheduleAdapter extends RecyclerView.Adapter<RamadanScheduleAdapter.ScheduleSectionViewHolder>
{
	private final List<RamadanCalendarFragment.RamadanSection> scheduleItems = new ArrayList<>();
	private final int displayMode;
	/**
	 * Both indices start at 0 and stay so until setSchedule is called.
	 */
	private int todayRow;
	private int todayColumn;

	public RamadanScheduleAdapter(int displayMode)
	{
		this.displayMode = displayMode;
		todayRow = 0;
		todayColumn = 0;
	}

	@Override
	public void onBindViewHolder(ScheduleSectionViewHolder holder, int position)
	{
		holder.bindSchedule(scheduleItems.get(position), displayMode, todayRow, todayColumn);
	}

	@Override
	public ScheduleSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ramadan_schedule, parent, false);
		return new ScheduleSectionViewHolder(itemView);
	}

	public void setSchedule(List<RamadanCalendarFragment.RamadanSection> scheduleItems, int todayRow, int todayColumn)
	{
		// Clearing and copying keeps the adapter independent of the caller's list, which may
		// change later without affecting the rows.
		this.scheduleItems.clear();
		this.scheduleItems.addAll(scheduleItems);

		this.todayRow = todayRow;
		this.todayColumn = todayColumn;

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return scheduleItems.size();
	}

	public static class ScheduleSectionViewHolder extends RecyclerView.ViewHolder
	{
		TextView scheduleTitle;
		RecyclerView scheduleList;

		public ScheduleSectionViewHolder(View itemView) {
			super(itemView);
			scheduleTitle = itemView.findViewById(R.id.schedule_title);
			scheduleList = itemView.findViewById(R.id.scheduleRV);
		}

		public void bindSchedule(RamadanCalendarFragment.RamadanSection scheduleItem, int displayMode, int todayRow, int todayColumn)
		{
			// Only the titles "First" and "Second" map to their own strings; any other title shows
			// the third-ten heading.
			if(scheduleItem.title.equals("First"))
				scheduleTitle.setText(scheduleTitle.getContext().getResources().getString(R.string.first_ten));
			else
			if(scheduleItem.title.equals("Second"))
				scheduleTitle.setText(scheduleTitle.getContext().getResources().getString(R.string.second_ten));
			else
			scheduleTitle.setText(scheduleTitle.getContext().getResources().getString(R.string.third_ten));

			// The nested list gets a new layout manager and adapter on every bind, so a recycled
			// holder never keeps the previous section's days.
			scheduleList.setLayoutManager(new LinearLayoutManager(scheduleTitle.getContext()));

			scheduleList.setAdapter(new RamadanAdapter(scheduleItem.ramadans, displayMode, todayRow, todayColumn));
		}
	}
}

/*
 * Displays featured media in a RecyclerView, each row showing a name, a category, a quality label
 * and a thumbnail loaded with Picasso. The constructor keeps the caller's list, addItems appends
 * to that same list and refreshes every row, and onBindViewHolder reads the item at each position
 * to fill the holder's views.
 */
package app.feed2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.FeaturedMediaResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

import normeno.news.R;

public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.MediaViewHolder>
{

	private List<FeaturedMediaResponse> items;
	Context context;

	public MediaListAdapter(Context _context,List<FeaturedMediaResponse> items)
	{
		this.items = items;
		context = _context;
	}

	/**
	 * Appends into the list given to the constructor, so that list must be non-null and
	 * modifiable; the full refresh rebinds every visible row.
	 */
	public void addItems(List<FeaturedMediaResponse> items){
		for(int i=0;i<items.size();++i) {
			this.items.add(items.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_list, parent, false);
		return new MediaViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MediaViewHolder holder, int position)
	{
		holder.mediaName.setText(items.get(position).getName());
		holder.categoryText.setText(items.get(position).getCategory());
		// Quality comes from substring checks on the definitions string, with "fullhd" tested
		// before "hd" because "fullhd" also contains "hd"; for example "sd,hd" gives HD. A null or
		// empty string leaves the label as it was.
		if(items.get(position).getDefs()!=null && !items.get(position).getDefs().equals("")){
			if(items.get(position).getDefs().contains("fullhd"))
				holder.qualityText.setText("FULL HD");
			else if(items.get(position).getDefs().contains("hd"))
				holder.qualityText.setText("HD");
			else
				holder.qualityText.setText("SD");
		}

		Picasso.get().load(items.get(position).getImage()).fit().into(holder.thumbnail);
	}

	@Override
	public int getItemCount()
	{
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	class MediaViewHolder extends RecyclerView.ViewHolder {
		ImageView thumbnail;
		TextView mediaName;
		TextView categoryText;
		TextView qualityText ;

		public MediaViewHolder(View itemView) {
			super(itemView);

			thumbnail = itemView.findViewById(R.id.image);
			mediaName = itemView.findViewById(R.id.tvName);
			categoryText = itemView.findViewById(R.id.type);
			qualityText = itemView.findViewById(R.id.quality);
		}
	}
}

/*
 * Lists prizes with their text and a badge icon whose URL is built from a root URL kept in the
 * "BADGE" shared preferences. The constructor resolves that root once, and onBindViewHolder joins
 * it with each prize's badge name, showing a default drawable when the image fails to load.
 */
package app.feed2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.ListBadgeData;
import com.normeno.rc.newsic.data.PrizeData;
import com.squareup.picasso.Picasso;

import java.util.List;

import normeno.news.R;

import com.google.gson.Gson;

public class PrizeBadgeAdapter extends RecyclerView.Adapter<PrizeBadgeAdapter.PrizeViewHolder>
{
	private List<PrizeData> prizes;

	SharedPreferences prefs;

	private ListBadgeData badgeList;

	String prefsName = "BADGE";

	String iconRootUrl;


	Context context;

	public PrizeBadgeAdapter(Context _context, List<PrizeData> prizes)
	{

		this.prizes = prizes;
		this.context = _context;
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A stored BADGE_ROOT_URL wins; otherwise the cached BADGE_LIST JSON is parsed with Gson
		// and its icon root used. If neither is stored, iconRootUrl stays null and no icon URL is
		// built.
		if((iconRootUrl=prefs.getString("BADGE_ROOT_URL",null))==null) {

			Gson jsonParser = new Gson();
			 String badgeData = prefs.getString("BADGE_LIST", null);
			 badgeList = jsonParser.fromJson(badgeData, ListBadgeData.class);
			 if(badgeList!=null)
			 	iconRootUrl = badgeList.getIcon_root();
		}


	}

	@Override
	public PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize, parent, false);
		return new PrizeViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(PrizeViewHolder holder, int position)
	{

		holder.resultText.setText(prizes.get(position).getPrize());

		String icon = null;
		// The icon URL is root + badge + ".png", so a root ending in "/icons/" and the badge
		// "gold" give ".../icons/gold.png"; a missing badge or root leaves icon null.
		if(prizes.get(position).getBadge()!=null && iconRootUrl!=null )
		        icon = iconRootUrl + prizes.get(position).getBadge() +".png";

		Picasso.get().load(icon).fit().error(context.getResources().getDrawable(R.drawable.defult_image)).into(holder.badgeIcon);
	}

	@Override
	public int getItemCount()
	{
		if (prizes != null) {
			return prizes.size();
		}
		return 0;
	}

	static class PrizeViewHolder extends RecyclerView.ViewHolder
	{

		TextView resultText;
		ImageView badgeIcon;

		public PrizeViewHolder(View itemView) {
			super(itemView);
			badgeIcon = itemView.findViewById(R.id.badgeIcon);
			resultText = itemView.findViewById(R.id.result);
		}

	}
}

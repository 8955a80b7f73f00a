/*
 * Binds a CardRows into a titled horizontal strip with an optional title. For the "feed" type it
 * also shows a status line, both borders and a live-feed background color. The row's items go to a
 * new CardRowAdapter, with the row's icon root as image base, shown through a horizontal
 * LinearLayoutManager.
 */
package app.feed3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.CardRows;

import normeno.news.R;

public class TopRowViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView statusView;
    RecyclerView topRowList;
    Context context;
    View topBorder;
    View bottomBorder;

    public TopRowViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.titleView = (TextView) itemView.findViewById(R.id.top_row_title);
        this.statusView = (TextView) itemView.findViewById(R.id.top_row_status);
        this.topRowList = (RecyclerView) itemView.findViewById(R.id.top_row_rv);

        this.topBorder = itemView.findViewById(R.id.view_top_border);
        this.bottomBorder = itemView.findViewById(R.id.view_btm_border);
    }

    public void bind(CardRows row) {
        String title = row.getTitle();

        if (title != null && !title.equals("")) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        // The else branch hides the status line and borders again, so a holder reused from a feed
        // row does not keep them. The background color set for feed is not reset there.
        if(row.getType().equals("feed")) {
            this.itemView.setBackgroundColor(
                    this.context.getResources().getColor(R.color.liveFeedBackground)
            );
            this.statusView.setText(row.getStatus());
            this.statusView.setVisibility(View.VISIBLE);
            this.topBorder.setVisibility(View.VISIBLE);
            this.bottomBorder.setVisibility(View.VISIBLE);
        }
        else{
            this.statusView.setVisibility(View.GONE);
            this.topBorder.setVisibility(View.GONE);
            this.bottomBorder.setVisibility(View.GONE);
        }



        // build the adapter
        CardRowAdapter adapter = new CardRowAdapter(
                this.context, row.getIconRoot(), row.getItems()
        );

        // A fresh adapter and layout manager are created on every bind, so the strip's scroll
        // position is not carried over between binds.
        this.topRowList.setAdapter(adapter);
        this.topRowList.setLayoutManager(
                new LinearLayoutManager(
                        this.context,
                        RecyclerView.HORIZONTAL,
                        false
                )
        );
    }
}

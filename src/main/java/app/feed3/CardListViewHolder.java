/*
 * Holds a nested grid list that shows the items of one CardEntity through a LiveCardAdapter, with
 * the column count taken from the entity.
 */
package app.feed3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.CardEntity;

import normeno.news.R;

public class CardListViewHolder extends RecyclerView.ViewHolder {
    RecyclerView topRowList;
    Context context;

    // shows the live cards of a card entity in a grid

    public CardListViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.topRowList = (RecyclerView) itemView.findViewById(R.id.top_row_rv);
    }

    public void bind(CardEntity card) {
        LiveCardAdapter adapter = new LiveCardAdapter(
                context, card.getItems(), card.getBackgroundRoot()
        );
        this.topRowList.setAdapter(adapter);
        // getPerRow becomes the span count, and GridLayoutManager throws an exception for a span
        // count below 1.
        this.topRowList.setLayoutManager(new GridLayoutManager(context, card.getPerRow()));
    }
}

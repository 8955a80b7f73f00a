/*
 * Binds a LiveArticles section header. It shows the section title with fixed styling, or hides it
 * when there is none. For the "articles" type it shows the top and bottom borders, and it always
 * hides the see-all layer. cardsList is public so FeedAdapter can attach its carousel adapter
 * after bind.
 */
package app.feed3;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.local.LiveArticles;

import com.normeno.rc.newsic.UI.CarouselItemIndicator;

import normeno.news.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    TextView categoryView;
    public CarouselItemIndicator indicatorView;
    RelativeLayout seeAllLayer;
    public RecyclerView cardsList;
    Context context;
    View borderTop, borderBottom;

    public CategoryViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.categoryView = (TextView) itemView.findViewById(R.id.category);
        this.indicatorView = (CarouselItemIndicator) itemView.findViewById(R.id.item_indicator);
        this.seeAllLayer = (RelativeLayout) itemView.findViewById(R.id.see_all_layer);
        this.cardsList = itemView.findViewById(R.id.cards);
        this.borderTop = itemView.findViewById(R.id.border_top);
        this.borderBottom = itemView.findViewById(R.id.border_btm);
    }

    public void bind(LiveArticles articleView) {
        // getType must not be null, since equals is called on it directly. This method only ever
        // makes the borders visible and never hides them.
        if(articleView.getType().equals("articles")){
            this.borderTop.setVisibility(View.VISIBLE);
            this.borderBottom.setVisibility(View.VISIBLE);
        }
        String title = articleView.getTitle();
        if(title != null && !title.isEmpty()) {
            this.categoryView.setText(title);
            this.categoryView.setVisibility(View.VISIBLE);
            this.categoryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            this.categoryView.setAllCaps(false);
            this.categoryView.setTextColor(Color.parseColor("#DE2815"));
            float scale = this.context.getResources().getDisplayMetrics().density;
            // Converts dp to pixels with rounding. At density 2.0, 16dp gives (int)32.5 = 32 px
            // left padding and 10dp gives (int)20.5 = 20 px top padding.
            this.categoryView.setPadding((int) (16*scale+0.5f), (int) (10*scale+0.5f), 0, 0);
        }else{
            this.categoryView.setVisibility(View.GONE);
        }

        this.seeAllLayer.setVisibility(View.GONE);
    }
}

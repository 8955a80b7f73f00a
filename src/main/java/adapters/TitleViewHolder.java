/*
 * Holds a row that shows a TitleItem's title, with the text view looked up once in the constructor
 * and reused on every bind.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.quiz.TitleItem;

import normeno.news.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    TitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title_text);
    }

    public void bind(TitleItem item){
        titleView.setText(item.getTitle());
    }
}

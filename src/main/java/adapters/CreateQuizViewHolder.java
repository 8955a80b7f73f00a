/*
 * Holds the quiz creation card row and exposes its addNew layout, to which the feed adapter
 * attaches the create tap handler.
 */
package adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import normeno.news.R;

public class CreateQuizViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout addNewLayout;


    public CreateQuizViewHolder(View view) {
        super(view);
        addNewLayout = view.findViewById(R.id.addNew);
    }
}

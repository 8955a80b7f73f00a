/*
 * Shows a list of MiniNewsEntity items as compact rows, each with a title, a relative time and a
 * colored pillar view. The adapter owns the list and a color array read once from resources. Each
 * inner view holder reads both through the enclosing adapter, and uses the adapter's context to
 * look up the language and format the time.
 */
package app.feed2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.MiniNewsEntity;
import app.util.NewsUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import normeno.news.R;

public class MiniNewsAdapter extends RecyclerView.Adapter<MiniNewsAdapter.MiniNewsViewHolder> {

    Context context;
    List<MiniNewsEntity> items;
    int[]pillarColors;

    MiniNewsAdapter(Context context, List<MiniNewsEntity> items) {
        this.context = context;
        this.items = items;
        // Colors are indexed by row position, not by item, so row 0 always gets the first color in
        // the array.
        pillarColors =context.getResources().getIntArray(R.array.pillar_colors);
    }

    @Override
    public void onBindViewHolder(@NonNull MiniNewsViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public MiniNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mini_news, parent, false);
        return new MiniNewsViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class MiniNewsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        View pillar;

        MiniNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            pillar = itemView.findViewById(R.id.pillar);
        }

        void bind(MiniNewsEntity item, int pos) {
            title.setText(item.getTitle());

            String language = NewsUtils.getLanguage(context);
            try {
                // Rows past the end of the color array skip this call, so a recycled holder keeps
                // whatever pillar color it last had.
                if(pos<pillarColors.length)
                    pillar.setBackgroundColor(pillarColors[pos]);

                WeakReference<Context> weakCtx = new WeakReference<>(context);
                // The first two returned parts are joined with a space. Any exception here,
                // including an array shorter than two, is printed and leaves the time text
                // unchanged.
                String[] parts = NewsUtils.getRelativeTimeParts(item.getTimestamp(), weakCtx, language);

                time.setText(parts[0] + " " + parts[1]);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

package editor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import normeno.news.R;

/**
 * The article's images offered as its thumbnail. paths holds each image's address and uris its
 * local copy, at the same positions; a tap selects an image and selectedPath is its address.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

    public String selectedPath;

    private Context context;
    private List<String> paths;
    private List<Uri> uris;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public ThumbnailAdapter(Context context, List<String> paths, List<Uri> uris) {
        this.context = context;
        this.paths = paths;
        this.uris = uris;
    }

    /**
     * An image picked from the gallery; its address is its content Uri.
     */
    public void addImage(Uri uri) {
        paths.add(uri.toString());
        uris.add(uri);
        notifyItemInserted(paths.size() - 1);
    }

    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.editor_thumbnail_item, parent, false);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
        if (paths.get(position) != null) {
            Picasso.get().load(paths.get(position)).fit().centerCrop().into(holder.image);
        } else {
            Picasso.get().load(uris.get(position)).fit().centerCrop().into(holder.image);
        }
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    private void select(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        selectedPath = paths.get(position);
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ThumbnailHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_thumbnail_image);
        }
    }
}

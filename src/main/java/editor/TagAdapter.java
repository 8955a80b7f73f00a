package editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

/**
 * The topics chosen for an article, shown as chips. tags holds their names and tagColors their
 * topic ids, at the same positions; the ids are sent as the article's topics.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {

    public List<Integer> tagColors;
    public List<String> tags;

    public TagAdapter() {
        this(new ArrayList<>(), new ArrayList<>());
    }

    public TagAdapter(List<Integer> tagColors, List<String> tags) {
        this.tagColors = tagColors;
        this.tags = tags;
    }

    public void addTag(String tag, Integer id) {
        tags.add(tag);
        tagColors.add(id);
        notifyItemInserted(tags.size() - 1);
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.editor_tag_item, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        holder.name.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TextView name;

        TagHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.editor_tag_name);
        }
    }
}

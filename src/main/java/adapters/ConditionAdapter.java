/*
 * Shows a list of condition strings in a RecyclerView, one inflated layout_quiz_condition row per
 * string, in list order. The holder finds its text view once at creation, and binding only sets
 * that text after unwrapping quoted strings.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.customClass.CustomTextView;

import java.util.List;

import normeno.news.R;

public class ConditionAdapter extends RecyclerView.Adapter<ConditionAdapter.ConditionViewHolder> {
    /**
     * Stored as given; getItemCount and binding read this list directly.
     */
    private List<String> conditions;

    public ConditionAdapter(List<String> conditions) {
        this.conditions = conditions;
    }


    @Override
    public void onBindViewHolder(@NonNull ConditionAdapter.ConditionViewHolder holder, int position) {
        String condition = conditions.get(position);
        // Strip surrounding quotes from quoted conditions.
        if (condition.startsWith("\"")) {
            // Drops the first and the last character, so "Yes" with its quotes around it is shown
            // as Yes.
            condition = condition.substring(1, condition.length() - 1);
        }
        holder.condText.setText(condition);
    }

    @NonNull
    @Override
    public ConditionAdapter.ConditionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_quiz_condition, viewGroup, false);
        return new ConditionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    static class ConditionViewHolder extends RecyclerView.ViewHolder {
        CustomTextView condText;

        ConditionViewHolder(View itemView) {
            super(itemView);
            condText = itemView.findViewById(R.id.cond_text);
        }
    }
}

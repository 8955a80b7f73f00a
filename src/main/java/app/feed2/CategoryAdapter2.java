/*
 * Lists categories as tappable names and hands a tapped category to the hosting MainActivity,
 * together with the navigateOnClick flag given at construction. Each name comes from the English
 * or the Bengali field, depending on the app language.
 */
package app.feed2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NewsUtils;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.Category;

import java.util.List;

import normeno.news.R;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {
    private List<Category> categories;
    private Context context;
    private boolean navigateOnClick;

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.category_name);
        }
    }

    CategoryAdapter2(List<Category> categories, Context context, boolean navigateOnClick) {
        this.categories = categories;
        this.context = context;
        this.navigateOnClick = navigateOnClick;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_category, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Casts the stored context to MainActivity, so the adapter must be built with that activity as
     * its context or a tap throws ClassCastException.
     */
    private void onCategoryClick(Category category, View v) {
        ((MainActivity) this.context).showCategoryFragment(category, this.navigateOnClick);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final Category category = this.categories.get(position);
        String name = NewsUtils.getLanguage(this.context).equals("en") ? category.getName() : category.getBanglaName();
        holder.nameText.setText(name);
        // The lambda captures the category object at bind time, so a tap acts on that row's item
        // even if the list changes later without a rebind.
        holder.nameText.setOnClickListener(view -> onCategoryClick(category, view));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }
}

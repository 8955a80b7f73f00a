/*
 * Lists news categories, each with a switch, and saves the user's visibility choice through the
 * view model's DAO. Each toggle first updates the Category object in memory and then writes it
 * with updateCategory in a background AsyncTask. The list arrives through setCategories, which
 * refreshes every row.
 */
package app.feed2;

import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;

import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.Category;

import java.util.List;

import normeno.news.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryItemViewHolder> {

    private List<Category> categories;
    private NewsViewModel dataStore;
    private String language;

    public CategoryAdapter(NewsViewModel dataStore, String language) {
        this.dataStore = dataStore;
        this.language = language;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        CustomTextView nameView;
        SwitchCompat switchView;

        public CategoryItemViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_name);
            switchView = view.findViewById(R.id.item_notify);
        }

        public void bindEmpty() {

        }

        /**
         * The Bangla interface shows the Bangla name, falling back to the English name when it is
         * null; every other language uses the English name.
         */
        public void bind(Category c) {
            if (language.equals("bn")) {
                nameView.setText(c.getBanglaName() != null ? c.getBanglaName() : c.getName());
            } else {
                nameView.setText(c.getName());
            }

            switchView.setChecked(c.getVisibility());

            // A click listener is used rather than a checked-change listener, so the setChecked
            // call above does not trigger a save. It is replaced on each bind so a recycled row
            // saves its current category.
            switchView.setOnClickListener(v -> onSwitchClicked(c, v));
        }

        private void onSwitchClicked(Category category, View v) {
            // By the time the click listener runs the switch has already toggled, so isChecked is
            // the new value.
            category.setVisibility(((SwitchCompat) v).isChecked());

            Log.e("liveData", "id " + category.getId() + " name: " + category.getName() + " visibility: " + category.getVisibility());

            SaveCategoryTask updateCategoryTask = new SaveCategoryTask(dataStore, category);
            updateCategoryTask.execute();
        }
    }

    /**
     * Runs the DAO update in doInBackground so the write happens off the main thread.
     */
    private static class SaveCategoryTask extends AsyncTask<Void, Void, Void> {
        Category category;
        NewsViewModel store;

        private SaveCategoryTask(NewsViewModel store, Category category) {
            this.store = store;
            this.category = category;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            store.newsDao.updateCategory(category);
            return null;
        }
    }

    @Override
    public CategoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.customize_news_category_item, parent, false);

        return new CategoryItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryItemViewHolder holder, final int position) {
        // Null entries go to the no-op bindEmpty, which leaves the row's previous contents in
        // place.
        Category c = categories.get(position);
        if (c != null) {
            holder.bind(c);
        } else {
            holder.bindEmpty();
        }
    }

    public void setCategories(List<Category> liveFeedCategories) {
        categories = liveFeedCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty.
        return categories != null ? categories.size() : 0;
    }
}

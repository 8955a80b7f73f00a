/*
 * A bottom sheet that lists news categories and lets the user reorder them by dragging.
 * onViewCreated wires a divided vertical list to a CategoryAdapter and starts a CategoryLoadTask.
 * That task reads every category from the view model's DAO off the main thread, then replaces the
 * error layout with the list, or leaves the error layout shown when nothing comes back. Each drag
 * step swaps two entries in the adapter's list, rewrites every category's weight to its new index
 * and hands the whole list to the view model. The retry button runs the same load task again.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.feed2.CategoryAdapter;
import app.util.BackgroundBottomSheetFragment;
import app.util.NewsUtils;

import com.normeno.rc.newsic.UI.DividerItemDecoration;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.Category;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import normeno.news.R;

public class CustomizeCategoryFragment extends BackgroundBottomSheetFragment {
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private RecyclerView categoryList;
    private CustomTextView retryButton;
    private CustomTextView titleView;

    private CategoryAdapter adapter;
    private NewsViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customize_news_category, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.tabName);

        progressBar = view.findViewById(R.id.progressBar);
        retryButton = view.findViewById(R.id.try_again);
        // The initial load shows no progress bar, and the error layout stays visible until the
        // load task finishes.
        progressBar.setVisibility(View.GONE);
        errorLayout = view.findViewById(R.id.something_went_wrong);
        errorLayout.setVisibility(View.VISIBLE);

        categoryList = view.findViewById(R.id.news_cat_item);

        // Scoped to this fragment, so the adapter, the drag callback and the loader all share one
        // view model instance.
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);

        titleView.setText(getResources().getString(R.string.customize_news_category_page_title));

        // The adapter gets the view model and the current language from NewsUtils.
        adapter = new CategoryAdapter(viewModel, NewsUtils.getLanguage(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        categoryList.setLayoutManager(layoutManager);
        categoryList.setAdapter(adapter);
        Drawable horizontalDivider = getActivity().getResources().getDrawable(R.drawable.divider);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(horizontalDivider);
        categoryList.addItemDecoration(itemDecoration);

        // Starts one load each time the view is created.
        new CategoryLoadTask(adapter, viewModel, categoryList, errorLayout, progressBar).execute();

        retryButton.setOnClickListener(this::onRetryClicked);

        // Drag to reorder; the new order is saved as category weights
        ItemTouchHelper.Callback callback =
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                    // The drag flags are UP|DOWN and the swipe flags are 0, so only vertical drags
                    // occur and onSwiped has no work to do.
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        int fromPosition = viewHolder.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();

                        // Called for each position change during a drag. Swapping the backing list
                        // and then calling notifyItemMoved keeps the data and the rows in step.
                        Collections.swap(adapter.getCategories(), fromPosition, toPosition);
                        adapter.notifyItemMoved(fromPosition, toPosition);

                        List<Category> categories = adapter.getCategories();

                        // Every weight is rewritten, not just the two swapped items. Example:
                        // dragging A from index 0 to 1 turns [A,B,C] into [B,A,C] with weights
                        // B=0, A=1, C=2.
                        for (int i = 0; i < categories.size(); i++) {
                            Category c = categories.get(i);
                            c.setWeight(i);
                        }
                        // The updated list is saved on every drag step, not only when the drag
                        // ends.
                        viewModel.updateCategories(categories);
                        // Returning false means ItemTouchHelper does not call onMoved; the move
                        // has already been applied above.
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }
                };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(categoryList);
    }

    @SuppressLint("StaticFieldLeak")
    private static class CategoryLoadTask extends AsyncTask<Void, Void, List<Category>> {
        NewsViewModel viewModel;
        WeakReference<ProgressBar> progressRef;
        WeakReference<LinearLayout> layoutRef;
        WeakReference<RecyclerView> listRef;
        CategoryAdapter adapter;

        @Override
        protected List<Category> doInBackground(Void... voids) {
            // Runs on a background thread and queries the DAO directly.
            return viewModel.newsDao.getAllCategories();
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            // Runs on the main thread after the query. The progress bar is hidden whether or not
            // any categories came back.
            progressRef.get().setVisibility(View.GONE);

            // A non-empty result shows the list and feeds the adapter; an empty result keeps the
            // error layout with its retry button.
            if (categories.size() > 0) {
                layoutRef.get().setVisibility(View.GONE);
                listRef.get().setVisibility(View.VISIBLE);
                adapter.setCategories(categories);
            } else {
                layoutRef.get().setVisibility(View.VISIBLE);
                listRef.get().setVisibility(View.GONE);
            }
        }

        private CategoryLoadTask(CategoryAdapter adapter, NewsViewModel viewModel,
                                 RecyclerView categoryList, LinearLayout errorLayout, ProgressBar progressBar) {
            this.adapter = adapter;
            this.viewModel = viewModel;
            this.layoutRef = new WeakReference<>(errorLayout);
            this.listRef = new WeakReference<>(categoryList);
            this.progressRef = new WeakReference<>(progressBar);
        }
    }

    /**
     * Shows the progress bar before loading, and the task hides it when it finishes. Each click
     * starts a new, independent task.
     */
    private void onRetryClicked(View view) {
        progressBar.setVisibility(View.VISIBLE);
        new CategoryLoadTask(adapter, viewModel, categoryList, errorLayout, progressBar).execute();
    }
}

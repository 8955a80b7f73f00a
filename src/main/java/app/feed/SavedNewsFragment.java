package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.activity.VideoActivity;
import com.normeno.rc.newsic.utils.zoom.ImageZoomDialog;

import app.article.NewsViewModel;
import app.feed2.MixedFeedAdapter;

import normeno.news.R;

/**
 * The saved-for-later list (Settings, "Saved"): the articles and Explore posts the user saved,
 * newest first, as NewsViewModel.pagedLatest pages them from the stored feed entries.
 */
public class SavedNewsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.saved_news_list);
        TextView empty = view.findViewById(R.id.saved_news_empty);
        NewsViewModel viewModel = new ViewModelProvider(requireActivity()).get(NewsViewModel.class);
        MixedFeedAdapter adapter = new MixedFeedAdapter(requireContext(), requireActivity(), viewModel,
                this::openVideo, this::showZoomImage);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        viewModel.pagedLatest.observe(getViewLifecycleOwner(), saved -> {
            adapter.submitList(saved);
            empty.setVisibility(saved.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private Void openVideo(String url) {
        startActivity(new Intent(requireContext(), VideoActivity.class).putExtra("url", url));
        return null;
    }

    private Void showZoomImage(String url) {
        new ImageZoomDialog(requireContext(), url, "").show();
        return null;
    }
}

/*
 * Shows poll articles as full pages, each with a title, summary, image, relative publish time, a
 * teaser for the next poll, and either two vote buttons or the result bars. A vote goes through
 * navigator.notifyItemCallback; once granted, submitVote redraws the page with the chosen count
 * raised by one and posts the vote through the API service. The host removes read polls with
 * moveFirstToViewed, which moves them into viewedArticles, and binding compares the two list sizes
 * to ask the session callback for more polls.
 */
package app.feed2;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.PollArticle;
import com.normeno.rc.newsic.data.connection.APIService;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.article.NewsViewModel;
import app.util.AuthCallback;
import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionCallback;
import app.util.SessionManager;

import navigation.NavigationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import okhttp3.ResponseBody;

public class PollNewsAdapter extends RecyclerView.Adapter<PollNewsAdapter.PollNewsViewHolder> {


	private List<PollArticle> polls;
	private FragmentActivity host;
	private NewsViewModel navigator;
	private APIService apiService;
	private SessionCallback callback;
	/**
	 * Whether more polls may still be requested; it is set only at construction.
	 */
	private boolean hasMoreItems;
	/**
	 * Polls already moved off the front of the list; only its size is read, to decide when to
	 * request more.
	 */
	private List<PollArticle> viewedArticles;
	private NavigationListener pollActionHandler;


	public PollNewsAdapter(List<PollArticle> polls, FragmentActivity host, NewsViewModel navigator, APIService apiService, SessionCallback callback, boolean hasMoreItems, NavigationListener pollActionHandler) {
		this.polls = polls;
		this.host = host;
		this.navigator = navigator;
		this.apiService = apiService;
		this.callback = callback;
		this.hasMoreItems = hasMoreItems;
		viewedArticles = new ArrayList<>();
		this.pollActionHandler = pollActionHandler;
	}


	@Override
	public PollNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each poll is inflated as a whole page layout with its own toolbar.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_news_with_animation_for_poll, parent, false);
		return new PollNewsViewHolder(view);
	}

	/**
	 * Integer percentage of the first count in the sum of both, truncated toward zero: 2 and 1
	 * give 200 / 3 = 66%. Both counts zero returns 0% instead of dividing by zero.
	 */
	private String formatPercent(int totalCount, int additionalCount)
	{
		if (totalCount == 0 && additionalCount == 0) return "0%";

		return String.valueOf((totalCount * 100) / (totalCount + additionalCount)) + "%";
	}

	// Share scaled to the drawable level range 0..10000.
	private int calculateBarLevel(int numerator, int denominator)
	{
		// With counts 3 and 1 the level is 30000 / 4 = 7500, three quarters of the bar; both zero
		// gives an empty bar instead of a division by zero.
		if (numerator == 0 && denominator == 0) return 0;

		return numerator * 100 * 100 / (numerator + denominator);
	}

	private void onBackClicked(View v)
	{
		host.onBackPressed();
		Log.d("TTT", "back pressed");
	}

	/**
	 * Logs the next-poll event before handing the holder to the navigation listener.
	 */
	private void onNextPollClicked(PollNewsViewHolder holder, View v)
	{
		NewsUtils.logFirebaseAndMixpanelEvent(host,"POLL","POLL","POLL_NEWS_NEXT");

		pollActionHandler.navigate(holder, 4);
	}

	/**
	 * Nothing changes on screen until the navigator grants the callback; a denied request leaves
	 * the buttons in place.
	 */
	private void submitVote(PollArticle poll, int option, PollNewsViewHolder holder)
	{

		NewsUtils.logFirebaseAndMixpanelEvent(host,"POLL","POLL","POLL_NEWS_VOTED");

		navigator.notifyItemCallback(new AuthCallback()
		{
			@Override
			public void onGranted() {

				if (option == 1)
				{
					holder.option1ResultText.setText(poll.getOption1());
					holder.option2ResultText.setText(poll.getOption2());

					holder.option1Percent.setText(formatPercent(poll.getOption1_result() + 1, poll.getOption2_result()));
					holder.option2Percent.setText(formatPercent(poll.getOption2_result(), poll.getOption1_result() + 1));

					holder.pollButtons.setVisibility(View.GONE);
					holder.pollLayout.setVisibility(View.GONE);
					holder.pollResultLayout.setVisibility(View.VISIBLE);

					holder.optionOneBar.getBackground().setLevel(calculateBarLevel(poll.getOption1_result() + 1, poll.getOption2_result()));
					holder.optionTwoBar.getBackground().setLevel(calculateBarLevel(poll.getOption2_result(), poll.getOption1_result() + 1));
				}
				else
				{
					// Mirror of the option-1 branch, with the extra vote added to the second count
					// instead.
					holder.option1ResultText.setText(poll.getOption1());
					holder.option2ResultText.setText(poll.getOption2());

					holder.option1Percent.setText(formatPercent(poll.getOption1_result(), poll.getOption2_result() + 1));
					holder.option2Percent.setText(formatPercent(poll.getOption2_result() + 1, poll.getOption1_result()));

					holder.pollButtons.setVisibility(View.GONE);
					holder.pollLayout.setVisibility(View.GONE);
					holder.pollResultLayout.setVisibility(View.VISIBLE);

					holder.optionOneBar.getBackground().setLevel(calculateBarLevel(poll.getOption1_result(), poll.getOption2_result() + 1));
					holder.optionTwoBar.getBackground().setLevel(calculateBarLevel(poll.getOption2_result() + 1, poll.getOption1_result()));
				}

				// The vote is posted with the session's auth token after the local update; a
				// network failure calls onSessionReady on the session callback.
				apiService.postPoll(poll.getPoll_id(), SessionManager.getInstance(host).getAuthToken(host), option).enqueue
				(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						response.isSuccessful();
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						callback.onSessionReady();
					}
				});
			}

			@Override
			public void onDenied() {

			}
		});
	}


	@Override
	public void onBindViewHolder(PollNewsViewHolder holder, int position) {
		PollArticle poll = polls.get(position);
		holder.title.setText(poll.getTitle());
		holder.summary.setText(poll.getSummary());

		holder.toolbar.setNavigationOnClickListener((v) -> onBackClicked(v));

		if (poll.getImage() != null && !poll.getImage().isEmpty())
		{
			// The stored image value is used as a URL prefix, with "_ss.jpg" appended to form the
			// file that is loaded; polls with no image make no image request.
			Picasso.get().load(poll.getImage()+"_ss.jpg").into(holder.newsImage);
		}

		String published_time = poll.getPublished_time();

		Date date;
		try
		{
			// A publish time that fails ISO parsing hides the time view instead of showing a
			// relative time.
			date = DateUtils2.parseIsoDate(published_time);
			holder.time.setText(NewsUtils.getTimeAgo(date.getTime(), new WeakReference<>(host)));
		}
		catch (ParseException e)
		{
			holder.time.setVisibility(View.GONE);
			e.printStackTrace();
		}

		// Reading position + 1 past the end of the list throws on the last poll, and the catch
		// hides the next-poll teaser there.
		try {
			holder.nextNewsTitle.setText(polls.get(position + 1).getTitle());
			holder.nextNewsLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			holder.nextNewsLayout.setVisibility(View.GONE);
		}

		// Calls onSessionExpired on the session callback when the list length equals the viewed
		// count plus two and more items exist: starting from 10 polls, after four calls to
		// moveFirstToViewed the list holds 6 and viewedArticles 4, so 6 == 4 + 2 fires it.
		if (polls.size() == viewedArticles.size() + 2 && hasMoreItems) {
			callback.onSessionExpired();
		}

		holder.nextNewsLayout.setOnClickListener((v) -> onNextPollClicked(holder, v));

		// A non-zero my_vote means the user has already voted, so the buttons are hidden and the
		// stored results are shown with no added vote.
		if (poll.getMy_vote() != 0)
		{
			holder.pollLayout.setVisibility(View.GONE);
			holder.pollResultLayout.setVisibility(View.VISIBLE);
			holder.pollButtons.setVisibility(View.GONE);

			holder.pollQuestion.setText(poll.getQuestion());
			holder.pollResultTitle.setText(poll.getQuestion());

			holder.option1ResultText.setText(poll.getOption1());
			holder.option2ResultText.setText(poll.getOption2());

			holder.optionOneBar.getBackground().setLevel(calculateBarLevel(poll.getOption1_result(), poll.getOption2_result()));
			holder.optionTwoBar.getBackground().setLevel(calculateBarLevel(poll.getOption2_result(), poll.getOption1_result()));

			holder.option1Percent.setText(formatPercent(poll.getOption1_result(), poll.getOption2_result()));
			holder.option2Percent.setText(formatPercent(poll.getOption2_result(), poll.getOption1_result()));

		}
		else
		{
			// Unvoted polls show the option buttons; the result views are filled as well, while
			// hidden.
			holder.pollLayout.setVisibility(View.VISIBLE);
			holder.pollResultLayout.setVisibility(View.GONE);
			holder.pollButtons.setVisibility(View.VISIBLE);

			holder.option1Button.setText(poll.getOption1());
			holder.option2Button.setText(poll.getOption2());

			holder.pollResultTitle.setText(poll.getQuestion());
			holder.pollQuestion.setText(poll.getQuestion());

			holder.option1ResultText.setText(poll.getOption1());
			holder.option2ResultText.setText(poll.getOption2());

			holder.option1Percent.setText(formatPercent(poll.getOption1_result(), poll.getOption2_result()));
			holder.option2Percent.setText(formatPercent(poll.getOption2_result(), poll.getOption1_result()));

			holder.optionOneBar.getBackground().setLevel(calculateBarLevel(poll.getOption1_result(), poll.getOption2_result()));
			holder.optionTwoBar.getBackground().setLevel(calculateBarLevel(poll.getOption2_result(), poll.getOption1_result()));

			// Each listener captures this poll and holder and is replaced on every bind, so a
			// recycled holder votes for the poll it currently shows.
			holder.option1Button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					submitVote(poll, 1, holder);
				}
			});

			holder.option2Button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					submitVote(poll, 2, holder);
				}
			});
		}
	}

	/**
	 * Must only be called on a non-empty list; it moves the front poll into viewedArticles and
	 * animates its removal, shifting every remaining position down by one.
	 */
	public void moveFirstToViewed() {
		viewedArticles.add(polls.get(0));
		polls.remove(0);
		notifyItemRemoved(0);
	}

	@Override
	public int getItemCount() {
		return polls.size();
	}

	static class PollNewsViewHolder extends RecyclerView.ViewHolder
	{

		TextView title;
		TextView nextNewsTitle;
		public ImageView newsImage;
		public final CircleImageView sourceLogo;
		TextView userName;
		TextView follower;
		public final TextView sourceName, time, summary;

		PollNewsViewHolder(View itemView)
		{
			super(itemView);
			this.title = itemView.findViewById(R.id.title);
			this.nextNewsTitle = itemView.findViewById(R.id.nextNewsTile);
			this.newsImage = itemView.findViewById(R.id.newsImage);
			this.sourceLogo = itemView.findViewById(R.id.source_logo);
			this.userName = itemView.findViewById(R.id.user_name);
			this.follower = itemView.findViewById(R.id.follower);
			this.sourceName = itemView.findViewById(R.id.source_name);
			this.time = itemView.findViewById(R.id.time);
			this.summary = itemView.findViewById(R.id.summary);
			this.nextNewsLayout = itemView.findViewById(R.id.bottomView);
			this.nestedScrollView = itemView.findViewById(R.id.nestedScrollView);

			this.pollLayout = itemView.findViewById(R.id.pool);
			this.pollQuestion = itemView.findViewById(R.id.poolTitle);
			this.optionOneBar = itemView.findViewById(R.id.layourForProgress1);
			this.optionTwoBar = itemView.findViewById(R.id.layourForProgress2);
			this.pollResultTitle = itemView.findViewById(R.id.poolTitleResult);
			this.pollButtons = itemView.findViewById(R.id.poolBtn);
			this.option2Button = itemView.findViewById(R.id.option2);
			this.option1Button = itemView.findViewById(R.id.option1);
			this.pollResultLayout = itemView.findViewById(R.id.voteCount);
			this.option1ResultText = itemView.findViewById(R.id.option_1);
			this.option2ResultText = itemView.findViewById(R.id.option_2);
			this.optionLabel = itemView.findViewById(R.id.option);
			this.option1Percent = itemView.findViewById(R.id.perchantageOption1);
			this.option2Percent = itemView.findViewById(R.id.perchantageOption2);
			this.pollContent = itemView.findViewById(R.id.poolContent);

			this.openInBrowserButton = itemView.findViewById(R.id.open_in_browser);
			this.profileLayout = itemView.findViewById(R.id.profileOfUser);
			this.share1Button = itemView.findViewById(R.id.share1);
			this.share2Button = itemView.findViewById(R.id.share2);
			this.share3Button = itemView.findViewById(R.id.share3);
			this.share4Button = itemView.findViewById(R.id.share4);
			this.share5Button = itemView.findViewById(R.id.share5);
			this.moreShareButton = itemView.findViewById(R.id.moreShareOption);
			this.shareLayout = itemView.findViewById(R.id.shareLayout);
			this.appBarLayout = itemView.findViewById(R.id.toolbar);
			toolbar = itemView.findViewById(R.id.backButtonPress);

			this.voteButton = itemView.findViewById(R.id.vote);

			// This process-wide AppCompat switch, allowing vector drawables from resources, is set
			// again every time a holder is built.
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		}

		View nextNewsLayout;
		View nestedScrollView;
		View pollLayout;
		TextView pollQuestion;
		View optionOneBar;
		View optionTwoBar;
		TextView pollResultTitle;
		View pollButtons;
		TextView option2Button;
		TextView option1Button;
		View pollResultLayout;
		TextView option1ResultText;
		TextView option2ResultText;
		TextView optionLabel;
		TextView option1Percent;
		TextView option2Percent;
		View pollContent;

		View openInBrowserButton;
		View profileLayout;
		ImageView share1Button, share2Button, share3Button, share4Button, share5Button, moreShareButton;
		View shareLayout;
		AppBarLayout appBarLayout;
		private Toolbar toolbar;
		TextView voteButton;
	}
}

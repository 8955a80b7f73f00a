/*
 * Supplies the pages of a tabbed pager: page 0 is the latest-news fragment held statically by
 * NewsViewModel, and every later page is a SeeAllFragment for one category. setCategories must be
 * called before any page past 0 exists, since getCount reports a single page while the category
 * list is null. Titles and topic names follow the language read once in the constructor, with "bn"
 * choosing Bangla names.
 */
package app.feed2;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.normeno.rc.newsic.data.Category;

import app.feed.BackHandlingFragment;
import app.feed.SeeAllFragment;

import app.article.NewsViewModel;

import app.util.NewsUtils;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.List;

public class NowPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;
	private List<Category> categories;
	private NewsViewModel latestNewsFragment;
	private TextView headerView;
	Function<Pair<Function<Void, Void>, Function<Void, Void>>, Void> selectionCallback;
	private Function<Void, Boolean> hideCallback;

	String language;

	public NowPagerAdapter(Context context, FragmentManager fm, NewsViewModel latestNewsFragment, TextView headerView, Function<Pair<Function<Void, Void>, Function<Void, Void>>, Void> selectionCallback, Function<Void, Boolean> hideCallback) {
		super(fm);
		this.context = context;
		this.latestNewsFragment = latestNewsFragment;
		this.headerView = headerView;
		this.hideCallback = hideCallback;
		this.selectionCallback = selectionCallback;
		language = NewsUtils.getLanguage(context);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return NewsViewModel.pageFragment;
		} else {
			return createTopicFragment(position);
		}
	}

	/**
	 * Page positions are offset by one from the category list because position 0 is the
	 * latest-news page, so position 3 uses categories.get(2). The Bangla name is always stored,
	 * while topicName falls back to the English name when the language is "bn" but the category
	 * has no Bangla name.
	 */
	private Fragment createTopicFragment(int position) {
		SeeAllFragment seeAll = new SeeAllFragment();
		seeAll.setCallbacks(headerView, selectionCallback, hideCallback);

		Bundle bundle = new Bundle();
		bundle.putInt("categoryID", categories.get(position - 1).getId());
		bundle.putString("topicNameBangla", categories.get(position - 1).getBanglaName());
		if (language.equals("bn"))
		{
			bundle.putString("topicName", categories.get(position - 1).getBanglaName()!=null?categories.get(position - 1).getBanglaName():categories.get(position - 1).getName());

		}
		else
		{
			bundle.putString("topicName", categories.get(position - 1).getName());
		}
		seeAll.setArguments(bundle);
		return seeAll;
	}

	@Override
	public int getCount() {
		if (categories != null) return (categories.size() + 1);
		return 1;
	}

	/**
	 * A BackHandlingFragment keeps its page across notifyDataSetChanged; every other fragment is
	 * reported as gone, so the pager builds it again from getItem with the current categories.
	 */
	@Override
	public int getItemPosition(Object object) {
		if (object instanceof BackHandlingFragment) {
			return POSITION_UNCHANGED;
		} else {
			return POSITION_NONE;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (language.equals("bn"))
		{
			if (position == 0) {
				return "সর্বশেষ";
			} else {
				return categories.get(position - 1).getBanglaName()!=null?categories.get(position - 1).getBanglaName():categories.get(position - 1).getName();
			}
		}
		else
		{
			if (position == 0) {
				return "Latest";
			} else {
				return categories.get(position - 1).getName();
			}
		}
	}

	/**
	 * Any exception while restoring saved fragment state is logged instead of being thrown to the
	 * caller.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		try {
			super.restoreState(state, loader);
		} catch (Exception e) {
			Log.e("NowPagerAdapter", e.getMessage(), e);
		}
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not shift page positions,
	 * then refreshes the pager.
	 */
	public void setCategories(List<Category> categoryList) {
		categories = new ArrayList<>();
		categories.addAll(categoryList);
		notifyDataSetChanged();
	}
}

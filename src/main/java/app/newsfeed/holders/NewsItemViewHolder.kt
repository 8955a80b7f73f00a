/*
 * Binds one news entry into a related-news row: title, summary, cover image, tag label, time text
 * and up to two topic chips, choosing English or Bengali names by the app language. bind resets
 * every optional view before filling it, because RecyclerView reuses holders across entries. Topic
 * taps open a topic feed through MainActivity, and row and option taps report to the
 * ArticleActionListener. Holders are built through create in the companion object.
 */
package app.newsfeed.holders

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.local.NewsEntity
import app.databinding.RelatedNewsItemBinding
import app.util.NewsUtils
import com.normeno.rc.newsic.MainActivity
import com.normeno.rc.newsic.data.Topic
import java.lang.ref.WeakReference
import normeno.news.R

class NewsItemViewHolder(private val binding: RelatedNewsItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(newsItem: NewsEntity, onClickListener : ArticleActionListener) {
        binding.title.text = newsItem.title
        binding.summary.text = newsItem.summary

        // A null or empty summary hides the view, so it leaves no blank gap.
        if (!newsItem.summary.isNullOrEmpty()) {
            binding.summary.visibility = View.VISIBLE
        } else {
            binding.summary.visibility = View.GONE
        }

        NewsUtils.loadNewsImage(
            itemView.context,
            newsItem.image2,
            binding.coverImage,
            R.layout.related_news_item_view
        )

        // The "For You" tag is not shown as a label
        newsItem.tag?.let { newsTag ->
            if (newsTag.name == "For You") {
                binding.newsTag.visibility = View.GONE
            } else {
                binding.newsTag.visibility = View.VISIBLE
                // Any language other than "en" gets the Bengali name_bn.
                if (NewsUtils.getLanguage(itemView.context) == "en") binding.newsTag.text =
                    newsTag.name
                else binding.newsTag.text = newsTag.name_bn
            }
        } ?: kotlin.run {
            binding.newsTag.visibility = View.GONE
        }

        newsItem.time2?.let {

            // A "For You" entry shows a fixed string in place of the relative time, which it keeps
            // for all other entries.
            if (newsItem.tag != null && newsItem.tag!!.name == "For You") binding.time.text =
                binding.root.context.resources.getString(R.string.news_tag_for_you)
            else binding.time.text = NewsUtils.getTimeAgo(
                it.toLong(),
                WeakReference(itemView.context)
            )

        } ?: kotlin.run {
            // With no time2 the time text is not written and only a log entry is made.
            Log.e("time-null", " title " + newsItem.title)
        }

        var newsTopic1: Topic? = null
        var newsTopic2: Topic? = null

        // Both chips start hidden and only chips that get a topic below are shown again.
        binding.topic1.visibility = View.GONE
        binding.topic2.visibility = View.GONE

        // Only the first two topics are used, and any more are ignored; with one topic, only
        // topic1 is shown and newsTopic2 stays null.
        newsItem.topics?.let { topics ->
            topics.mapIndexed { i, topic ->
                when (i) {
                    0 -> {
                        newsTopic1 = topic
                        binding.topic1.visibility = View.VISIBLE
                        binding.topic1.text = if (NewsUtils.getLanguage(itemView.context) == "en")
                            topic.name
                        else topic.nameBn
                    }
                    1 -> {
                        newsTopic2 = topic
                        binding.topic2.visibility = View.VISIBLE
                        binding.topic2.text = if (NewsUtils.getLanguage(itemView.context) == "en")
                            topic.name
                        else topic.nameBn
                    }
                }
            }
        }

        // The listeners read newsTopic1 and newsTopic2 when tapped, after the loop has filled
        // them; type 3 is passed as a boolean flag.
        binding.topic1.setOnClickListener { (itemView.context as MainActivity).showTopicFeed(newsItem.type == 3, newsTopic1) }
        binding.topic2.setOnClickListener { (itemView.context as MainActivity).showTopicFeed(newsItem.type == 3, newsTopic2) }
        // A tap on the row calls onNewsShare, and a tap on the option view calls onNewsClick.
        itemView.setOnClickListener { onClickListener.onNewsShare(newsItem) }
        binding.option.setOnClickListener { onClickListener.onNewsClick(newsItem) }
    }

    companion object {
        /**
         * Exposes the companion object as a static field for Java callers.
         */
        @JvmField
        val FACTORY = this

        fun create(parent: ViewGroup): NewsItemViewHolder {
            val binding = RelatedNewsItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return NewsItemViewHolder(binding)
        }
    }
}

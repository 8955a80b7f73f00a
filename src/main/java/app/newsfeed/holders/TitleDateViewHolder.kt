/*
 * Binds the title and date header of an article, with an optional ad shown above it. bind moves
 * the given AdView into this holder's container, formats the UTC publish time for Asia/Dhaka in
 * the Bengali locale, and applies font settings to both text views using the sizes captured at
 * construction.
 */
package app.newsfeed.holders

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TitleAndDateItemViewBinding
import com.google.android.gms.ads.AdView
import com.normeno.rc.newsic.data.uiModel.ArticleUiDataModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class TitleDateViewHolder(private val binding: TitleAndDateItemViewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Captured once from the inflated layout, so each bind passes the layout's original size
     * rather than any size left by an earlier bind.
     */
    private var titleTextSize: Float = binding.title.textSize
    private var dateTextSize: Float = binding.dateTime.textSize

    @SuppressLint("SimpleDateFormat")
    private fun setFormattedDate(date: String?) {
        if (date == null) return
        try {
            // A ParseException from a malformed string is caught below, leaving the previous text
            // in place.
            val timeInDesiredFormat = formatDate(date, "Asia/Dhaka")
            binding.dateTime.text = timeInDesiredFormat ?: ""

            Log.i("DATE", "$timeInDesiredFormat")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    private fun setAdView(adView: AdView?) {
        // Clears an ad left in the container by an earlier bind of this reused holder.
        if (binding.adContainer.childCount > 0)
            binding.adContainer.removeAllViews()

        if (adView == null) {
            binding.adContainer.visibility = View.GONE
        } else {
            binding.adContainer.visibility = View.VISIBLE
            // A View can have only one parent, so the ad is detached from any container that still
            // holds it before addView.
            if (adView.parent != null)
                (adView.parent as ViewGroup).removeView(adView)

            binding.adContainer.addView(adView)
        }
    }

    fun bind(
        uiItem: ArticleUiDataModel.TittleAndDateUi,
        uiSettingsModel: UiSettingsModel
    ) {

        setAdView(uiItem.topAdView)
        setFormattedDate(uiItem.dateTime)
        binding.title.text = uiItem.title

        FontUtils.applyFontSettings(uiSettingsModel, titleTextSize, binding.title)
        FontUtils.applyFontSettings(uiSettingsModel, dateTextSize, binding.dateTime)
    }

    companion object {
        @JvmField
        val FACTORY = this

        fun create(parent: ViewGroup): TitleDateViewHolder {
            val binding = TitleAndDateItemViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TitleDateViewHolder(binding)
        }
    }

    @Throws(ParseException::class)
    fun formatDate(published: String?, desiredTimeZone: String?): String? {
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale("EN"))
        parser.timeZone = TimeZone.getTimeZone("UTC")
        // A null input leaves the calendar at the current time, so "now" is formatted.
        val date = if (published != null) parser.parse(published) else null
        val calendar: Calendar = Calendar.getInstance()
        if (date != null) calendar.time = date
        // Shifts to the target zone: 18:30 UTC becomes 12:30 AM the next day in Asia/Dhaka
        // (UTC+6), with Bengali day and month names.
        val bdzFormat = SimpleDateFormat("EEEE, dd MMM yyyy hh:mm a", Locale("bn", "BD"))
        bdzFormat.timeZone = TimeZone.getTimeZone(desiredTimeZone)
        return bdzFormat.format(calendar.time)

    }

}

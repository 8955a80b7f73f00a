/*
 * Styles a switch preference row and drives its on/off state through a SwitchMaterial found in the
 * row layout. On each bind, the title and summary get theme colors and a font. Then the switch is
 * looked up, set from mChecked, and given a click listener that clicks the whole row, and a change
 * listener is installed. That listener writes the new boolean to the switch, to SharedPreferences
 * under the preference key and to mChecked, and then vetoes the default change.
 */
package com.normeno.rc.newsic.fragments.settings_v2.custom_preferences

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference
import com.google.android.material.switchmaterial.SwitchMaterial
import androidx.core.content.res.ResourcesCompat
import normeno.news.R

class NewsicSwitchPreference : SwitchPreference {
    private var context: Context

    companion object {
        private val TAG = NewsicSwitchPreference::class.java.simpleName
    }

    /**
     * Holds the switch from the most recently bound row. It stays null until onBindViewHolder
     * runs, or if the layout has no R.id.normeno_switch_id view; the safe calls then do nothing.
     */
    private var switchMaterial: SwitchMaterial? = null

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
    }

    constructor(context: Context) : super(context) {
        this.context = context
    }

    private fun bindSwitch(holder: PreferenceViewHolder) {
        switchMaterial = holder.itemView.findViewById(R.id.normeno_switch_id)
        // mChecked is the inherited checked state, so a rebound row shows the current value rather
        // than whatever state the reused view kept.
        switchMaterial?.isChecked = mChecked
        // Forwarding the click to the row lets the preference's own click handling toggle the
        // value, which in turn calls the change listener below.
        switchMaterial?.setOnClickListener { v -> onHolderClick(holder, v) }
        val switchPreference = this
        onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any? ->
                onPreferenceChange(
                    switchPreference,
                    preference, newValue
                )
            }
    }

    private fun onHolderClick(holder: PreferenceViewHolder, view: View) {
        holder.itemView.performClick()
    }

    private fun onPreferenceChange(
        switchPreference: NewsicSwitchPreference,
        preference: Preference,
        newValue: Any?
    ): Boolean {
        // The cast throws if newValue is not a Boolean; a SwitchPreference toggle passes the
        // flipped Boolean.
        val isChecked = newValue as Boolean
        Log.d("RSP", "newValue = $isChecked")
        switchPreference.switchMaterial?.isChecked = isChecked
        preference.sharedPreferences?.edit()?.putBoolean(switchPreference.key, isChecked)?.apply()
        switchPreference.mChecked = isChecked
        // The value is already persisted above, so the default handling is skipped.
        return false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Colors and fonts are resolved again on every bind, and the title and summary use the
        // same font resource.
        val textColor = ContextCompat.getColor(context, R.color.textColorPrimary)
        val optionsTypeFace = ResourcesCompat.getFont(context, R.font.fonts)
        val titleTypeFace = ResourcesCompat.getFont(context, R.font.fonts)
        val title = holder.findViewById(android.R.id.title)
        if (title is TextView) {
            title.setTextColor(textColor)
            title.setTypeface(titleTypeFace)
        }
        val summary = holder.findViewById(android.R.id.summary)
        if (summary is TextView) {
            summary.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.textColorSecondary
                )
            )
            summary.setTypeface(optionsTypeFace)
        }
        bindSwitch(holder)
    }
}

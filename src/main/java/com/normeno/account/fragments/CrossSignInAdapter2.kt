/*
 * Fills a RecyclerView with existing users for a cross sign-in screen. Each row shows the phone
 * number and the name. A third line joins a localized prefix with up to three app names and a +N
 * count of the remaining apps. A single selection is kept in selectedPosition and selectedView. A
 * click marks its row, unmarks the previous one, enables the continue button and logs an event
 * through AuthManager's multi-event logger. The host can preset or read the selection through
 * setSelectedPosition and getSelectedPosition.
 */
package com.normeno.account.fragments

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.normeno.account.AuthManager
import com.normeno.account.ColorIds
import com.normeno.account.LayoutIds
import com.normeno.account.StringIds
import com.normeno.account.ViewIds
import com.normeno.account.activitykt.NormenoAccount2Activity
import com.normeno.account.ui.RoundCornerImageInExistingUser
import java.util.TreeMap
import models.ExistingUser

class CrossSignInAdapter2(
    private val normenoAccount2Activity: NormenoAccount2Activity,
    private val existingUsers: ArrayList<ExistingUser>,
    private val btnContinue: View
) : RecyclerView.Adapter<CrossSignInAdapter2.ExistingUserViewHolder>() {

    @Keep
    companion object{
        val TAG: String = CrossSignInAdapter2::class.java.simpleName
    }
    /**
     * -1 means nothing is selected; selectedView holds the row view to unmark on the next click.
     */
    private var selectedPosition = -1
    private var selectedView: View? = null

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getItemCount(): Int = existingUsers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExistingUserViewHolder {
        val view = LayoutInflater.from(normenoAccount2Activity).inflate(
            LayoutIds.cross_signin_row2,
            parent,
            false
        )

        return ExistingUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExistingUserViewHolder, position: Int) {
        // Both phoneNumber and appNames must be non-null, or binding throws a
        // NullPointerException.
        val phoneNumber = existingUsers[position].phoneNumber!!
        val userNameAndsurName = arrayOf(existingUsers[position].appNames, "")
        // Keeps the first three space-separated app names, e.g. "a b c d" becomes "a b c".
        val split = userNameAndsurName[0]!!.split(" ".toRegex()).toTypedArray()
        userNameAndsurName[1] = split[0]
        if (split.size > 1) {
            for (j in 1 until Math.min(3, split.size)) {
                userNameAndsurName[1] = userNameAndsurName[1] + " " + split[j]
            }
        }
        holder.phoneView.text = phoneNumber
        // The placeholder name "No Value" is shown as an empty name.
        if (existingUsers[position].name != "No Value") {
            holder.nameView.text = existingUsers[position].name
        } else {
            holder.nameView.text = ""
        }
        // Counts apps beyond the three shown: appCount 5 gives "+2", while 3 or fewer gives an
        // empty string, which leaves a trailing space in the line.
        val kount: Int = existingUsers[position].appCount - 3
        var showKount = ""
        if (kount > 0) {
            showKount = "+$kount"
        }
        Log.e(TAG, "kount = $showKount")
        val phoneNumberColor = ForegroundColorSpan(holder.nameView.currentTextColor)

        val kountSpan = ForegroundColorSpan(holder.nameView.currentTextColor)

        val loggedInColorScpan = ForegroundColorSpan(
            normenoAccount2Activity.resources.getColor(
                ColorIds.logged_in_color
            )
        )
        val loggedInText = normenoAccount2Activity.resources.getString(StringIds.account_logged_in_to)
        val loggedInTextWithPhone =
            loggedInText + " " + userNameAndsurName[1] + " " + showKount
        val spannableStringBuilder = SpannableStringBuilder(loggedInTextWithPhone)


        // The prefix and the count take the name view's current text color; with an empty count,
        // the second span has zero length, starting and ending at the text's end.
        spannableStringBuilder.setSpan(
            phoneNumberColor,
            0,
            loggedInText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            kountSpan,
            loggedInTextWithPhone.length - showKount.length,
            loggedInTextWithPhone.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        holder.appsView.text = spannableStringBuilder
        // Rebinding restores the selected state from selectedPosition and captures selectedView
        // again, so a later click can unmark it.
        holder.itemView.isSelected = position == selectedPosition
        if (position == selectedPosition) selectedView = holder.itemView
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener uses the position captured at bind time, not the holder's current
                // position.
                selectedPosition = position
                btnContinue.isEnabled = true
                if (selectedView != null) selectedView?.isSelected =
                    false
                selectedView = holder.itemView
                selectedView?.isSelected = true
                val eventAttributeMap: MutableMap<String, String> = TreeMap()
                eventAttributeMap["action"] = "user_selects_an_existing_user"
                // The source is the one-based row, e.g. adapter position 0 gives
                // "1_th_row_of_cross_signin".
                eventAttributeMap["source"] =
                    (holder.absoluteAdapterPosition + 1).toString() + "_th_row_of_cross_signin"
                eventAttributeMap["name"] = holder.nameView.text.toString()
                eventAttributeMap["phoneNumber"] = holder.phoneView.text.toString()
                view?.let {
                    AuthManager.getInstance(it.context).getMultiEventLogger()
                        .invoke("v2_onboard_check_existing_users_select_an_existing_user",
                            eventAttributeMap
                        )
                }
            }
        })
    }

    fun getSelectedPosition(): Int = selectedPosition

    class ExistingUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarImage: RoundCornerImageInExistingUser =
            itemView.findViewById(ViewIds.userimage)
        val nameView: TextView = itemView.findViewById(ViewIds.tvUserName)
        val phoneView: TextView = itemView.findViewById(ViewIds.tvEuPhoneNumber)
        val appsView: TextView = itemView.findViewById(ViewIds.tvAppsName)


    }
}

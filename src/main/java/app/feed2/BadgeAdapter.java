/*
 * Shows a grid of achievement badges and lets the user collect and share them. The adapter gets
 * its list and image base URL through BadgeAdapterBuilder, which requires a list before build.
 * Each row's look and click action depend on the badge's status. Status 1 rows open the share
 * screen when tapped. Status 2 rows show the remaining points and send a collect request, and a
 * successful request also opens the share screen. Any other status leaves the row inert. The share
 * screen and the bound image both take their URL from imageBaseUrl followed by the badge key and
 * ".png".
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NewsUtils;
import app.util.SessionManager;

import com.normeno.rc.newsic.activity.BadgeShareActivity;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.SingleBadgesData;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import okhttp3.ResponseBody;

public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder> {

    /**
     * Static, so one API service instance is shared by every adapter; collectBadge sends its
     * request through it.
     */
    public static APIService apiService = RetrofitClient.getAPIService();
    /**
     * Held weakly and read only to pass the activity to the analytics logger when a row is
     * clicked.
     */
    WeakReference<FragmentActivity> activityRef;
    private List<SingleBadgesData> badges;
    private Context context;
    public String imageBaseUrl;

    public BadgeAdapter(Context context, FragmentActivity activity) {
        this.context = context;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Sends the collect request for one badge with the session's auth token and the badge key. The
     * holder's spinner is shown until either callback hides it. A successful HTTP status goes
     * straight to shareBadge. An unsuccessful reply shows a generic error toast, and a transport
     * failure shows the no-internet toast.
     */
    private void collectBadge(SingleBadgesData data, BadgeViewHolder holder) {
        holder.progressBar.setVisibility(View.VISIBLE);

        apiService.collectBadge(SessionManager.getInstance(context).getAuthToken(context), data.getKey()).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                  Response<ResponseBody> response) {
                        holder.progressBar.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            shareBadge(data);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.quiz_play_fragment_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        holder.progressBar.setVisibility(View.GONE);

                        Toast.makeText(context, context.getResources().getString(R.string.network_state_item_no_internet_msg), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    private void shareBadge(SingleBadgesData data) {
        // With base URL B and key "k1" the extra is B followed by "k1.png"; this matches the URL
        // that onBindViewHolder loads into the avatar.
        String imageUrl = imageBaseUrl + data.getKey() + ".png";

        Intent intent = new Intent(context, BadgeShareActivity.class);
        intent.putExtra("imageUrl", imageUrl);

        // English users get the badge's own name and raw section text, e.g. "Reader (read)". Other
        // languages use getName_bn with the localized section label, and a section other than
        // quiz, read or write adds no badgeName extra at all.
        if (NewsUtils.getLanguage(context).equals("en")) {
            intent.putExtra("badgeName", data.getName() + " (" + data.getSection() + ")");
        } else {
            if (data.getSection().equals("quiz"))
                intent.putExtra("badgeName", data.getName_bn() + " (" + context.getResources().getString(R.string.bottom_navbar_quiz) + ")");
            else if (data.getSection().equals("read"))
                intent.putExtra("badgeName", data.getName_bn() + " (" + context.getResources().getString(R.string.read) + ")");
            else if (data.getSection().equals("write"))
                intent.putExtra("badgeName", data.getName_bn() + " (" + context.getResources().getString(R.string.write) + ")");
        }

        // Status is passed on as the badge object holds it at call time.
        intent.putExtra("status", data.getStatus());
        context.startActivity(intent);
    }


    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_badge_layout, parent, false);


        return new BadgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, final int position) {
        // Recycled holders keep the state of their previous badge, so every control is first reset
        // to a disabled, hidden, listener-free baseline. Only the branch for this badge's status
        // turns parts back on.
        holder.collectedText.setEnabled(false);
        holder.collectedText.setOnClickListener(null);
        holder.progressBar.setVisibility(View.GONE);
        holder.badgeView.setEnabled(false);
        holder.pointsText.setVisibility(View.GONE);
        holder.badgeIcon.setVisibility(View.GONE);

        // Status 1 means already collected: the whole badge becomes tappable and shares it, and
        // the label reads "collected" at 11sp.
        if (badges.get(position).getStatus() == 1) {

            holder.collectedText.setEnabled(true);
            holder.badgeView.setEnabled(true);
            holder.collectedText.setText(context.getResources().getString(R.string.collected));

            holder.collectedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            // The listener reads badges.get(position) at tap time, using the position captured at
            // bind rather than the object bound now.
            holder.badgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NewsUtils.logFirebaseAndMixpanelEvent(activityRef.get(), "SOURCE", "SOURCE", "SOURCE_BADGE_SUCCESS");

                    shareBadge(badges.get(position));
                }
            });



        } else if (badges.get(position).getStatus() == 2) {
            // Status 2 means ready to collect. Only the label is clickable; the badge itself stays
            // disabled, and name and section switch to the alternate text colour.
            holder.badgeView.setEnabled(false);
            holder.collectedText.setEnabled(true);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.fontMojo));
            holder.sectionText.setTextColor(context.getResources().getColor(R.color.fontMojo));
            holder.collectedText.setTextColor(context.getResources().getColor(R.color.collect));
            holder.collectedText.setBackground(context.getResources().getDrawable(R.drawable.background_rank_badge_available));


            holder.collectedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.logFirebaseAndMixpanelEvent(activityRef.get(), "SOURCE", "SOURCE", "SOURCE_BADGE_GET_REQUEST");
                    // Passes this holder so the request can show and hide its progress bar.
                    collectBadge(badges.get(position), holder);


                }
            });

            holder.pointsText.setVisibility(View.VISIBLE);
            holder.badgeIcon.setVisibility(View.VISIBLE);
            // Remaining points are total minus collected; e.g. total 50 and collected 30 put 20
            // into the badgePoint format string.
            holder.pointsText.setText(context.getResources().
                    getString(R.string.badgePoint, badges.get(position).getTotal()

                            - badges.get(position).getCollected()));
        }

        // Same language rule as in shareBadge: English shows the raw name and section text, while
        // any other language shows the getName_bn name and a localized label for quiz, read or
        // write.
        if (NewsUtils.getLanguage(context).equals("en")) {
            holder.nameText.setText(badges.get(position).getName());
            holder.sectionText.setText(badges.get(position).getSection());
        } else {


            holder.nameText.setText(badges.get(position).getName_bn());

            if (badges.get(position).getSection().equals("quiz"))
                holder.sectionText.setText(context.getResources().getString(R.string.bottom_navbar_quiz));
            else if (badges.get(position).getSection().equals("read"))
                holder.sectionText.setText(context.getResources().getString(R.string.read));
            else if (badges.get(position).getSection().equals("write"))
                holder.sectionText.setText(context.getResources().getString(R.string.write));

        }

        String imageUrl;
        // A badge without a key gives Picasso a null URL. fit() scales the loaded image to the
        // avatar view's size, and a failed load shows the default image.
        if (badges.get(position) != null) {
            if (badges.get(position).getKey() != null)
                imageUrl = imageBaseUrl + badges.get(position).getKey() + ".png";
            else
                imageUrl = null;

            Picasso.get().load(imageUrl).fit().error(context.getResources().getDrawable(R.drawable.defult_image)).into(holder.avatarView);
        }

    }

    @Override
    public int getItemCount() {
        // The list must be set before the adapter is attached; the builder's build enforces that.
        return badges.size();
    }

    /**
     * Replaces the list reference. Pass notify false only when no RecyclerView is observing yet,
     * as build does.
     */
    public void setBadges(List<SingleBadgesData> badges, boolean notify) {
        this.badges = badges;

        if (notify)
            notifyDataSetChanged();
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = "" + imageBaseUrl;
    }

    /**
     * Looks up the row's views once at creation so binds need no further layout searches;
     * pointsText is the view with id player_position.
     */
    public class BadgeViewHolder extends RecyclerView.ViewHolder {

        public TextView sectionText, collectedText, nameText;
        public ImageView avatarView;
        ProgressBar progressBar;
        View badgeView;
        View badgeIcon;
        CustomTextView pointsText;

        public BadgeViewHolder(View view) {
            super(view);
            sectionText = view.findViewById(R.id.section);
            collectedText = view.findViewById(R.id.collected);
            nameText = view.findViewById(R.id.name);
            avatarView = view.findViewById(R.id.avatar);
            progressBar = view.findViewById(R.id.progressBar);
            badgeView = view.findViewById(R.id.badgeView);
            badgeIcon = view.findViewById(R.id.badge);
            pointsText = view.findViewById(R.id.player_position);
        }
    }

    public static class BadgeAdapterBuilder {
        private BadgeAdapter adapter;
        private List<SingleBadgesData> badgeList;
        String baseUrl;

        public BadgeAdapterBuilder(Context cont, FragmentActivity activity) {
            this.adapter = new BadgeAdapter(cont, activity);
        }

        /**
         * Refuses to return an adapter without a list, because getItemCount and onBindViewHolder
         * read badges directly. The list is set without notifying, since the new adapter has no
         * observers yet.
         */
        public BadgeAdapter build() throws Exception {
            if (badgeList == null)
                throw new Exception("datalist not set");


            adapter.setBadges(badgeList, false);


            return this.adapter;
        }

        public BadgeAdapterBuilder setBadgeList(List<SingleBadgesData> list) {
            this.badgeList = list;
            return this;
        }

        /**
         * Forwards the URL to the adapter at once rather than in build, so it can be called before
         * or after setBadgeList.
         */
        public BadgeAdapterBuilder setBaseUrl(String url) {
            this.baseUrl = "" + url;
            adapter.setImageBaseUrl(baseUrl);
            return this;
        }
    }
}

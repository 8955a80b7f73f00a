/*
 * Shows leaderboard entries as rows with a rank label, name, score and circular avatar, and
 * tapping a row opens that player's profile screen through the hosting MainActivity. The score
 * list reaches the adapter in one of two ways: the builder stores it before the adapter is handed
 * out, and updateList swaps it later and redraws every row. Rank labels are offset from the list
 * index, so index 0 becomes rank 4. The context given to the constructor is cast to MainActivity
 * on every profile click, so it must be that activity.
 */
package app.feed2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.MojoLeaderboardResponse;

import app.feed.SourceFragment;
import app.util.BadgeNavigationListener;
import app.util.NewsUtils;

import java.util.List;

import normeno.news.R;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> implements BadgeNavigationListener {


    /**
     * Stays null until setScores runs, and getItemCount dereferences it, so the adapter must come
     * from build() or get updateList before RecyclerView asks for its size.
     */
    private List<MojoLeaderboardResponse> scores;

    private Context context;

    private FirebaseAnalytics analytics;

    public LeaderboardAdapter(Context ctx) {
        context = ctx;
    }

    public static APIService apiService = RetrofitClient.getAPIService();


    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        public TextView points;
        public TextView playerPosition;
        public TextView name;
        public CircleImageView avatar;
        public View fullView;

        public LeaderboardViewHolder(View itemView) {
            super(itemView);

            points = itemView.findViewById(R.id.points);
            playerPosition = itemView.findViewById(R.id.player_position);
            name = itemView.findViewById(R.id.name);
            avatar = itemView.findViewById(R.id.avatar);
            fullView = itemView.findViewById(R.id.mojoLeaderFullView);
        }

    }


    /**
     * The id is narrowed to int by the cast before being handed to showProfile.
     */
    private void onPlayerClick(MojoLeaderboardResponse user) {
        showProfile((int) user.getId());
    }

    /**
     * Callers pass false only from the builder, before any view shows the data, and true from
     * updateList, where every visible row must be redrawn.
     */
    private void setScores(List<MojoLeaderboardResponse> scores, boolean ismNotify) {
        this.scores = scores;
        if (ismNotify) notifyDataSetChanged();
    }

    /**
     * Each click creates a new SourceFragment and hands it, together with the id, to
     * MainActivity.showSourceScreen; a context that is not a MainActivity throws
     * ClassCastException here. The null return only satisfies the Void return type.
     */
    @Override
    public Void showProfile(int Id) {
        SourceFragment profileFragment = new SourceFragment();
        ((MainActivity) context).showSourceScreen(profileFragment, Id);
        return null;
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mojo_leader_layout, parent, false);

        return new LeaderboardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LeaderboardViewHolder holder, final int position) {
        analytics = FirebaseAnalytics.getInstance(context);

        // Ranks shown here start at 4
        holder.playerPosition.setText(context.getResources().getString(R.string.dateForText, position + 4));
        holder.name.setText(scores.get(position).getName());
        holder.points.setText(context.getResources().getString(R.string.dateForText, ((scores.get(position).getScore()))));
        // The listener keeps the bind-time position and reads scores at click time, so it looks up
        // whatever list is current at that index; each rebind replaces the listener.
        holder.fullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayerClick(scores.get(position));
            }
        });

        // The avatar URL is the image value with "_lg.png" appended, for example "abc" becomes
        // "abc_lg.png". With no image a null URL is passed along with the player's name, at a size
        // of 70 by 70.
        if (scores.get(position) != null) {
            String image = scores.get(position).getImage() != null ? scores.get(position).getImage() + "_lg.png" : null;
            NewsUtils.loadCircleImage(context, image, scores.get(position).getName(), holder.avatar, 70, 70);
        }


    }

    /**
     * Holds the data until build() hands it to the adapter that the builder's constructor created,
     * so every build() call on one builder returns that same adapter.
     */
    public static class LeaderboardAdapterBuilder {

        private LeaderboardAdapter adapter;

        private List<MojoLeaderboardResponse> data;

        public LeaderboardAdapterBuilder(Context ctx) {
            adapter = new LeaderboardAdapter(ctx);
        }

        public LeaderboardAdapterBuilder setData(List<MojoLeaderboardResponse> data) {
            this.data = data;
            return this;
        }

        public LeaderboardAdapter build() throws Exception {

            // Only a null list is rejected; an empty list builds an adapter that shows no rows.
            if (data == null) {
                throw new Exception("datalist not set");
            }
            // No notify is needed because the adapter has not yet been attached to a RecyclerView.
            adapter.setScores(data, false);
            return adapter;
        }


    }

    /**
     * Replaces the list reference itself rather than copying it, then rebinds every row.
     */
    public void updateList(List<MojoLeaderboardResponse> updatedData) {
        setScores(updatedData, true);
    }


    @Override
    public int getItemCount() {
        return scores.size();
    }
}

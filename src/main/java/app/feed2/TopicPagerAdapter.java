/*
 * Supplies one fragment per topic for a paged source view, and takes tab titles and custom tab
 * views from the same topic list. The page count equals the list size. getItem builds a
 * SeeAllFragment for the source and the page's topic id, except that an own profile's first page
 * is a SourceInfoFragment.
 */
package app.feed2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.feed.SeeAllFragment;
import app.feed.SourceInfoFragment;
import app.util.NewsUtils;

import com.normeno.rc.newsic.data.Topic;

import java.util.List;

import normeno.news.R;

public class TopicPagerAdapter extends FragmentStatePagerAdapter {

    private List<Topic> topics;
    private int sourceId;
    final int offscreenLimit = 9;
    private Context context;
    public boolean ownProfile=false;

    public TopicPagerAdapter(FragmentManager fm, Context context, List<Topic> topics, int sourceId, boolean ownProfile) {
        super(fm);
        this.context = context;
        this.topics = topics;
        this.sourceId = sourceId;
        this.ownProfile=ownProfile;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
            // With ownProfile, page 0 is the info page and topics.get(0) supplies only its title.
            // Pages 1 and 2 then get a hand-built Bundle, and later pages come from
            // SeeAllFragment.newInstance with the same four values. Without ownProfile, the
            // hand-built Bundle covers pages 0 and 1.
            if(ownProfile){
                if(position==0){
                    return new SourceInfoFragment();
                }else
                if(position==1|position==2){
                    Bundle b = new Bundle();
                    b.putInt("sourceID",sourceId);  //pass it to fragment
                    b.putInt("categoryID", topics.get(position).getId());
                    b.putBoolean("isSourceFragment",true);
                    b.putBoolean("isOwnProfile",ownProfile);
                    SeeAllFragment chF = new SeeAllFragment();
                    chF.setArguments(b);
                    return chF;
                }else{
                    return SeeAllFragment.newInstance(sourceId,topics.get(position).getId(),true,ownProfile);
                }
            }else{
                if(position==0|position==1){
                    Bundle b = new Bundle();
                    b.putInt("sourceID",sourceId);  //pass it to fragment
                    b.putInt("categoryID", topics.get(position).getId());
                    b.putBoolean("isSourceFragment",true);
                    b.putBoolean("isOwnProfile",ownProfile);
                    SeeAllFragment chF = new SeeAllFragment();
                    chF.setArguments(b);
                    return chF;
                }else{
                    return SeeAllFragment.newInstance(sourceId,topics.get(position).getId(),true,ownProfile);
                }
            }


    }

    public View getTabView(int position) {
        // Inflated without a parent, so the root's layout_ attributes are not turned into layout
        // params here.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tabTextView = (TextView) v.findViewById(R.id.tab);

        String language = NewsUtils.getLanguage(context);

        // Tabs follow the current language, using getNameBn in Bangla, while getPageTitle always
        // returns getName.
        if (language.equals("bn")) {
            tabTextView.setText(topics.get(position).getNameBn());
        } else {
            tabTextView.setText(topics.get(position).getName());
        }
        return v;
    }

}

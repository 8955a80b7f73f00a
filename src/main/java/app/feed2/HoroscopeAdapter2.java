/*
 * Shows horoscope entries in a RecyclerView, one card per HoroscopeData item. onCreateViewHolder
 * inflates the item layout, and the holder caches its child views. onBindViewHolder then fills in
 * the sign's name, icon and date range, the text, direction, number and colour tints, and one bar
 * from each of four pairs. Recycled holders keep whatever a previous bind left, so each bind
 * resets backgrounds, line limits, visibility and click listeners before applying the item.
 * Position 0 is shown expanded, and the other positions start collapsed and toggle when their text
 * is tapped.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.HoroscopeData;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.List;

import normeno.news.R;

public class HoroscopeAdapter2 extends RecyclerView.Adapter<HoroscopeAdapter2.HoroscopeViewHolder>{
    private Context context;
    /**
     * Static, so every adapter instance shares one client, created when the class is first loaded.
     */
    public static APIService apiService = RetrofitClient.getAPIService();
    /**
     * The caller's list is kept by reference and read on each bind and count. A caller that
     * changes it must notify the adapter.
     */
    private List<HoroscopeData> horoscopes;


    public HoroscopeAdapter2(Context context, List<HoroscopeData> horoscopes){
        this.context = context;
        this.horoscopes = horoscopes;
    }

    /**
     * Being a non-static inner class, each holder keeps a reference to its adapter. The bar views
     * come in pairs per category, and onBindViewHolder shows exactly one of each pair.
     */
    public class HoroscopeViewHolder extends RecyclerView.ViewHolder{

        public ImageView horoscopeImage;
        public TextView horoscopeName, timePeriod, horoscopeDetail,
                direction,number,color;
        private final View wealthBar1,wealthBar2, relationBar1,relationBar2,
                familyBar1,familyBar2, jobBar1,jobBar2, cardContainer;

        public HoroscopeViewHolder(View view){
            super(view);

            horoscopeImage = view.findViewById(R.id.horoscopeImage);
            horoscopeName = view.findViewById(R.id.horoscopeName);
            timePeriod = view.findViewById(R.id.timePeriod);
            horoscopeDetail = view.findViewById(R.id.horoscopeDetail);
            direction = view.findViewById(R.id.direction);
            number = view.findViewById(R.id.number);
            color = view.findViewById(R.id.color);

            wealthBar1 = view.findViewById(R.id.layourForProgress1_1);
            wealthBar2 = view.findViewById(R.id.layourForProgress1_2);

            relationBar1 = view.findViewById(R.id.layourForProgress2_1);
            relationBar2 = view.findViewById(R.id.layourForProgress2_2);

            familyBar1 = view.findViewById(R.id.layourForProgress3_1);
            familyBar2 = view.findViewById(R.id.layourForProgress3_2);

            jobBar1 = view.findViewById(R.id.layourForProgress4_1);
            jobBar2 = view.findViewById(R.id.layourForProgress4_2);
            cardContainer = view.findViewById(R.id.cardContainer);

        }
    }

    /**
     * Uses the detail text's ellipsize setting as the collapsed flag. When it is non-null, the
     * method clears it, lifts the line limit and reveals number, colour and direction. Otherwise
     * it restores three lines with an end ellipsis and hides them again.
     */
    private static void toggleEllipsis(HoroscopeViewHolder holder, View view) {
        if (holder.horoscopeDetail.getEllipsize() != null) {

            holder.horoscopeDetail.setEllipsize(null);
            holder.horoscopeDetail.setMaxLines(Integer.MAX_VALUE);
            holder.number.setVisibility(View.VISIBLE);
            holder.color.setVisibility(View.VISIBLE);
            holder.direction.setVisibility(View.VISIBLE);
        } else {
            holder.horoscopeDetail.setMaxLines(3);
            holder.horoscopeDetail.setEllipsize(TextUtils.TruncateAt.END);
            holder.number.setVisibility(View.GONE);
            holder.color.setVisibility(View.GONE);
            holder.direction.setVisibility(View.GONE);
        }

    }

    /**
     * Matching is exact and case-sensitive on lower-case English names. An unrecognised string
     * leaves the recycled holder's previous name, icon and dates in place, and a null string
     * throws on equals.
     */
    public void setZodiacSign(HoroscopeViewHolder holder, String zodiacSign){

        if(zodiacSign.equals("sagittarius")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.SAGITTARIUS));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_sagittarus));
            holder.timePeriod.setText(context.getResources().getString(R.string.SAGITTARIUS_DATE));
        }else if(zodiacSign.equals("capricorn")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.CAPRICORN));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_capricorn));
            holder.timePeriod.setText(context.getResources().getString(R.string.CAPRICORN_DATE));
        }else if (zodiacSign.equals("aquarius")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.AQUARIUS));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_aquarius));
            holder.timePeriod.setText(context.getResources().getString(R.string.AQUARIUS_DATE));
        }else if(zodiacSign.equals("pisces")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.PISCES));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pisces));
            holder.timePeriod.setText(context.getResources().getString(R.string.PISCES_DATE));
        }else if(zodiacSign.equals("aries")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.ARIES));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_aries));
            holder.timePeriod.setText(context.getResources().getString(R.string.ARIES_DATE));
        }else if (zodiacSign.equals("taurus")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.TAURUS));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_taurus));
            holder.timePeriod.setText(context.getResources().getString(R.string.TAURUS_DATE));
        }else if (zodiacSign.equals("gemini")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.GEMINI));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gemini));
            holder.timePeriod.setText(context.getResources().getString(R.string.GEMINI_DATE));
        }else if (zodiacSign.equals("cancer")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.CANCER));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cancer));
            holder.timePeriod.setText(context.getResources().getString(R.string.CANCER_DATE));
        }else if (zodiacSign.equals("leo")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.LEO));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_leo));
            holder.timePeriod.setText(context.getResources().getString(R.string.LEO_DATE));
        }else if (zodiacSign.equals("virgo")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.VIRGO));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_virgo));
            holder.timePeriod.setText(context.getResources().getString(R.string.VIRGO_DATE));
        }else if (zodiacSign.equals("libra")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.LIBRA));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_libra));
            holder.timePeriod.setText(context.getResources().getString(R.string.LIBRA_DATE));
        }else if(zodiacSign.equals("scorpio")){
            holder.horoscopeName.setText(context.getResources().getString(R.string.SCORPIO));
            holder.horoscopeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_scorpio));
            holder.timePeriod.setText(context.getResources().getString(R.string.SCORPIO_DATE));
        }

    }

    @Override
    public void onBindViewHolder(final HoroscopeViewHolder holder, final int position) {

        //set zodiac sign
        setZodiacSign(holder, horoscopes.get(position).getType());

        holder.horoscopeDetail.setText(horoscopes.get(position).getText()); //set the horoscope text

        //set direction
        holder.direction.setText(horoscopes.get(position).getDirection());

        //set number
        holder.number.setText(horoscopes.get(position).getNumber());

        //set backgrounds for color, direction, number
        holder.color.setBackgroundResource(R.drawable.background_of_list_item_topic_file_horoscope_bottom_background);
        // Backgrounds are set from resources on every bind, so the mutated tint layers below start
        // fresh instead of keeping a previous item's colours.
        holder.direction.setBackgroundResource(R.drawable.background_of_list_item_topic_file_horoscope_bottom_background_white);
        holder.number.setBackgroundResource(R.drawable.background_of_list_item_topic_file_horoscope_bottom_background_white);

        //set background color for the horoscope bottom section
        LayerDrawable ld = (LayerDrawable) holder.color.getBackground().mutate();
        // ld was mutated, so these layers belong to this view alone and tinting them leaves other
        // views using the same resource untouched. The casts require these layer ids to be
        // GradientDrawable layers, and a missing id returns null and fails at setColor.
        GradientDrawable gd1 = (GradientDrawable) ld.findDrawableByLayerId(R.id.gradientDrawble1);
        GradientDrawable gd2 = (GradientDrawable) ld.findDrawableByLayerId(R.id.gradientDrawble2);
        // getColor must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB. Any
        // other string throws IllegalArgumentException.
        gd1.setColor(Color.parseColor(horoscopes.get(position).getColor()));
        gd2.setColor(Color.parseColor(horoscopes.get(position).getColor()));


        // The card background and line limit are reset before the branch, so neither carries over
        // from the position this holder showed before.
        holder.cardContainer.setBackgroundResource(R.drawable.background_of_list_item_topic_file_horoscope);
        holder.horoscopeDetail.setMaxLines(Integer.MAX_VALUE);
        // The first card keeps unlimited lines, so the end ellipsis set here does not shorten its
        // text, and its tap listener is not toggleEllipsis.
        if(position == 0){
           //first card: change the sub-layers color and show everything.
            LayerDrawable layerDrawable1 = (LayerDrawable)holder.cardContainer.getBackground().mutate();
            GradientDrawable gradientDrawable2 = (GradientDrawable)layerDrawable1.findDrawableByLayerId(R.id.outer);
            GradientDrawable gradientDrawable3 = (GradientDrawable)layerDrawable1.findDrawableByLayerId(R.id.inner);
            // parseColor reads an eight-digit string with alpha first, so both layers get the same
            // translucent tint.
            gradientDrawable2.setColor(Color.parseColor("#36c8e8e5"));
            gradientDrawable3.setColor(Color.parseColor("#36c8e8e5"));

            holder.horoscopeDetail.setMaxLines(Integer.MAX_VALUE);
            holder.horoscopeDetail.setEllipsize(TextUtils.TruncateAt.END);
            holder.number.setVisibility(View.VISIBLE);
            holder.color.setVisibility(View.VISIBLE);
            holder.direction.setVisibility(View.VISIBLE);

            holder.horoscopeDetail.setOnClickListener(view -> onHoroscopeClick(view));

        }else{
            // The other cards take their tints from colour resources and start collapsed to three
            // lines. A tap calls toggleEllipsis, which finds ellipsize set and expands the card.
            LayerDrawable layerDrawable1 = (LayerDrawable)holder.cardContainer.getBackground().mutate();
            GradientDrawable gradientDrawable2 = (GradientDrawable)layerDrawable1.findDrawableByLayerId(R.id.outer);
            GradientDrawable gradientDrawable3 = (GradientDrawable)layerDrawable1.findDrawableByLayerId(R.id.inner);
            gradientDrawable2.setColor(context.getResources().getColor(R.color.outterHoroscope));
            gradientDrawable3.setColor(context.getResources().getColor(R.color.innerHoroscope));

            holder.horoscopeDetail.setMaxLines(3);
            holder.horoscopeDetail.setEllipsize(TextUtils.TruncateAt.END);
            holder.number.setVisibility(View.GONE);
            holder.color.setVisibility(View.GONE);
            holder.direction.setVisibility(View.GONE);
            holder.horoscopeDetail.setOnClickListener(view -> toggleEllipsis(holder, view));
        }

        // The direction and number backgrounds were reset above, so the mutated first layer takes
        // this item's colour on each bind.
        GradientDrawable layerDrawable2 =((GradientDrawable)((LayerDrawable)holder.direction.getBackground().mutate()).findDrawableByLayerId(R.id.gradientDrawble1));
        layerDrawable2.setColor(Color.parseColor(horoscopes.get(position).getColor()));

        GradientDrawable layerDrawable3 =((GradientDrawable)((LayerDrawable)holder.number.getBackground().mutate()).findDrawableByLayerId(R.id.gradientDrawble1));
        layerDrawable3.setColor(Color.parseColor(horoscopes.get(position).getColor()));



        // All eight bars are hidden first, and the branches below then show exactly one bar per
        // category. A recycled holder therefore never mixes bars from two items.
        holder.wealthBar1.setVisibility(View.GONE);
        holder.wealthBar2.setVisibility(View.GONE);
        holder.relationBar1.setVisibility(View.GONE);
        holder.relationBar2.setVisibility(View.GONE);
        holder.familyBar1.setVisibility(View.GONE);
        holder.familyBar2.setVisibility(View.GONE);
        holder.jobBar1.setVisibility(View.GONE);
        holder.jobBar2.setVisibility(View.GONE);


        //set the levels of the progress bars
        if(horoscopes.get(position).getWealth()<=5){
            holder.wealthBar1.getBackground().setLevel(horoscopes.get(position).getWealth()*100* 10);
            holder.wealthBar1.setVisibility(View.VISIBLE);
        }else if(horoscopes.get(position).getWealth()>5) {
            holder.wealthBar2.getBackground().setLevel(horoscopes.get(position).getWealth()*100 * 10);
            holder.wealthBar2.setVisibility(View.VISIBLE);
        }

        if(horoscopes.get(position).getRelation()<=5){
            holder.relationBar1.getBackground().setLevel(horoscopes.get(position).getRelation()*100* 10);
            holder.relationBar1.setVisibility(View.VISIBLE);
        }else if (horoscopes.get(position).getRelation()>5){
            holder.relationBar2.setVisibility(View.VISIBLE);
            holder.relationBar2.getBackground().setLevel(horoscopes.get(position).getRelation()*100* 10);
        }

        // Family and job split on a strict less-than, so a score of exactly 5 goes to the second
        // bar. For wealth and relation, 5 stays on the first bar.
        if(horoscopes.get(position).getFamily()<5){
            holder.familyBar1.setVisibility(View.VISIBLE);
            holder.familyBar1.getBackground().setLevel(horoscopes.get(position).getFamily()*100* 10);
        }else{
            holder.familyBar2.setVisibility(View.VISIBLE);
            holder.familyBar2.getBackground().setLevel(horoscopes.get(position).getFamily()*100* 10);
        }

        if(horoscopes.get(position).getJob()<5){
            holder.jobBar1.setVisibility(View.VISIBLE);
            holder.jobBar1.getBackground().setLevel(horoscopes.get(position).getJob()*100* 10);
        }else{
            holder.jobBar2.setVisibility(View.VISIBLE);
            holder.jobBar2.getBackground().setLevel(horoscopes.get(position).getJob()*100* 10);
        }



    }

    @Override
    public HoroscopeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent supplies layout params, and attachToRoot is false because
        // RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_horoscope_item, parent, false);
        return new HoroscopeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list.
        return horoscopes.size();
    }


    private static void onHoroscopeClick(View view) {


    }

}

/*
 * Shows a Ramadan timetable with one row per day: the day number, date, weekday, sehri time and
 * iftar time. The row whose day number equals currentRamadan is highlighted. The adapter's fixed
 * sehri and iftar minute offsets are passed to each bind, and NewsUtils.addMinutesToTime adds them
 * to the listed times. Numbers, month and weekday appear in English when the app language is en
 * and in Bengali otherwise. The view holder saves its original colors and background so a recycled
 * highlighted row can be restored.
 */
package app.feed2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NewsUtils;

import com.normeno.rc.newsic.data.Ramadan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import normeno.news.R;

public class RamadanAdapter extends RecyclerView.Adapter<RamadanAdapter.RamadanViewHolder> {
    /**
     * Day number to highlight; each entry's getRamadan value is compared with it.
     */
    private final int currentRamadan;
    private final int iftarOffset;
    private final List<Ramadan> schedule;
    private final int sehriOffset;

    public static class RamadanViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        TextView dateText;
        TextView dayText;
        TextView iftarText;
        TextView sehriText;
        ColorStateList countColors, dateColors, dayColors, sehriColors, iftarColors;
        Drawable defaultBackground;

        public RamadanViewHolder(View itemView) {
            super(itemView);
            this.countText = (TextView) itemView.findViewById(R.id.ramadan_count);
            this.dateText = (TextView) itemView.findViewById(R.id.ramadan_date);
            this.dayText = (TextView) itemView.findViewById(R.id.ramadan_day);
            this.sehriText = (TextView) itemView.findViewById(R.id.ramadan_sehri);
            this.iftarText = (TextView) itemView.findViewById(R.id.ramadan_iftar);
            // Captured at creation, before any highlight, so onBindViewHolder can put back the
            // layout's own colors and background.
            this.countColors = this.countText.getTextColors();
            this.dateColors = this.dateText.getTextColors();
            this.dayColors = this.dayText.getTextColors();
            this.sehriColors = this.sehriText.getTextColors();
            this.iftarColors = this.iftarText.getTextColors();
            this.defaultBackground = itemView.getBackground();
        }

        /**
         * Parses a dd-MM-yyyy string and returns the short weekday in upper case, so a Sunday
         * gives SUN. An unparseable string returns an empty string.
         */
        private String getDayOfWeek(String inputDate) {
            String dayOfWeek = "";
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                Date date = df.parse(inputDate);
                if (date != null) {
                    c.setTime(date);
                    // field 7 = DAY_OF_WEEK, style 1 = SHORT (e.g. "Sun")
                    dayOfWeek = c.getDisplayName(7, 1, Locale.US);
                    Objects.requireNonNull(dayOfWeek);
                    dayOfWeek = dayOfWeek.toUpperCase();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return dayOfWeek;
        }

        /**
         * Maps the seven upper-case short names from getDayOfWeek to Bengali labels. Anything
         * else, including the empty string from a failed parse, gives an empty string.
         */
        private String translateDayToBangla(String day) {
            if (day.equals("SUN")) {
                return "রবি";
            }
            if (day.equals("MON")) {
                return "সোম";
            }
            if (day.equals("TUE")) {
                return "মঙ্গল";
            }
            if (day.equals("WED")) {
                return "বুধ";
            }
            if (day.equals("THU")) {
                return "বৃহস্পতি";
            }
            if (day.equals("FRI")) {
                return "শুক্র";
            }
            if (day.equals("SAT")) {
                return "শনি";
            }
            return "";
        }

        public void bind(Ramadan ramadan, int sehriOffset, int iftarOffset) {
            String lang = NewsUtils.getLanguage(this.countText.getContext());
            // The count is converted to Bengali digits for every language other than en.
            String ramadanDay = Integer.toString(ramadan.getRamadan());
            if (!lang.equals("en")) {
                ramadanDay = NewsUtils.toBengaliDigits(ramadanDay);
            }
            this.countText.setText(ramadanDay);
            String reverseDate = ramadan.getDate();
            // The date must be in dd-MM-yyyy form: the first field is the day shown and the second
            // picks the month.
            String[] splitDate = reverseDate.split("-");
            String date = splitDate[0];
            if (!lang.equals("en")) {
                date = NewsUtils.toBengaliDigits(date);
            }
            // Only month field 04 shows April; 05 or any other value shows May.
            String month = splitDate[1].equals("04") ? lang.equals("en") ? "April" : "এপ্রিল" : lang.equals("en") ? "May" : "মে";
            this.dateText.setText(date + " " + month);
            boolean isEnglish = lang.equals("en");
            String day = getDayOfWeek(reverseDate);
            if (!isEnglish) {
                day = translateDayToBangla(day);
            }
            this.dayText.setText(day);
            // The offsets are minutes added to the schedule's times, and the language is passed on
            // for formatting.
            this.sehriText.setText(NewsUtils.addMinutesToTime(ramadan.getSehri(), sehriOffset, lang));
            this.iftarText.setText(NewsUtils.addMinutesToTime(ramadan.getIftar(), iftarOffset, lang));
        }
    }

    public RamadanAdapter(List<Ramadan> schedule, int currentRamadan, int sehriOffset, int iftarOffset) {
        this.schedule = schedule;
        this.currentRamadan = currentRamadan;
        this.sehriOffset = sehriOffset;
        this.iftarOffset = iftarOffset;
    }

    @Override
    public void onBindViewHolder(RamadanViewHolder holder, int position) {
        Ramadan ramadan = this.schedule.get(position);
        // Every bind sets the colors and background one way or the other, so a recycled row never
        // keeps another day's highlight.
        if (ramadan.getRamadan() == this.currentRamadan) {
            holder.countText.setTextColor(Color.parseColor("#30a358"));
            holder.dateText.setTextColor(Color.parseColor("#30a358"));
            holder.dayText.setTextColor(Color.parseColor("#30a358"));
            holder.sehriText.setTextColor(Color.parseColor("#30a358"));
            holder.iftarText.setTextColor(Color.parseColor("#30a358"));
            holder.itemView.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.current_ramadan_row));
        } else {
            holder.countText.setTextColor(holder.countColors);
            holder.dateText.setTextColor(holder.dateColors);
            holder.dayText.setTextColor(holder.dayColors);
            holder.sehriText.setTextColor(holder.sehriColors);
            holder.iftarText.setTextColor(holder.iftarColors);
            holder.itemView.setBackground(holder.defaultBackground);
        }
        holder.bind(ramadan, this.sehriOffset, this.iftarOffset);
    }

    @Override
    public RamadanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RamadanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_ramadan_schedule, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.schedule.size();
    }
}

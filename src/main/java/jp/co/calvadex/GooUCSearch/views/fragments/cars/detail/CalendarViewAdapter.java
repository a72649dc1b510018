/*
 * Binds a list of per-day reservation entries to calendar cells, each showing a weekday label, a
 * day number, an availability text and a selection background. getView reuses or inflates the cell
 * and reads the entry at the position. It maps the day number to a weekday character and colour,
 * trims the day string to its last two digits, and dims days with no remaining slots. It shows the
 * background when the entry's day string equals that of the entry stored by setSelectInfo. That
 * stored selection only takes effect on the next getView call.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusDayinfo;

/**
*  カレンダーの１日用Adapter
*/
public class CalendarViewAdapter extends BaseAdapter {
    /**
     * Backing list of days. When it is null, getCount reports 0.
     */
    ArrayList<ReserveStatusDayinfo> mDayItems = null;
    /**
     * Day whose cell shows the selection background. It is matched by its getDay string rather
     * than by reference, and null means no day is selected.
     */
    ReserveStatusDayinfo mSelectInfo = null;

    private Context mContext;
    public CalendarViewAdapter(ArrayList<ReserveStatusDayinfo> dayItems, Context context) {
        mDayItems = dayItems;
        mContext = context;
    }

    @Override
    public int getCount() {
        if(mDayItems != null) {
            return mDayItems.size();
        }
        return 0;
    }

    @Override
    public ReserveStatusDayinfo getItem(int position) {
        return mDayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish days.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Days with no remaining slots are reported as disabled, so a ListView or GridView does
        // not deliver item clicks for them.
        return (mDayItems.get(position).getRemainderCnt() > 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reservation_calendar_detail_day, null);
        }

        // Week
        TextView weekText = (TextView) convertView.findViewById(R.id.week_text);
        // The colour is reset on every bind because a recycled cell may still carry the blue or
        // red of a weekend day.
        weekText.setTextColor(Color.BLACK);

        // Day
        TextView dayText = (TextView) convertView.findViewById(R.id.day_text);

        // State
        TextView statusText = (TextView) convertView.findViewById(R.id.status_text);

        ReserveStatusDayinfo dayInfo = mDayItems.get(position);

        String weekName = "";
        // Day numbers run from 1 for Monday to 7 for Sunday. Any other value leaves the label
        // empty with black text.
        switch (dayInfo.getDayNo()) {
            case 1:
                weekName = "月";
                break;
            case 2:
                weekName = "火";
                break;
            case 3:
                weekName = "水";
                break;
            case 4:
                weekName = "木";
                break;
            case 5:
                weekName = "金";
                break;
            case 6:
                weekName = "土";
                weekText.setTextColor(Color.BLUE);
                break;
            case 7:
                weekName = "日";
                weekText.setTextColor(Color.RED);
                break;
        }

        weekText.setText(weekName);

        String day = dayInfo.getDay();
        // 末尾2桁を日として使い、先頭の0を除く
        int startPos = day.length() - 2;
        // A value ending in "05" yields "05", and stripping leading zeros then shows "5". A value
        // shorter than two characters gives startPos below zero, so the cell shows an empty
        // string.
        day = (startPos >= 0) ? day.substring(startPos, day.length()) : "";
        dayText.setText(day.replaceFirst("^0+",""));

        // A positive remaining count shows the available text at full opacity; zero or a negative
        // count shows the unavailable text with all three labels at 0.3 alpha.
        if(dayInfo.getRemainderCnt() > 0) {
            statusText.setText(R.string.online_client_ok);
            weekText.setAlpha(1.0f);
            dayText.setAlpha(1.0f);
            statusText.setAlpha(1.0f);
        }else {
            statusText.setText(R.string.online_client_no);
            weekText.setAlpha(0.3f);
            dayText.setAlpha(0.3f);
            statusText.setAlpha(0.3f);
        }

        ImageView selectBackView = (ImageView) convertView.findViewById(R.id.select_back_view);
        // Selection compares day strings, so getDay on this entry must not be null.
        if(mSelectInfo != null && dayInfo.getDay().equals(mSelectInfo.getDay())) {
            selectBackView.setVisibility(View.VISIBLE);
        } else {
            selectBackView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setSelectInfo(ReserveStatusDayinfo info) {
        mSelectInfo = info;
    }
}

/*
 * Grid adapter that draws one reservation-calendar cell for each ReserveStatusDayinfo, showing the
 * weekday, the day of month and whether slots remain. The cell whose day string matches the stored
 * selection is highlighted. Each cell view is inflated once and reused through a ViewHolder kept
 * in its tag. setSelectInfo only stores the selection, so the grid has to be redrawn (for example
 * with notifyDataSetChanged) before the highlight moves.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusDayinfo;

public class ShopDetailCalendarViewAdapter extends BaseAdapter {
    private ArrayList<ReserveStatusDayinfo> mDayItems = null;
    private Context mContext;
    private int mDateWidth;
    private ReserveStatusDayinfo mSelectInfo = null;
    /**
     * Subtracted from the column width given to the constructor to size each cell's container.
     * Example: a width of 100 px gives a 90 px cell.
     */
    private final int PADDING_COLUMN = 10;

    ShopDetailCalendarViewAdapter(ArrayList<ReserveStatusDayinfo> dayinfos, Context context,
                                         int width) {
        mDayItems = dayinfos;
        mContext = context;
        this.mDateWidth = width;
    }

    @Override
    public int getCount() {
        // A null day list yields an empty grid.
        if (mDayItems != null) {
            return mDayItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return mDayItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ReserveStatusDayinfo dayinfo = mDayItems.get(i);

        ViewHolder holder;
        // Recycled views reuse their holder, so its width and default colors are set only at
        // inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_detail_reservation_calendar, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.updateView(dayinfo);

        return convertView;
    }

    void setSelectInfo(ReserveStatusDayinfo dayCell) {
        this.mSelectInfo = dayCell;
    }

    private class ViewHolder {
        private TextView tvWeek;
        private ColorStateList defaultWeekColors;
        private TextView tvDay;
        private TextView tvStatus;
        private RelativeLayout rlContain;

        public ViewHolder(View view) {
            tvWeek = view.findViewById(R.id.tv_week);
            // Saves the layout's default weekday color so that a reused cell is reset before a
            // Saturday or Sunday color is applied.
            defaultWeekColors = tvWeek.getTextColors();
            tvDay = view.findViewById(R.id.tv_day);
            tvStatus = view.findViewById(R.id.tv_status);
            rlContain = view.findViewById(R.id.rl_container);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlContain.getLayoutParams();
            // The width is applied once when the cell is inflated; reused cells keep it.
            layoutParams.width = mDateWidth - PADDING_COLUMN;
            rlContain.setLayoutParams(layoutParams);
        }

        public void updateView(ReserveStatusDayinfo dayinfo) {
            String weekValue = "";
            // 曜日の判定（1:月曜日 〜 7:日曜日）
            tvWeek.setTextColor(defaultWeekColors);
            // Day numbers outside 1 to 7 leave the weekday text empty.
            switch (dayinfo.getDayNo()) {
                case 1:
                    weekValue = "月";
                    break;

                case 2:
                    weekValue = "火";
                    break;

                case 3:
                    weekValue = "水";
                    break;

                case 4:
                    weekValue = "木";
                    break;

                case 5:
                    weekValue = "金";
                    break;

                case 6:
                    weekValue = "土";
                    tvWeek.setTextColor(ContextCompat.getColor(tvWeek.getContext(),R.color.textview_selected_background_color ));
                    break;

                case 7:
                    weekValue = "日";
                    tvWeek.setTextColor(ContextCompat.getColor(tvWeek.getContext(),R.color.pink ));
                    break;
            }

            // 週の表示
            this.tvWeek.setText(weekValue);

            // 日の表示
            String day = dayinfo.getDay();
            // Keeps the last two characters of the day string and strips leading zeros. Example:
            // "xx07" becomes "07", then "7". A string shorter than two characters shows nothing.
            int length = day.length();
            int index = length - 2;

            String dayStr = "";
            if (index >= 0) {
                dayStr = day.substring(index, length);
            }
            dayStr = dayStr.replaceFirst("^0+","");

            this.tvDay.setText(dayStr);

            //ステータスの表示
            if (dayinfo.getRemainderCnt() > 0) {
                this.tvStatus.setText(R.string.online_client_ok);
                this.tvWeek.setAlpha(1f);
                this.tvDay.setAlpha(1f);
                this.tvStatus.setAlpha(1f);
                this.tvStatus.setTextColor(ContextCompat.getColor(tvWeek.getContext(), R.color.red2));
            } else {
                this.tvStatus.setText(R.string.online_client_no);
                this.tvWeek.setAlpha(0.3f);
                this.tvDay.setAlpha(0.3f);
                this.tvStatus.setAlpha(0.3f);
                this.tvStatus.setTextColor(ContextCompat.getColor(tvWeek.getContext(), R.color.darkgray));
            }

            // 背景の表示
            if (mSelectInfo != null && dayinfo.getDay().equals(mSelectInfo.getDay())) {
                // 選択された
                this.rlContain.setBackgroundResource(R.drawable.bg_red_corner);
                this.tvDay.setTextColor(ContextCompat.getColor(tvWeek.getContext(), R.color.white));
                this.tvStatus.setTextColor(ContextCompat.getColor(tvWeek.getContext(), R.color.white));
            } else {
                this.rlContain.setBackgroundResource(R.drawable.bg_gray_white_corner);
                this.tvDay.setTextColor(ContextCompat.getColor(tvWeek.getContext(), R.color.black));
                if (dayinfo.getRemainderCnt() > 0) {
                    this.tvStatus.setTextColor(ContextCompat.getColor(tvWeek.getContext(), R.color.red2));
                } else {
                    this.tvStatus.setTextColor(ContextCompat.getColor(tvWeek.getContext(), R.color.darkgray));
                }
            }
        }
    }
}

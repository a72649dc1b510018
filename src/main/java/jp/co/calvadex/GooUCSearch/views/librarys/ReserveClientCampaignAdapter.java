/*
 * List adapter that shows campaign entries in item_reserve_campaign rows. getView inflates a row
 * only when no recycled view is offered and keeps the row's views in a ReserveViewHolder stored as
 * its tag. The holder then copies one campaign's image, header, title, term and text into the row.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.api.ReserveClientCampaign;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;

import org.jsoup.helper.StringUtil;

public class ReserveClientCampaignAdapter extends BaseAdapter {
    private List<ReserveClientCampaign> mList;
    private Context mContext;

    public ReserveClientCampaignAdapter(Context context, List<ReserveClientCampaign> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        if (mList != null) {
            return mList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReserveViewHolder holder;

        // Recycled rows carry their holder in the tag, so the view lookups run only once per
        // inflated row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_reserve_campaign, parent, false);
            holder = new ReserveViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReserveViewHolder) convertView.getTag();
        }

        // The list must hold an entry at every position below getCount; a null entry leaves the
        // row showing its previous contents.
        holder.updateData(mList.get(position));

        return convertView;
    }

    public class ReserveViewHolder {
        private ImageView image;
        private TextView tvReserveHeader;
        private TextView tvReserveTitle;
        private TextView tvReserveTerm;
        private TextView tvReserveText;

        ReserveViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.img_reserve_campaign);
            tvReserveHeader = (TextView) view.findViewById(R.id.tv_reserve_header);
            tvReserveTitle = (TextView) view.findViewById(R.id.tv_reserve_title);
            tvReserveTerm = (TextView) view.findViewById(R.id.tv_reserve_term);
            tvReserveText = (TextView) view.findViewById(R.id.tv_reserve_text);
        }

        void updateData(ReserveClientCampaign campaign) {
            if (campaign == null) {
                return;
            }

            // The image is loaded only for a non-blank URL, where jsoup treats null, empty and
            // whitespace as blank; otherwise the ImageView keeps what it had.
            if (!StringUtil.isBlank(campaign.getImage())) {
                PicassoUtil.load(campaign.getImage(), image);
            }
            tvReserveHeader.setText(campaign.getHeader());
            tvReserveTerm.setText(campaign.getTerm());
            tvReserveTitle.setText(campaign.getTitle());
            tvReserveText.setText(campaign.getText());
        }
    }
}

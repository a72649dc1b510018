/*
 * Feeds a ListView with shop review rows built from a list of UserReviewModel, all inflated from
 * the single user_review_row layout. Each row holds a header block with shop totals and
 * per-category scores, a posted-review block and a reply block, and the model's type decides which
 * of these are shown. Sub-views are looked up once per inflated row and cached in a ViewHolder
 * stored as the row's tag. Every row wires its review button to the owning UserReviewFragment, and
 * no row is enabled as a list item.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.UserReviewModel;

public class UserReviewAdapter extends BaseAdapter {

    /** リストのヘッダーのタイプを表す */
    public static final int TYPE_HEADER = 0;
    /** リストのレビュー投稿のタイプを表す */
    public static final int TYPE_POST = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so getCount and getView see later changes to the list on
     * their next call.
     */
    private List<UserReviewModel> mItems;
    /**
     * Receives review-button taps and provides the one-time-click guard around them.
     */
    private UserReviewFragment mFragment;

    /**
     * Cached sub-views of one inflated row. It covers all three blocks because a recycled row may
     * next be shown as either type.
     */
    private static class ViewHolder {
        /** ヘッダー */
        public LinearLayout llHeader;
        /** 在庫台数 */
        public TextView tvStockCount;
        /** 総合評価点数 */
        public TextView tvReviewTotalAverage;
        /** 総合評価（レーティングバー） */
        public RatingBar rbReviewTotalAverage;
        /** 評価数 */
        public TextView tvReviewCount;
        /** 総合評価 */
        public TextView tvReviewAverage;
        /** 問い合わせ */
        public TextView tvReviewInquiry;
        /** 商品受取 */
        public TextView tvReviewReceive;
        /** 分かりやすい説明 */
        public TextView tvReviewExplian;
        /** プッシュ */
        public TextView tvReviewPush;
        /** レビュー数 */
        public TextView tvPostCount;

        /** 総合評価点数（レーティングバー） */
        public RatingBar rbReviewAverage;
        /** 問い合わせ（レーティングバー） */
        public RatingBar rbReviewInquiry;
        /** 商品受取（レーティングバー） */
        public RatingBar rbReviewReceive;
        /** 分かりやすい説明（レーティングバー） */
        public RatingBar rbReviewExplian;
        /** プッシュ（レーティングバー） */
        public RatingBar rbReviewPush;

        /** レビュー投稿 */
        public LinearLayout llPost;
        /** 投稿ニックネーム */
        public TextView tvNickName;
        /** 投稿総評 */
        public TextView tvAverage;
        /** 投稿総合評価（レーティングバー） */
        public RatingBar rbPost;
        /** 投稿コメント */
        public TextView tvPostComment;
        /** 投稿日 */
        public TextView tvPostDateTime;

        /** リプライ */
        public LinearLayout llReply;
        /** リプライ日時 */
        public TextView tvReplyDateTime;
        /** リプライコメント */
        public TextView tvReplyComment;

        /** セパレータ(点線) */
        public View vSepalator;
        /** レビューへボタン */
        public TextView tvReviewBtn;
    }

    public UserReviewAdapter(Context context, List<UserReviewModel> items, UserReviewFragment reviewFragment) {
        this.mContext = context;
        this.mItems = items;
        // The inflater is obtained from the context once and reused for every new row.
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mFragment = reviewFragment;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertViewの指定が無い場合のみレイアウトを生成
        if (convertView == null) {
            // Inflated without a parent; the holder is attached as the tag below, so recycled rows
            // skip all findViewById lookups.
            convertView = mInflater.inflate(R.layout.user_review_row, null);
            ViewHolder viewHolder = new ViewHolder();
            /** ヘッダー */
            viewHolder.llHeader = (LinearLayout) convertView.findViewById(R.id.header_layout);
            /** レビュー投稿 */
            viewHolder.llPost = (LinearLayout) convertView.findViewById(R.id.ll_post);
            /** リプライレビュー */
            viewHolder.llReply = (LinearLayout) convertView.findViewById(R.id.ll_relply);

            /** ヘッダー */
            viewHolder.tvReviewTotalAverage = (TextView) convertView.findViewById(R.id.tv_review_total);
            viewHolder.rbReviewTotalAverage = (RatingBar) convertView.findViewById(R.id.review_total_rating);
            viewHolder.tvStockCount = (TextView) convertView.findViewById(R.id.tv_review_stock_count);
            viewHolder.tvPostCount = (TextView) convertView.findViewById(R.id.tv_review_post_count);
            viewHolder.tvReviewCount = (TextView) convertView.findViewById(R.id.review_count);
            viewHolder.tvReviewAverage = (TextView) convertView.findViewById(R.id.tv_review_average);
            viewHolder.tvReviewInquiry = (TextView) convertView.findViewById(R.id.tv_review_inquiry);
            viewHolder.tvReviewReceive = (TextView) convertView.findViewById(R.id.tv_review_receive);
            viewHolder.tvReviewExplian = (TextView) convertView.findViewById(R.id.tv_review_explain);
            viewHolder.tvReviewPush = (TextView) convertView.findViewById(R.id.tv_review_push);

            viewHolder.rbReviewAverage = (RatingBar) convertView.findViewById(R.id.rating_review_average);
            viewHolder.rbReviewInquiry = (RatingBar) convertView.findViewById(R.id.rating_review_inquiry);
            viewHolder.rbReviewReceive = (RatingBar) convertView.findViewById(R.id.rating_review_receive);
            viewHolder.rbReviewExplian = (RatingBar) convertView.findViewById(R.id.rating_review_explain);
            viewHolder.rbReviewPush = (RatingBar) convertView.findViewById(R.id.rating_review_push);

            viewHolder.tvReviewBtn = (TextView) convertView.findViewById(R.id.tv_review_btn);

            /** 投稿 */
            viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_post_nickname);
            viewHolder.rbPost = (RatingBar) convertView.findViewById(R.id.post_rating);
            viewHolder.tvAverage = (TextView) convertView.findViewById(R.id.average_point_text);
            viewHolder.tvPostComment = (TextView) convertView.findViewById(R.id.tv_post_comment);
            viewHolder.tvPostDateTime = (TextView) convertView.findViewById(R.id.tv_post_datetime);

            /** リプライ */
            viewHolder.tvReplyDateTime = (TextView) convertView.findViewById(R.id.tv_reply_datetime);
            viewHolder.tvReplyComment = (TextView) convertView.findViewById(R.id.tv_reply_comment);

            /** 区切り線 */
            viewHolder.vSepalator = convertView.findViewById(R.id.v_sepalator);
            convertView.setTag(viewHolder);

        }

        // A recycled row may come from either type, so each branch below sets the visibility of
        // every block it uses instead of relying on the inflated defaults.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        UserReviewModel model = mItems.get(position);
        // Only TYPE_HEADER is checked; every other type, TYPE_POST included, is drawn as a posted
        // review.
        if (model.getType() == TYPE_HEADER) {

            holder.llHeader.setVisibility(View.VISIBLE);
            holder.llPost.setVisibility(View.GONE);
            holder.llReply.setVisibility(View.GONE);
            // The header row never shows the separator.
            holder.vSepalator.setVisibility(View.GONE);

            // 各項目に値を設定
            holder.tvStockCount.setText("" + model.getShopStockCount());
            holder.tvReviewCount.setText("" + model.getReviewCnt());
            holder.tvPostCount.setText("" + model.getReviewCnt());

            // 総合評価
            float average_roint = model.getReviewAveragePoint().floatValue();
            holder.tvReviewAverage.setText((String.format("%.1f", average_roint)));
            holder.tvReviewTotalAverage.setText((String.format("%.1f", average_roint)));

            holder.rbReviewAverage.setRating(average_roint);
            holder.rbReviewTotalAverage.setRating(average_roint);

            //// 問い合わせ
            float contract_roint = model.getReviewInquiryPoint().floatValue();
            holder.tvReviewInquiry.setText((String.format("%.1f", contract_roint)));
            holder.rbReviewInquiry.setRating(contract_roint);

            //// 商品受取
            float receive_point = model.getReviewReceivePoint().floatValue();
            holder.tvReviewReceive.setText((String.format("%.1f", receive_point)));
            holder.rbReviewReceive.setRating(receive_point);

            //// 分かりやすい説明
            float explan_point = model.getReviewExplainPoint().floatValue();
            holder.tvReviewExplian.setText(String.format("%.1f", explan_point));
            holder.rbReviewExplian.setRating(explan_point);

            //// プッシュ
            float push_point = model.getReviewPushPoint().floatValue();
            holder.tvReviewPush.setText((String.format("%.1f", push_point)));
            holder.rbReviewPush.setRating(push_point);

        } else {

            holder.llHeader.setVisibility(View.GONE);
            holder.llPost.setVisibility(View.VISIBLE);
            // The reply block starts hidden and is shown below only when reply text exists.
            holder.llReply.setVisibility(View.GONE);

            // レビュー投稿日
            holder.tvPostDateTime.setText(model.getReviewDate());
            // 名前
            holder.tvNickName.setText(model.getNickName());
            // 平均スコア
            float average_roint = model.getAveragePoint().floatValue();
            holder.rbPost.setRating(average_roint);
            holder.tvAverage.setText(String.format("%.1f", average_roint));
            // レビューコメント
            holder.tvPostComment.setText(model.getReviewComment());
            // リプライ
            String reply_comment = model.getReplyComment().toString();
            if (reply_comment.length() > 0) {
                holder.llReply.setVisibility(View.VISIBLE);
                holder.tvReplyDateTime.setText(model.getReplyDate());
                holder.tvReplyComment.setText(reply_comment);
            } else {
                holder.llReply.setVisibility(View.GONE);
            }

            // The last row drops its separator: with five items, position 4 shows none and the
            // post rows before it show one.
            if (position == getCount() - 1) {
                holder.vSepalator.setVisibility(View.GONE);
            } else {
                holder.vSepalator.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is set on every bind, replacing the one left on a recycled row.
        holder.tvReviewBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The transition runs only when checkOneTimeClick allows it, and
                // delayedResetOneTimeClick is called only on that path, after the transition.
                if (mFragment.checkOneTimeClick()) {
                    mFragment.transitUserReview();
                    mFragment.delayedResetOneTimeClick();
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

}

/*
 * Shows a list of shop reviews in a RecyclerView. Each row is inflated from
 * item_shop_detail_review_tab, and its eleven text views are looked up once in the ViewHolder.
 * onBindViewHolder then hands the review at that position to updateView. The adapter holds the
 * caller's list reference rather than a copy of its own.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.UserReviewModel;

/**
 * 店舗詳細(クチコミ)のページアダプタ
 */

public class ShopDetailReviewAdapter extends RecyclerView.Adapter<ShopDetailReviewAdapter.ViewHolder> {
    private List<UserReviewModel> mUserReviewModels;
    private Context mContext;

    /**
     * Stores the caller's list reference as is; a null list is allowed and is counted as zero
     * rows.
     */
    ShopDetailReviewAdapter(Context context, List<UserReviewModel> userReviewModels) {
        mContext = context;
        mUserReviewModels = userReviewModels;
    }

    @NonNull
    @Override
    public ShopDetailReviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // XMLに定義したものをViewとして取得し、結果を保存
        View view = inflater.inflate(R.layout.item_shop_detail_review_tab, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopDetailReviewAdapter.ViewHolder holder, int position) {
        // Assumes position lies within the list; a null list never reaches here because
        // getItemCount reports 0 for it.
        holder.updateView(mUserReviewModels.get(position));
    }

    @Override
    public int getItemCount() {
        if (mUserReviewModels == null) {
            return 0;
        }
        return mUserReviewModels.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as its id, so a row's id changes when rows before it are added or
        // removed.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNickName;//ニックネーム
        private TextView tvAveragePoint;//総合評価点数
        private TextView tvInquiryPoint;//問い合わせ点数
        private TextView tvReceivePoint;//ご来店時の印象評価点数
        private TextView tvExplainPoint;//説明評価点数
        private TextView tvPushPoint;//接客点数
        private TextView tvReviewComment;//レビューのコメント
        private TextView tvPostDate;//レビューの投稿日
        private TextView tvReplyTitle;//レビューの返信タイトル
        private TextView tvReplyComment;//レビューの返信のコメント
        private TextView tvReplyDate;//レビューの返信の投稿日

        /**
         * Resolves every field once per inflated row, so binding a recycled row does no view
         * lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvAveragePoint = itemView.findViewById(R.id.tv_average_point);
            tvInquiryPoint = itemView.findViewById(R.id.tv_inquiry_point);
            tvReceivePoint = itemView.findViewById(R.id.tv_receive_point);
            tvExplainPoint = itemView.findViewById(R.id.tv_explain_point);
            tvPushPoint = itemView.findViewById(R.id.tv_push_point);
            tvReviewComment = itemView.findViewById(R.id.tv_review_comment);
            tvPostDate = itemView.findViewById(R.id.tv_post_date);
            tvReplyTitle = itemView.findViewById(R.id.tv_reply_title);
            tvReplyComment = itemView.findViewById(R.id.tv_reply_comment);
            tvReplyDate = itemView.findViewById(R.id.tv_reply_date);
        }

        public void updateView(UserReviewModel model) {
            // A null review returns at once and leaves the row's views as they were.
            if (model == null) {
                return;
            }
            tvNickName.setText(model.getNickName());
            // Scores go through String.valueOf first; for an int score this also avoids
            // setText(int), which reads an int as a string resource id.
            tvAveragePoint.setText(String.valueOf(model.getAveragePoint()));
            tvInquiryPoint.setText(String.valueOf(model.getReviewInquiryPoint()));
            tvReceivePoint.setText(String.valueOf(model.getReviewReceivePoint()));
            tvExplainPoint.setText(String.valueOf(model.getReviewExplainPoint()));
            tvPushPoint.setText(String.valueOf(model.getReviewPushPoint()));
            tvReviewComment.setText(model.getReviewComment());
            // The post date and the reply date are both formatted with the
            // shop_review_reply_date_format string, with the date value as its argument.
            tvPostDate.setText(tvPostDate.getContext().getString(R.string.shop_review_reply_date_format, model.getReviewDate()));
            // The reply block is shown only when the reply comment is non-empty. Both branches set
            // visibility because a recycled holder keeps whatever the previous row left, so
            // without this a row with no reply would show another review's reply. The title keeps
            // its layout text; only its visibility changes.
            if (!StringUtil.isEmpty(model.getReplyComment())) {
                tvReplyTitle.setVisibility(View.VISIBLE);
                tvReplyComment.setVisibility(View.VISIBLE);
                tvReplyDate.setVisibility(View.VISIBLE);
                tvReplyComment.setText(model.getReplyComment());
                tvReplyDate.setText(tvReplyDate.getContext().getString(R.string.shop_review_reply_date_format, model.getReplyDate()));
            } else {
                tvReplyTitle.setVisibility(View.GONE);
                tvReplyComment.setVisibility(View.GONE);
                tvReplyDate.setVisibility(View.GONE);
            }
        }
    }
}

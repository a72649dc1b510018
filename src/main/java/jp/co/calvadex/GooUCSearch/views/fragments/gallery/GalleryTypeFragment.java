/*
 * Shows a full-screen, swipeable photo gallery whose pages come from a parcelled
 * GalleryDataSource, with an optional thumbnail strip, arrows, favourite, zoom and share-action
 * buttons. onCreateView restores the data source, the shown/hidden flag and the last page from
 * saved state or arguments, inflates an HQ or normal layout and wires each control. Page changes
 * then flow through the OnPageChangeListener callbacks, which keep the title, comment, arrows,
 * thumbnail highlight and zoom state in step. The pager adapter, the thumbnail adapter and this
 * fragment all hold the same GalleryDataSource, so the zoom flag and scale written here are shared
 * with them. User actions are sent as GalleryEvent values, and favourite changes come back over
 * EventBus while the fragment is between onResume and onStop.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.gallery;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.chrisbanes.photoview.PhotoView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.HackyViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 画像全画面表示
 */
public class GalleryTypeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    /**
     * Keys under which newInstance stores the three action flags in the argument bundle;
     * onCreateView reads them back by the same names to decide which action buttons exist.
     */
    private enum ActionFlag {
        ESTIMATE,
        MESSAGE,
        CALL
    }


    /**
     * Writes the flags into the caller's own bundle and attaches that bundle as arguments. It must
     * already hold the GalleryDataSource, because onCreateView uses it unchecked; a
     * StockDetailModel and a KEY_CURRENT_POSITION start page are optional.
     */
    public static GalleryTypeFragment newInstance(Bundle bundle, boolean isEstimate, boolean isMessage, boolean isCall) {
        bundle.putBoolean(ActionFlag.ESTIMATE.name(), isEstimate);
        bundle.putBoolean(ActionFlag.MESSAGE.name(), isMessage);
        bundle.putBoolean(ActionFlag.CALL.name(), isCall);
        GalleryTypeFragment galleryTypeFragment = new GalleryTypeFragment();
        galleryTypeFragment.setArguments(bundle);
        return galleryTypeFragment;
    }


    /**
     * 大画像
     * ピンチイン/アウト
     */
    private GalleryPagerAdapter mGalleryAdapter;

    /**
     * 拡大/縮小ボタン
     */
    private ImageView mZoomView;


    /**
     * 拡大/縮小ボタン
     */
    private View.OnClickListener mZoomClick = view -> {
        // Flips the shared zoom flag; updateFiting then swaps the icon and animates the current
        // photo to the fitted scale or back to 1.
        this.mDataSource.setZoom(!this.mDataSource.isZoom());
        updateFiting();
    };


    /**
     * 小さい画像
     */
    private SmallGalleryAdapter mSmallGalleryAdapter;

    /**
     * タイトル
     */
    private TextView mTitle;

    /**
     * コメント
     */
    private TextView mComment;

    /**
     * 左矢印
     */
    private View mLeftArrow;

    /**
     * 右矢印
     */
    private View mRightArrow;

    /**
     * 前回のページ
     */
    private int mPrevPage;

    /**
     * 表示制御
     */
    private boolean isShow;

    /**
     * ページャー
     */
    private HackyViewPager mViewPager;

    /**
     * データオブジェクト
     */
    private GalleryDataSource mDataSource;

    /**
     * 表示・非表示
     */
    private List<View> mVisibleViews;

    /**
     * お気に入り判断用
     */
    private String mStockID;

    /**
     * 共有ボタン
     */
    private View mShareView;

    /**
     * ボタンメンユー
     */
    private FloatingActionsMenu mActionsMenu;


    /**
     * 初期化済
     */
    private boolean isInitialized;

    /**
     * 作成
     *
     * @param inflater
     * @param container
     * @param bundle
     * @return 作成したView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Marks the onPageSelected call made near the end of this method as the initial one, so
        // that call leaves the zoom icon alone and clears this flag.
        isInitialized = true;

        Bundle oldBundle = getArguments();
        // A null bundle means a fresh creation: the data source comes from the arguments, the
        // controls start shown and the previous page is 0. Otherwise the values written by
        // onSaveInstanceState are read back.
        if (bundle == null) {
            if (oldBundle != null) {
                mDataSource = oldBundle.getParcelable(ObjectUtil.name(GalleryDataSource.class));
            }
            isShow = true;
            mPrevPage = 0;
        } else {
            mDataSource = bundle.getParcelable(ObjectUtil.name(GalleryDataSource.class));
            isShow = bundle.getBoolean(ObjectUtil.name(Boolean.class));
            mPrevPage = bundle.getInt(ObjectUtil.name(Integer.class));
        }

        // The action flags, the start position and the stock model are always read from the
        // arguments, even on restore, because only newInstance puts them there.
        boolean isEstimate = oldBundle.getBoolean(ActionFlag.ESTIMATE.name());
        boolean isMessage = oldBundle.getBoolean(ActionFlag.MESSAGE.name());
        boolean isCall = oldBundle.getBoolean(ActionFlag.CALL.name());

        // このページにおける最初の画像
        int currentPosition = oldBundle.getInt("KEY_CURRENT_POSITION", 0);

        // Without a StockDetailModel the stock ID is empty, and onGalleryEvent then ignores
        // FAVORITE_CHANGED.
        StockDetailModel selectStockModel = (StockDetailModel) oldBundle.getSerializable(ObjectUtil.name(StockDetailModel.class));
        mStockID = selectStockModel != null ? selectStockModel.getStockId() : "";
        // View
        View view;
        // HQ galleries use their own layout; the later lookups of the thumbnail grid and the zoom
        // button are null-checked so the same setup works with either layout.
        if (mDataSource.getGalleryType().isHq()) {
            view = inflater.inflate(R.layout.fragment_gallery_hq, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_gallery_normal, container, false);
        }

        // 表示・非表示View作成
        mVisibleViews = new ArrayList<>();
        // Gathered before any visibility change, so that changeVisibleViews can toggle all of the
        // overlay controls at once.
        mVisibleViews.addAll(createVisibleViews(view));

        // タイトル
        mTitle = view.findViewById(R.id.gallery_title);
        // コメント
        mComment = view.findViewById(R.id.gallery_comment);


        // ページャー
        mViewPager = view.findViewById(R.id.gallery_pager);

        // ページャーAdapter
        mGalleryAdapter = new GalleryPagerAdapter(mDataSource, (v, x, y) -> {
            isShow = !isShow;
            // 表示切り替え
            changeVisibleViews();
        }, (scaleSize, x, y) -> mDataSource.setDataSourceToCurrentScaleSize(scaleSize));
        // The start page is set before this fragment is added as page listener, so that jump does
        // not reach onPageSelected; it is called by hand near the end of this method instead.
        mViewPager.setAdapter(mGalleryAdapter);

        // Viewデータ設定
        mViewPager.setCurrentItem(currentPosition);
        // Viewデータ設定変化
        mViewPager.addOnPageChangeListener(this);

        // サムネイル一覧
        TwoWayGridView twoWayGridView = view.findViewById(R.id.gallery_collumns);
        // Only a layout with a thumbnail grid gets a SmallGalleryAdapter; otherwise
        // mSmallGalleryAdapter stays null and the page callbacks skip thumbnail updates.
        if (twoWayGridView != null) {
            // twoWayGridAdapter
            mSmallGalleryAdapter = new SmallGalleryAdapter(mDataSource);
            twoWayGridView.setAdapter(mSmallGalleryAdapter);
            twoWayGridView.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(TwoWayAdapterView<?> twoWayAdapterView, View view, int i, long l) {
                    // Zoom is reset before the jump so the new page does not inherit the current
                    // pinch scale.
                    resetScale();
                    mViewPager.setCurrentItem(i);
                }
            });
        }
        // 左矢印
        mLeftArrow = view.findViewById(R.id.gallery_left);
        mLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arrowScroll moves one page in the given direction; zoom is reset first, as with
                // thumbnail taps.
                resetScale();
                // 前表示
                mViewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });
        // 右矢印
        mRightArrow = view.findViewById(R.id.gallery_right);
        mRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetScale();
                // 後表示
                mViewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });
        // 閉じる
        view.findViewById(R.id.gallery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment only sends CLOSE; it does not close itself.
                GalleryEvent.CLOSE.send();
            }
        });
        // お気に入り
        ImageView imageView = view.findViewById(R.id.gallery_favorite);
        // The icon and its Boolean tag show whether the stock is already a favourite. A click only
        // sends FAVORITE, and both are refreshed in onGalleryEvent when FAVORITE_CHANGED arrives.
        boolean isExisted = RealmManager.FAVORITE.has(mStockID);
        imageView.setImageResource(isExisted ? R.drawable.favorite_on : R.drawable.favorite_off);
        imageView.setTag(isExisted);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryEvent.FAVORITE.send();
            }
        });


        // 拡大
        mZoomView = view.findViewById(R.id.gallery_hq_zoom);
        // The shrink icon means zoomed and the expand icon means not; the same choice is repeated
        // wherever the zoom flag can change.
        if (mZoomView != null) {
            mZoomView.setOnClickListener(mZoomClick);
            mZoomView.setImageResource(mDataSource.isZoom() ? R.drawable.shrinking_btn : R.drawable.expansion_btn);
        }

        // 共有
        mShareView = view.findViewById(R.id.gallery_share);

        // ボタンメニュー
        mActionsMenu = view.findViewById(R.id.gallery_action);
        // The action menu stays hidden until the share button opens it, and changeVisibleViews
        // also keeps it invisible when the controls are shown.
        mActionsMenu.setVisibility(View.INVISIBLE);


        // 共有ボタン
        if (!isEstimate && !isMessage && !isCall) {
            mShareView.setVisibility(View.INVISIBLE);
            mVisibleViews.remove(mShareView);
        } else {
            // 共有ボタン
            mShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share button opens the menu here; collapsing the menu hides it again and
                    // makes the share button visible.
                    mActionsMenu.setVisibility(View.VISIBLE);
                    mActionsMenu.expand();
                }
            });

            mActionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuExpanded() {
                }

                @Override
                public void onMenuCollapsed() {
                    mShareView.setVisibility(View.VISIBLE);
                    mActionsMenu.setVisibility(View.INVISIBLE);
                }
            });

            // 電話
            if (isCall) {
                // Buttons are added in the order call, message, estimate, and each one sends its
                // own GalleryEvent through createButton.
                mActionsMenu.addButton(createButton(GalleryEvent.CALL, R.drawable.cv_phone));
            }
            // メッセージ
            if (isMessage) {
                mActionsMenu.addButton(createButton(GalleryEvent.MESSAGE, R.drawable.cv_message));
            }
            // 概算お見積もり
            if (isEstimate) {
                mActionsMenu.addButton(createButton(GalleryEvent.ESTIMATE, R.drawable.cv_mail));
            }
        }


        // 表示・非表示を変更する
        changeVisibleViews();


        // ギャラリー種別
        if (!mDataSource.getGalleryType().isHq()) {
            // ページ設定
            onPageSelected(currentPosition);
        } else {
            // HQ galleries report mPrevPage (0 when fresh, the saved page on restore), while
            // normal ones report the start position. This call sets the title, comment and arrows,
            // which the pager's earlier jump did not.
            onPageSelected(mPrevPage);
        }

        // onPageSelected has just set mPrevPage to the reported page, so the grid selects and
        // scrolls to that thumbnail.
        if (twoWayGridView != null) {
            // 選択項目、位置設定
            twoWayGridView.setDrawingCacheEnabled(false);
            twoWayGridView.setSelection(mPrevPage);
            twoWayGridView.smoothScrollToPosition(mPrevPage);
        }

        // Applies the restored zoom state; it returns early without a zoom button or a primary
        // PhotoView.
        updateFiting();
        return view;
    }


    /**
     * Called repeatedly during a swipe with the leftmost visible page. The highlight moves and the
     * grid redraws only when that index changes; for example, dragging from page 3 back toward
     * page 2 reports 2 at once, before the swipe ends.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 変更
        if (mSmallGalleryAdapter != null && position != mSmallGalleryAdapter.getPageCurrentPosition()) {
            mSmallGalleryAdapter.setPageCurrentPosition(position);
            mSmallGalleryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The title reads "page/count", so position 0 of 5 shows 1/5. The comment is set only when the
     * position is inside the model list.
     */
    @Override
    public void onPageSelected(int position) {
        // ページ数表示
        if (mTitle != null) {
            mTitle.setText((position + 1) + "/" + mGalleryAdapter.getCount());
        }
        // コメント表示
        if (position < mDataSource.getGalleryViewModels().size()) {
            mComment.setText(mDataSource.getGalleryViewModels().get(position).getComment());
        }
        // A real page change records the page and resets zoom; when the same page is reported
        // again, its scale is kept.
        if (mPrevPage != position) {
            mPrevPage = position;
            resetScale();
        }

        // With a single page both arrows hide; otherwise page 0 hides the left arrow and the last
        // page hides the right one.
        if (mGalleryAdapter.getCount() == 1) {
            mLeftArrow.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                // 先頭
                mLeftArrow.setVisibility(View.GONE);
            } else {
                mLeftArrow.setVisibility(View.VISIBLE);
            }
            if (position == mGalleryAdapter.getCount() - 1) {
                mRightArrow.setVisibility(View.GONE);
                // 最後
                // さらにHQ画像ロードする
                if (!mDataSource.isLoadImage() && isNetWorkConnected()) {
                    showProgress();

                    mDataSource.loadNextHQImage(getActivity().getApplicationContext(), position, new Callback() {
                        @Override
                        public void onSuccess() {
                            //読み込み完了
                            mGalleryAdapter.notifyDataSetChanged();
                            mRightArrow.setVisibility(View.VISIBLE);
                            dismissProgress();
                        }

                        @Override
                        public void onError() {
                            //読み込み失敗
                            dismissProgress();
                        }
                    });
                }

            } else {
                mRightArrow.setVisibility(View.VISIBLE);
            }
        }

        // getView() is still null during the call from onCreateView, so that first time the grid
        // is positioned at the end of onCreateView instead.
        if (mSmallGalleryAdapter != null && getView() != null) {
            TwoWayGridView twoWayGridView = getView().findViewById(R.id.gallery_collumns);
            if (twoWayGridView != null) {
                twoWayGridView.setSelection(position);
                twoWayGridView.smoothScrollToPosition(position);
            }
        }
        // During the call from onCreateView, isInitialized is true, so the icon just set there is
        // kept and the flag is cleared; later selections refresh the icon from the zoom flag.
        if (mZoomView != null && !isInitialized) {
            mZoomView.setImageResource(mDataSource.isZoom() ? R.drawable.shrinking_btn : R.drawable.expansion_btn);
        } else {
            isInitialized = false;
        }
    }

    /**
     * Records the page a drag starts from, so onPageSelected can tell a real change from a
     * re-selection.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // 前回ページを設定する
            mPrevPage = mViewPager.getCurrentItem();
        }
    }

    /**
     * Copies the live pinch scale of the visible photo (1 when there is none) into the data source
     * before parcelling it, along with the page and the visibility flag that onCreateView reads
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // ピンチインの設定を保存する
        mDataSource.setDataSourceToCurrentScaleSize(mGalleryAdapter.getPrimaryPhotoView() != null ? mGalleryAdapter.getPrimaryPhotoView().getScale(): 1);
        outState.putParcelable(ObjectUtil.name(mDataSource), mDataSource);
        outState.putInt(ObjectUtil.name(mPrevPage), mPrevPage);
        outState.putBoolean(ObjectUtil.name(isShow), isShow);
        super.onSaveInstanceState(outState);
    }


    /**
     * Runs on the main thread because it touches views. Only FAVORITE_CHANGED is handled: it
     * re-reads the favourite state from RealmManager, and it does nothing once the view is gone or
     * when no stock ID is known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEvent(GalleryEvent event) {
        // お気に入り
        if (GalleryEvent.FAVORITE_CHANGED == event) {
            View rootView = getView();
            if (rootView == null || StringUtil.isEmpty(mStockID)) {
                return;
            }
            ImageView imageView = rootView.findViewById(R.id.gallery_favorite);
            if (imageView != null) {
                boolean isExisted = RealmManager.FAVORITE.has(mStockID);
                imageView.setImageResource(isExisted ? R.drawable.favorite_on : R.drawable.favorite_off);
                imageView.setTag(isExisted);
            }
        }

    }


    /**
     * Registration happens here and removal in onStop. The isRegistered checks stop a second
     * register on a repeated resume and an unregister when none was made.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Builds one round button for the action menu on mActivity. A click sends the event only when
     * OneClickUtil.isClickEvent returns true.
     */
    public FloatingActionButton createButton(GalleryEvent event, @DrawableRes int iconId) {
        FloatingActionButton actionButton = new FloatingActionButton(mActivity);
        actionButton.setIcon(iconId);
        actionButton.setColorNormalResId(R.color.white);
        actionButton.setColorPressedResId(R.color.detail_background_color);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                event.send();
            }
        });
        return actionButton;
    }


    @Override
    public void onCurrentFragment() {

    }


    /**
     * 非表示・表示View作成
     *
     * @return 表示・非表示を切り替えるView
     */
    public List<View> createVisibleViews(View view) {
        // findViewById gives null for any ID the inflated layout lacks; those entries are stripped
        // so changeVisibleViews can call setVisibility on each one.
        List<View> visibleViews = new ArrayList<>();
        visibleViews.add(view.findViewById(R.id.gallery_comment_bg_land));
        visibleViews.add(view.findViewById(R.id.gallery_comment));
        visibleViews.add(view.findViewById(R.id.gallery_collumns));
        visibleViews.add(view.findViewById(R.id.gallery_favorite));
        visibleViews.add(view.findViewById(R.id.gallery_share));
        visibleViews.add(view.findViewById(R.id.gallery_action));
        visibleViews.add(view.findViewById(R.id.gallery_left_container));
        visibleViews.add(view.findViewById(R.id.gallery_hq_zoom));
        visibleViews.add(view.findViewById(R.id.gallery_close));
        visibleViews.add(view.findViewById(R.id.gallery_title));
        // null要素を除く
        visibleViews.removeAll(Collections.singleton(null));
        return visibleViews;
    }


    @Override
    public void onDestroy() {
        // Clears the zoom drawable and drops the held view references once the fragment is
        // destroyed.
        if (mZoomView != null) {
            mZoomView.setImageDrawable(null);
            mZoomView = null;
        }
        if (mShareView != null) {
            mShareView = null;
        }
        if (mViewPager != null) {
            mViewPager = null;
        }
        if (mVisibleViews != null) {
            // null要素を除く
            mVisibleViews.removeAll(Collections.singleton(null));
            mVisibleViews = null;
        }
        super.onDestroy();
    }


    /**
     * スケール、縮小をリセットする
     */
    private void resetScale() {
        // Resets both the stored state (scale 1, zoom off and the matching icon) and the live
        // PhotoView scale; each part is skipped if its object is missing.
        if (mDataSource != null) {
            mDataSource.setDataSourceToCurrentScaleSize(1);
            mDataSource.setZoom(false);
            if (mZoomView != null) {
                mZoomView.setImageResource(mDataSource.isZoom() ? R.drawable.shrinking_btn : R.drawable.expansion_btn);
            }
        }
        if (mGalleryAdapter != null) {
            PhotoView photoView = mGalleryAdapter.getPrimaryPhotoView();
            if (photoView != null) {
                photoView.setScale(1);
            }
        }
    }

    /**
     * 拡大、縮小を更新する
     */
    private void updateFiting() {
        // Without a zoom button, nothing here changes.
        if (mZoomView == null || mDataSource == null) {
            return;
        }
        mZoomView.setImageResource(mDataSource.isZoom() ? R.drawable.shrinking_btn : R.drawable.expansion_btn);
        // The primary PhotoView can be null, for example before the pager has chosen a primary
        // item; then only the icon is updated.
        PhotoView primaryPhotoView = mGalleryAdapter.getPrimaryPhotoView();
        if (primaryPhotoView == null) {
            return;
        }
        // When zoomed, the stored scale is clamped to the PhotoView's minimum and maximum and
        // applied with animation around the view centre; a stored 5 with a maximum of 3 becomes 3.
        // When not zoomed, the photo animates back to 1.
        if (mDataSource.isZoom()) {
            // 拡大
            float scale = mDataSource.getScale(primaryPhotoView);
            if (scale < primaryPhotoView.getMinimumScale()) {
                scale = primaryPhotoView.getMinimumScale();
            } else if (scale > primaryPhotoView.getMaximumScale()) {
                scale = primaryPhotoView.getMaximumScale();
            }

            primaryPhotoView.setScale(scale, primaryPhotoView.getMeasuredWidth() / 2.0F, primaryPhotoView.getMeasuredHeight() / 2.0F, true);
        } else {
            primaryPhotoView.setScale(1, true);
        }

    }

    /**
     * 表示・非表示設定
     */
    private void changeVisibleViews() {
        if (mVisibleViews == null) {
            return;
        }
        // When shown, every toggled view becomes visible except the action menu, which only the
        // share button opens; when hidden, all become INVISIBLE, which keeps their layout space.
        for (View view : mVisibleViews) {
            view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            if (isShow) {
                if (view.getId() == R.id.gallery_action) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}

/*
 * Builds gallery view models from a stock detail and manages loading of their high-quality images
 * through Picasso. setup either reports completion at once when the first model has no URL, or
 * loads the first HQ image into this object as a Picasso Target. onBitmapLoaded and onBitmapFailed
 * then notify the handler once. hqImageRequest and loadNextHQImage run batches that probe source
 * images in order, first from cache and then from the network. Images that load are copied into an
 * HQ list, which getGalleryViewModels returns when the gallery type reports HQ. Zoom scale and all
 * loading state also live here and survive parcelling.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.util.DateUtil;
import jp.co.calvadex.GooUCSearch.util.DisplayUtils;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.gallery.type.GalleryType;

public class GalleryDataSource implements FWDataSource, Parcelable, Target {

	static final String OLD_CHAR = "/J/";
	static final String NEW_CHAR = "/H/";
	/**
	 * Most images a single batch adds to the HQ list; checkStartHQImage also compares the HQ list
	 * size against it.
	 */
	private static final int READ_LIMIT_COUNT = 3;
    /**
     * Upper bound applied by setDataSourceToCurrentScaleSize.
     */
    private static final float PHOTOVIEW_MAX_SCALE_SIZE = 2.5f;


	/**
	 * Sent as the tag of every Success this class creates, which is what isMyConnection matches.
	 */
	private static final String TAG  = GalleryDataSource.class.getName();
	
	/**
	 * Set by setup and cleared after the first bitmap result or by onDestroy, so a setup notifies
	 * it at most once.
	 */
	@Nullable
	private ConnectorInterface mHandler;
	/**
	 * Together with mConnecting this drives isResponse, which is true only once a result exists
	 * and no request is pending.
	 */
	private boolean mResult;
	private boolean mConnecting;
    @Nullable
    private GalleryType mGalleryType = GalleryType.NORMAL;
    private List<GalleryViewModel> mGalleryViewModels = new ArrayList<>();
    /**
     * Filled in batches by imageRequestWiithIndex; each entry is an HQ copy of a source model.
     */
    private List<GalleryViewModel> mHQGalleryViewModels = new ArrayList<>();
    private boolean isHq = false;
    /**
     * Value getScale returns whenever it cannot or need not measure the view.
     */
    private float mScale = 1.0f;
    private boolean isZoom = false;
    /**
     * Index of the next source model to probe. It advances on both success and failure, so it
     * counts probed images, not added ones.
     */
    private int loadHQImageCount = 0;
    /**
     * True from the start of a batch until the batch finishes.
     */
    private boolean isLoad = false;

    public GalleryDataSource(){
        mResult = false;
        mConnecting = false;
    }

    /**
     * Appends one model per stock image, then optionally a guarantee-photo entry. Because it only
     * appends, a second call would duplicate entries.
     */
    public void createViewModels(@Nullable StockDetailModel stockDetailModel) {
        for (StockImage image : stockDetailModel.getImages()) {
            mGalleryViewModels.add(createViewModel(stockDetailModel, image));
        }
        if (stockDetailModel.isIdcarFlg() && !stockDetailModel.getGuaranteePhotoName().isEmpty()) {
            boolean isGooKantei = StockHelper.isGooKantei(stockDetailModel);
            // The isGooKantei result decides which photo flag applies, since && binds tighter than
            // ||. The entry is added when that check is true and the goo flag is set, or when it
            // is false and the other flag is set.
            if (isGooKantei && stockDetailModel.isGooGuaranteePhotoFlg() || !isGooKantei && stockDetailModel.isOtherGuaranteePhotoFlg()) {
                mGalleryViewModels.add(createGuaranteeForViewModel(stockDetailModel,false));
            }
        }
    }

    /**
     * Copies the image's URL and comment, and repeats the vehicle's year, mileage, exhaust and
     * prices on every model.
     */
    public GalleryViewModel createViewModel(StockDetailModel stockDetailModel, StockImage stockImage) {
        GalleryViewModel viewModel = new GalleryViewModel();
        viewModel.setImageUrl(stockImage.getImageUrl());
        viewModel.setImageComment(stockImage.getImageComment());
        viewModel.setYearJpn(DateUtil.convertYearToJpn(stockDetailModel));
        viewModel.setDistance(stockDetailModel.getMileage());
        viewModel.setExhaust(stockDetailModel.getExhaust());
        viewModel.setPrice(stockDetailModel.getPrice());
        viewModel.setTotalPrice(stockDetailModel.getTotalPrice());
        return viewModel;
    }

    /**
     * Field-by-field copy of a source model with the HQ flag set, so HQ list entries are separate
     * objects from the source list.
     */
    private GalleryViewModel createHqViewModel(GalleryViewModel galleryViewModel) {
        GalleryViewModel viewModel = new GalleryViewModel();
        viewModel.setImageUrl(galleryViewModel.getImageUrl());
        viewModel.setImageComment(galleryViewModel.getImageComment());
        viewModel.setYearJpn(galleryViewModel.getYearJpn());
        viewModel.setDistance(galleryViewModel.getDistance());
        viewModel.setExhaust(galleryViewModel.getExhaust());
        viewModel.setPrice(galleryViewModel.getPrice());
        viewModel.setTotalPrice(galleryViewModel.getTotalPrice());
        viewModel.setHq(true);
        return viewModel;
    }

    /**
     * Only the first model is checked; an empty list or a blank first URL both count as having no
     * image.
     */
    public boolean isImage() {
        if (!mGalleryViewModels.isEmpty()) {
            return !StringUtil.isEmpty(mGalleryViewModels.get(0).getImageUrl());
        }
        return false;
    }

    // ===== ===== ===== FWDataSource implements ===== ===== =====
    public void setup(@NonNull final Context context, @NonNull final ConnectorInterface handler) {
        // Stored before either branch so the Picasso callbacks can report through it.
        mHandler = handler;
        if(!isImage()) {
            // With no image nothing is loaded, so completion is reported synchronously and the
            // state is marked answered.
            handler.onSuccess(Success.create(TAG, "", null));
            mConnecting = false;
            mResult = true;
        }
        else {
            //強制的に高画質の画像をとる
            GalleryViewModel galleryViewModel = mGalleryViewModels.get(0);
            mConnecting = true;
            // This object is the Picasso Target, so the outcome arrives through onBitmapLoaded or
            // onBitmapFailed.
            Picasso.with(context).load(galleryViewModel.getHQImageUrl()).into(this);
        }
    }

    @Override
    @Deprecated
    public void setup(@NonNull FWDataSourceHandler handler) {
        // nop
    }

    public void onDestroy() {
        // Any Picasso callback arriving after this finds no handler and only updates state.
        mHandler = null;
    }




    public List<GalleryViewModel> getGalleryViewModels() {
        // Picks the HQ list only when the current gallery type reports HQ; otherwise the source
        // list.
        return mGalleryType.isHq() ? mHQGalleryViewModels : mGalleryViewModels;
    }

    public boolean isHQ() {
        return isHq;
    }

    // ===== ===== ===== Callback implements request errer/loaded  ===== ===== =====
    @Override
    @Deprecated
    public void onSuccess(Success o) {
        // nop
    }

    @Override
    @Deprecated
    public void onFailure(Failure o) {
        // nop
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Loading of the first HQ image switches the data source into HQ mode; isHq is not set
        // back to false by any method here.
        isHq = true;
        mResult = true;
        mConnecting = false;
        for (GalleryViewModel galleryViewModel : mHQGalleryViewModels) {
            galleryViewModel.setHq(true);
        }
        if (mHandler != null) {
            // Notifies once and drops the reference so a later result cannot report again.
            mHandler.onSuccess(Success.create(TAG, "", null));
            mHandler = null;
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A failed load is still reported through onSuccess, so callers see completion either way;
        // isHq keeps its previous value.
        mResult = true;
        mConnecting = false;
        if (mHandler != null) {
            mHandler.onSuccess(Success.create(TAG, "", null));
            mHandler = null;
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // nop
    }

    public GalleryType getGalleryType() {
        return mGalleryType;
    }

    public void setGalleryType(GalleryType galleryType) {
        mGalleryType = galleryType;
    }

    public boolean isMyConnection(String tag) {
        return TAG.equals(tag);
    }

    /**
     * Returns the scale that makes the image fill the screen's longer axis at PhotoView scale 1.
     * Without zoom, a view or a display rect, it returns mScale. Example in portrait: screen
     * height 1920, display rect height 1200 at view scale 2 gives a base height of 600, so the
     * result is 1920 / 600 = 3.2.
     */
    public float getScale(PhotoView imageView) {
        float scaleSize = 1;
        if(!isZoom || imageView == null) {
            return mScale;
        }
        RectF rectFrame = imageView.getDisplayRect();
        if(rectFrame == null) {
            return mScale;
        }
        // The view's context is cast to FragmentActivity for DisplayUtils, so the view must belong
        // to one.
        float defHeight = DisplayUtils.getHeightPixels((FragmentActivity) imageView.getContext());
        float defWidth = DisplayUtils.getWidthPixels((FragmentActivity) imageView.getContext());
        // Dividing by the current view scale undoes the user's zoom, giving the image size at
        // scale 1.
        float imageHeight = rectFrame.height()  / imageView.getScale();
        float imageWidthd = rectFrame.width() / imageView.getScale();
        // A portrait screen compares heights, a landscape or square screen compares widths.
        if(defHeight > defWidth) {
            scaleSize = defHeight / imageHeight;
        }
        else {
            scaleSize = defWidth / imageWidthd;
        }
        return scaleSize;
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }

    public boolean isZoom() {
        return this.isZoom;
    }

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    /**
     * False while a load is pending and before any result, so callers can wait on it.
     */
    public boolean isResponse() {
        return mResult && !mConnecting;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public void setDataSourceToCurrentScaleSize(float scale) {
        // Stores the scale clamped to PHOTOVIEW_MAX_SCALE_SIZE: 3.0 is stored as 2.5, while 1.8 is
        // stored unchanged.
        setScale(getPhotoViewScaleMaxOrCurrentScale(scale));
    }

    private GalleryViewModel createGuaranteeForViewModel(StockDetailModel stockDetailModel, boolean isHQ) {
        GalleryViewModel viewModel = new GalleryViewModel();
        // The non-HQ form carries only the URL, flag and comment. The HQ form also repeats the
        // vehicle fields the way createViewModel does.
        if(!isHQ) {
            viewModel.setImageUrl(stockDetailModel.getGuaranteePhotoName());
            viewModel.setGuaranteePhotoFlg(true);
            viewModel.setImageComment("車両状態評価書");
        }
        else {
            viewModel.setYearJpn(DateUtil.convertYearToJpn(stockDetailModel));
            viewModel.setDistance(stockDetailModel.getMileage());
            viewModel.setExhaust(stockDetailModel.getExhaust());
            viewModel.setImageUrl(stockDetailModel.getGuaranteePhotoName());
            viewModel.setImageComment("車両状態評価書");
            viewModel.setPrice(stockDetailModel.getPrice());
            viewModel.setGuaranteePhotoFlg(true);

            viewModel.setTotalPrice(stockDetailModel.getTotalPrice());

        }
        return viewModel;
    }

    public boolean isLoadImage() {
        return isLoad;
    }

    public void loadNextHQImage(@NonNull final Context context, int arrayIndex, final Callback callback) {
        // Starts a new batch only when the caller is at or past the last HQ entry. With 3 HQ
        // entries, index 2 triggers a batch and index 1 does nothing. loadHQImageCount is not
        // reset, so probing resumes after the images already tried.
        if(arrayIndex >= mHQGalleryViewModels.size() - 1) {
            isLoad = true;
            //最後の画像が読み込まれている場合
            //次の画像を読み込む
            imageRequestWiithIndex(context, 0, new ArrayList<GalleryViewModel>(), callback);
        }
    }

    public void hqImageRequest(@NonNull final Context context) {
        // Restarts from the first source image with an empty HQ list and no callback. The list is
        // replaced, not cleared, so a list obtained earlier from getGalleryViewModels keeps its
        // old entries.
        isLoad = true;
        mHQGalleryViewModels = new ArrayList<>();
        loadHQImageCount = 0;
        imageRequestWiithIndex(context, 0, new ArrayList<GalleryViewModel>(), null);
    }

    /**
     * Runs one batch recursively. readCount counts images added in this batch, and addlist
     * collects them. Both are carried through each Picasso callback until the batch ends.
     */
    private void imageRequestWiithIndex(@NonNull final Context context, final int readCount, final List<GalleryViewModel> addlist, @Nullable final Callback callback) {
        // A batch ends once READ_LIMIT_COUNT images were added or every source image has been
        // probed. Only then are the collected models appended to the HQ list.
        if(readCount >= READ_LIMIT_COUNT || mGalleryViewModels.size() <= loadHQImageCount) {
            for (GalleryViewModel galleryViewModel : addlist) {
                mHQGalleryViewModels.add(galleryViewModel);
            }
            //終了
            if(callback != null) {
                // The callback reports success if this batch added at least one image, and error
                // if it added none.
                if(readCount >= 1) {
                    callback.onSuccess();
                }
                else {
                    callback.onError();
                }
            }
            isLoad = false;
        }
        else {
            // Probes the source model at the shared counter, not at readCount, so successive
            // batches continue where the last one stopped.
            final GalleryViewModel galleryViewModel = mGalleryViewModels.get(loadHQImageCount);
            final String hqImageUrl = galleryViewModel.getHQImageUrl();
            final Picasso mPicasso = Picasso.with(context);
            // The OFFLINE policy makes this first attempt succeed only from cache.
            mPicasso.load(hqImageUrl)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .fetch(new Callback() {
                        @Override
                        public void onSuccess() {
                            //キャッシュから読み込めた場合
                            addlist.add(createHqViewModel(galleryViewModel));
                            loadHQImageCount++;
                            imageRequestWiithIndex(context, readCount + 1, addlist, callback);
                        }

                        @Override
                        public void onError() {
                            // On a cache miss, the image is fetched again without the offline
                            // policy, resized to one pixel with centre crop. Success here also
                            // counts the image as available.
                            mPicasso.load(hqImageUrl)
                                    .resize(1, 1)
                                    .centerCrop()
                                    .fetch(new Callback() {
                                               @Override
                                               public void onSuccess() {
                                                   // If the counter already reached the end of the
                                                   // source list, this callback returns without adding
                                                   // the image or finishing the batch.
                                                   if(mGalleryViewModels.size() <= loadHQImageCount) {
                                                       return;
                                                   }
                                                   addlist.add(createHqViewModel(galleryViewModel));
                                                   loadHQImageCount++;
                                                   imageRequestWiithIndex(context, readCount + 1, addlist, callback);                                               }

                                               @Override
                                               public void onError() {
                                                   if(mGalleryViewModels.size() <= loadHQImageCount) {
                                                       return;
                                                   }
                                                   // A failed image is skipped without raising
                                                   // readCount, so the batch moves to the next source
                                                   // image until it reaches the limit or the end.
                                                   loadHQImageCount++;
                                                   imageRequestWiithIndex(context, readCount, addlist, callback);
                                               }
                                           }
                                    );
                        }
                    })
            ;
        }
    }

    public boolean checkStartHQImage() { //ImageCountから指定枚数分の高画質枚数の読み込みが行われていればtrue
        // Example: with 10 source images the first batch leaves 3 HQ entries, giving true. A
        // second batch leaves 6, giving false until every source image has been probed.
        return (mHQGalleryViewModels.size() == READ_LIMIT_COUNT || mGalleryViewModels.size() <= loadHQImageCount);
    }

    // ===== ===== ===== Parcelable implements ===== ===== =====
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order the Parcel constructor reads them; changing one
        // side alone misaligns every later value.
        dest.writeByte(this.mResult ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mConnecting ? (byte) 1 : (byte) 0);
        dest.writeList(this.mGalleryViewModels);
        dest.writeList(this.mHQGalleryViewModels);
        // A null gallery type is written as -1, and any other type as its ordinal.
        dest.writeInt(this.mGalleryType == null ? -1 : this.mGalleryType.ordinal());
        dest.writeByte(this.isHq ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.mScale);
        dest.writeByte(this.isZoom ? (byte) 1 : (byte) 0);
        dest.writeInt(this.loadHQImageCount);
        dest.writeByte(this.isLoad ? (byte) 1 : (byte) 0);
    }

    protected GalleryDataSource(Parcel in) {
        this.mResult = in.readByte() != 0;
        this.mConnecting = in.readByte() != 0;
        this.mGalleryViewModels = new ArrayList<>();
        in.readList(this.mGalleryViewModels, GalleryViewModel.class.getClassLoader());
        this.mHQGalleryViewModels = new ArrayList<>();
        in.readList(this.mHQGalleryViewModels, GalleryViewModel.class.getClassLoader());
        int tmpMGalleryType = in.readInt();
        // Restores the type by ordinal, so reordering GalleryType constants changes what restored
        // parcels mean.
        this.mGalleryType = tmpMGalleryType == -1 ? null : GalleryType.values()[tmpMGalleryType];
        this.isHq = in.readByte() != 0;
        this.mScale = in.readFloat();
        this.isZoom = in.readByte() != 0;
        this.loadHQImageCount = in.readInt();
        this.isLoad = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<GalleryDataSource> CREATOR = new Creator<GalleryDataSource>() {
        @Override
        public GalleryDataSource createFromParcel(Parcel source) {
            return new GalleryDataSource(source);
        }

        @Override
        public GalleryDataSource[] newArray(int size) {
            return new GalleryDataSource[size];
        }
    };

    /**
     * Returns the smaller of scale and PHOTOVIEW_MAX_SCALE_SIZE.
     */
    private float getPhotoViewScaleMaxOrCurrentScale(float scale) {
        if(PHOTOVIEW_MAX_SCALE_SIZE < scale) return PHOTOVIEW_MAX_SCALE_SIZE;
        return scale;
    }
}

/*
 * Wraps Picasso to load images into ImageViews from URLs, drawable resources and bundled assets.
 * The URL overloads chain downward, filling in the default placeholder and error drawables. Most
 * paths end in the private load, which turns off the fade-in before targeting the view. Blank URLs
 * never reach the network and show a local drawable instead. The class also crops images to
 * circles and picks a density-specific certification image URL.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;

import org.jsoup.helper.StringUtil;

public class PicassoUtil {

    // デフォルトのPlace Holder
    private static final int DEFAULT_PLACE_HOLDER = R.drawable.now_loading;
    // デフォルトのErrorIMG
    private static final int DEFAULT_ERROR = R.drawable.nophoto2;

    private PicassoUtil (
    ) { }

    /**
     * URLの画像を読み込む（失敗時はデフォルトのエラー画像を表示）
     * @param url
     * @param imageView
     */
    public static void load(String url, ImageView imageView) {
        load(url, imageView, DEFAULT_PLACE_HOLDER);
    }

    /**
     * URLの画像を読み込む（失敗時はデフォルトのエラー画像を表示）
     * @param url
     * @param imageView
     * @param placeHolder
     */
    public static void load(
            String url,
            ImageView imageView,
            int placeHolder) {
        load(url, imageView, placeHolder, DEFAULT_ERROR);
    }

    /**
     * URLの画像を読み込む（失敗時の画像を指定）
     * @param url
     * @param imageView
     * @param placeHolder
     * @param errorDrawable
     */
    public static void load(
            String url,
            ImageView imageView,
            int placeHolder,
            int errorDrawable) {


        // A blank URL (null, empty or whitespace) shows the loading drawable and ignores the given
        // placeholder and error drawables.
        if (StringUtil.isBlank(url)) {
            load(R.drawable.now_loading, imageView);
        } else {
            RequestCreator requestCreator = getPicasso(imageView).load(url);
            requestCreator.placeholder(placeHolder).error(errorDrawable);
            load(requestCreator, imageView);
        }
    }

    /**
     * URLがBlankのときに、エラー表示する
     * @param url
     * @param imageView ImageView
     * @param placeHolder PlaceHolderのdrawable
     */
    public static void loadToUrlIsBlankError(String url,
            ImageView imageView,
            int placeHolder) {

        // Differs from load only for a blank URL, which shows the no-photo drawable instead of the
        // loading one.
        if (StringUtil.isBlank(url)) {
            load(R.drawable.nophoto2, imageView);
        } else {
            load(url, imageView, placeHolder);
        }
    }

    /**
     * リソースIDの場合はエラー時のdrawableは指定しない
     * @param resourceId
     * @param imageView
     */
    public static void load(
            int resourceId,
            ImageView imageView) {
        // Any Throwable during setup is printed and swallowed, leaving the view unchanged.
        try {
            RequestCreator requestCreator = getPicasso(imageView).load(resourceId);
            load(requestCreator, imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * ローカルファイルのロード
     * @param path パス
     * @param fileName ファイル名
     * @param imageView イメージビュー
     */
    public static void load(
            String path,
            String fileName,
            ImageView imageView) {

        // A blank file name leaves the view untouched.
        if (StringUtil.isBlank(fileName)) {
            return;
        }
        String assetsPath = StringUtil.isBlank(path) ? "" : "/" + path;
        String filePath = String.format("file:///android_asset%s/%s", assetsPath, fileName);
        RequestCreator requestCreator = getPicasso(imageView).load(filePath);
        requestCreator.error(R.drawable.transparent);
        load(requestCreator, imageView);
    }

    /**
     * 画像の丸表示対応
     * @param url Imageへのurl
     * @param imageView ImageView
     */
    public static void loadCircle(String url, ImageView imageView) {
        try {
            RequestCreator requestCreator = getPicasso(imageView).load(url);
            requestCreator = requestCreator.transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    // Crops a centered square: a 200×100 source gives min 100 and an offset of
                    // (50, 0).
                    int min = Math.min(source.getWidth(), source.getHeight());
                    Bitmap squaredBitmap = Bitmap.createBitmap(source, (source.getWidth() - min) / 2, (source.getHeight() - min) / 2, min, min);
                    // The source is recycled only when createBitmap returned a new bitmap;
                    // otherwise recycling it would also free the crop used below.
                    if (squaredBitmap != source) {
                        source.recycle();
                    }
                    Bitmap bitmap = Bitmap.createBitmap(min, min, squaredBitmap.getConfig());
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    // The square is painted through a clamped shader as a circle of radius min/2
                    // on a new min×min bitmap, and nothing is drawn outside the circle.
                    BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                    paint.setAntiAlias(true);
                    float r = min / 2f;
                    canvas.drawCircle(r, r, r, paint);
                    // Once drawn, the square is recycled, and only the circle bitmap is returned
                    // to Picasso.
                    squaredBitmap.recycle();
                    return bitmap;
                }

                @Override
                public String key() {
                    // Picasso adds this key to its cache key, which keeps circular results apart
                    // from plain loads of the same URL.
                    return "circle";
                }
            });
            load(requestCreator, imageView);
        } catch (Throwable e) {
            e.printStackTrace();
            // On any failure the view is set to the transparent drawable.
            imageView.setImageResource(R.drawable.transparent);
        }
    }

    private static void load(RequestCreator requestCreator, ImageView imageView) {
        requestCreator.noFade().into(imageView);
    }

    private static Picasso getPicasso(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        return Picasso.with(imageView.getContext());
    }

    /**
     * 個別認定画像のURLを取得する
     * @param context
     * @param certificationId
     * @return
     */
    public static String getOtherCertificationImageUrl(Context context, String certificationId) {
        // Buckets by density: 320 dpi or more uses the extra-high URL, 160 or less the medium one,
        // and anything between (240, for example) the high one. The id is then inserted with
        // String.format.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        String format;
        if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
            // 320dpi以上はExtra High相当
            format = AppConst.getExtraHighDpiImageURL();
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            // 160dpi以下はMedium相当
            format = AppConst.getMediumDpiImageURL();
        } else {
            // それ以外（160dpi超320未満）はHigh相当
            format = AppConst.getHighDpiImageURL();
        }
        return String.format(format, certificationId);
    }

    /**
     * ImageViewのサイズに合わせて画像拡大を抑制する
     * @param url
     * @param imageView
     * @param placeHolder
     * @param errorDrawable
     * @param width
     * @param height
     */
    public static void load(
            String url,
            ImageView imageView,
            int placeHolder,
            int errorDrawable,
            int width,
            int height) {

            // A blank URL shows the no-photo drawable. Otherwise the image is resized to
            // width×height with centerInside, which keeps its aspect ratio within those bounds,
            // with no fade; this chain is built here rather than through the private load.
            if (StringUtil.isBlank(url)) {
            load(R.drawable.nophoto2, imageView);
        } else {
            Picasso
                    .with(imageView.getContext())
                    .load(url)
                    .placeholder(placeHolder)
                    .error(errorDrawable)
                    .resize(width, height)
                    .centerInside()
                    .noFade()
                    .into(imageView);
        }
     }
}

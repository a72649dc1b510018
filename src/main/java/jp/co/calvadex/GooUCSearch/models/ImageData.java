/*
 * Describes one slide: a comment, an image URL, an optional movie URL and a SlideType.
 * parseFromJsonToArrayList reads photo and movie data from JSON. It builds the main picture, then
 * numbered sub-pictures, then one entry per movie, and returns two lists in an array indexed by
 * INDEX_MOVIE and INDEX_IMAGE.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageData extends AbstractDataModel {
    private String mImageURL;
    private String mComments;
    private String mMovieURL;
    /**
     * These are the positions in the array returned by parseFromJsonToArrayList: movies at 0 and
     * pictures at 1.
     */
    public static final int INDEX_IMAGE = 1;
    public static final int INDEX_MOVIE = 0;
    private SlideType mSlideType;
    /**
     * Public and false by default.
     */
    public boolean isPromotionalFlg = false;
    /**
     * Leaves mMovieURL null, whereas the private constructor sets an empty string.
     */
    public ImageData(String mTitle, String imageURL, SlideType pSlideType) {
        mComments = mTitle;
        mImageURL = imageURL;
        mSlideType = pSlideType;
    }

    /**
     * Both URLs start as empty strings and pUrl then fills exactly one of them, so the other is ""
     * rather than null. The slide type is always STOCK_IMAGE on this path.
     */
    private ImageData(String pComments, String pUrl, boolean isMovie) {
        mSlideType = SlideType.STOCK_IMAGE;
        mComments = pComments;
        mImageURL = "";
        mMovieURL = "";
        if (isMovie) {
            mMovieURL = pUrl;
        }
        else {
            mImageURL = pUrl;
        }
    }

    public ImageData(String pComments, String pUrl) {
        this(pComments, pUrl, false);
    }

    /**
     * Uses throwing getters for every key. Any exception is caught and printed, and the lists keep
     * whatever was added before it. For example, a missing moviedir still returns all pictures and
     * no movies, and a null json returns two empty lists.
     */
    public static ArrayList<ImageData>[] parseFromJsonToArrayList(JSONObject json) {
        ArrayList<ImageData> resultPic = new ArrayList<ImageData>();
        ArrayList<ImageData> resultMovie = new ArrayList<ImageData>();
        try {
            String picDir = json.getString("photodir");
            String picExt = json.getString("photoextension");

            JSONObject jsonObjectPhotoData = json.getJSONObject("photo_data");

            String picUrlMain = jsonObjectPhotoData.getString("main");

            JSONObject jsonObjectSub = jsonObjectPhotoData.getJSONObject("sub");

            String picFileSub = jsonObjectSub.getString("pic_file");

            JSONArray jsonArrayPicInfo = jsonObjectSub.getJSONArray("pic_info");
            {
                // Main(先頭パネル用) の画像を追加。
                String picUrl = String.format("%s%s%s",
                                              picDir,
                                              picUrlMain,
                                              picExt);
                // The main picture goes first with an empty comment, so it is index 0 of the
                // picture list whenever parsing gets this far.
                ImageData model = new ImageData("", picUrl);
                resultPic.add(model);
                for (int picListCount=0; picListCount < jsonArrayPicInfo.length(); picListCount++) {
                    int picId = jsonArrayPicInfo.getJSONObject(picListCount).getInt("id");
                    String picText = jsonArrayPicInfo.getJSONObject(picListCount).getString("text");

                    // The id is zero-padded to two digits: dir d/, file abc, id 3 and extension
                    // .jpg give d/abc03.jpg. An id of 100 or more prints in full.
                    picUrl = String.format("%s%s%02d%s",
                                           picDir,
                                           picFileSub,
                                           picId,
                                           picExt);

                    model = new ImageData(picText, picUrl);
                    resultPic.add(model);
                }
            }

            String movieDir = json.getString("moviedir");
            JSONArray jsonArrayMovieData = json.getJSONArray("movie_data");
            // 動画を追加。
            for (int movieListCount = 0 ; movieListCount < jsonArrayMovieData.length() ; movieListCount++) {
                String movieText = jsonArrayMovieData.getJSONObject(movieListCount).getString("comment");
                // The movie URL is moviedir followed directly by the name, with no extension
                // appended.
                String movieUrl = movieDir
                        + jsonArrayMovieData.getJSONObject(movieListCount).getString(
                        "name");

                ImageData model = new ImageData(movieText, movieUrl, true);
                resultMovie.add(model);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The element order must match INDEX_MOVIE (0) and INDEX_IMAGE (1).
        return new ArrayList[] { resultMovie, resultPic };
    }

    public String getComments() {
        return mComments;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public String getMovieURL() {
        return mMovieURL;
    }

    public void setmComments(String pComments) {
        mComments = pComments;
    }

    public SlideType getSlideType() {
        return mSlideType;
    }

    public void setSlideType(SlideType pSlideType) {
        mSlideType = pSlideType;
    }

    public static enum SlideType {
        STOCK_IMAGE,
        IMAGE_CAMPAIGN,
        STOCK_MOVIE,
        STOCK_SLIDE_SAY_THANKS
    }
}

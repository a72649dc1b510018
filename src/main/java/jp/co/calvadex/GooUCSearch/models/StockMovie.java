/*
 * Holds one vehicle movie's comment, URL and type string, read from a JSON object's movie_comment,
 * movie_url and movie_type keys. The setters return void, so unlike the image model they cannot be
 * chained.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

public class StockMovie extends BaseModel {

    public static final String TYPE_MOVIE_PREMIUM = "premium";

    private String movieComment;
    private String movieUrl;
    private String movieType;

    public StockMovie(JSONObject object) {
        // Null input leaves every field null, whereas absent keys give empty strings.
        if (object == null) return;
        movieComment = object.optString("movie_comment");
        movieUrl = object.optString("movie_url");
        movieType = object.optString("movie_type");
    }

    public String getMovieComment() {
        return movieComment;
    }

    public void setMovieComment(String movieComment) {
        this.movieComment = movieComment;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.movieUrl = movieUrl;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }
}

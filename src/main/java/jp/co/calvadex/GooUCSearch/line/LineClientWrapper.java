/*
 * Adapts the LINE SDK client to LineWrapperState results. verify, refresh, logout and accessToken
 * each call the SDK, store the returned response in one shared field and map it to a state.
 * getModel then reads whichever response was stored last, so a caller must run accessToken() right
 * before getModel() to get token fields.
 */
package jp.co.calvadex.GooUCSearch.line;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.api.LineApiClient;

import java.util.NoSuchElementException;

public class LineClientWrapper implements LineClientWrapperInterface
{
    @NonNull
    private LineApiClient mApiClient;
    /**
     * Most recent SDK response; null until one of the state methods runs.
     */
    @Nullable
    private LineApiResponse mLineApiResponse;

    public LineClientWrapper(@NonNull LineApiClient apiClient) {
        mApiClient = apiClient;
    }

    @Override
    @NonNull
    public LineWrapperState verify()
    {
        // Success means the stored token is valid. A network error is reported as ERROR, and any
        // other failure as NEXT, telling the caller to try refreshing.
        mLineApiResponse = mApiClient.verifyToken();
        if(mLineApiResponse.isSuccess()){
            return LineWrapperState.SUCCESS;
        }
        else if(mLineApiResponse.isNetworkError()){
            return LineWrapperState.ERROR;
        }
        else {
            return LineWrapperState.NEXT;
        }
    }

    @Override
    @NonNull
    public LineWrapperState refresh()
    {
        mLineApiResponse = mApiClient.refreshAccessToken();
        if(mLineApiResponse.isSuccess()){
            return LineWrapperState.SUCCESS;
        }
        else if(mLineApiResponse.isNetworkError()){
            return LineWrapperState.ERROR;
        }
        else {
            return LineWrapperState.NEXT;
        }

    }

    @Override
    @NonNull
    public LineWrapperState logout()
    {
        // Returns LOGIN whatever the logout response holds, so callers treat logout as a need to
        // sign in again.
        mLineApiResponse = mApiClient.logout();
        return LineWrapperState.LOGIN;
    }

    @Override
    @NonNull
    public LineWrapperState accessToken()
    {
        mLineApiResponse = mApiClient.getCurrentAccessToken();
        if(mLineApiResponse.isSuccess()){
            return LineWrapperState.SUCCESS;
        }
        else {
            return LineWrapperState.ERROR;
        }
    }

    @Override
    @NonNull
    public LineWrapperModel getModel()
    {
        // No SDK call has run yet, so there is no data to read.
        if(mLineApiResponse == null){
            return new LineWrapperModel.Builder()
                    .setException(LineWrapperException.createError())
                    .build();
        }

        try {
            Object responseData = mLineApiResponse.getResponseData();
            // Only LineAccessToken data yields a token model; any other data type falls through to
            // the error model at the end.
            if(responseData instanceof LineAccessToken){
                LineAccessToken token = (LineAccessToken)responseData;
                return new LineWrapperModel.Builder()
                        .setAccessToken(token.getTokenString())
                        .setExpiresInMillies(token.getExpiresInMillis())
                        .setIssuedClientTimeMillies(token.getIssuedClientTimeMillis())
                        .build();
            }
        }
        catch (NoSuchElementException e){
            return new LineWrapperModel.Builder()
                    .setException(LineWrapperException.createError())
                    .build();
        }
        return new LineWrapperModel.Builder()
                .setException(LineWrapperException.createError())
                .build();
    }

}

/*
 * Result of the LINE token flow: either token data or an exception, distinguished by
 * isException(). Instances come from the nested Builder, whose defaults are an empty token, zero
 * times and no exception, so error models carry those defaults.
 */
package jp.co.calvadex.GooUCSearch.line;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LineWrapperModel
{
    @NonNull
    private String mAccessToken = "";
    private long mExpiresInMillies = 0L;
    private long mIssuedClientTimeMillies = 0L;
    @Nullable
    private LineWrapperException mException = null;

    private LineWrapperModel(Builder builder) {
        this.mAccessToken = builder.mAccessToken;
        this.mExpiresInMillies = builder.mExpiresInMillies;
        this.mIssuedClientTimeMillies = builder.mIssuedClientTimeMillies;
        this.mException = builder.mException;
    }

    @NonNull
    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(@NonNull String accessToken) {
        this.mAccessToken = accessToken;
    }

    public long getExpiresInMillies() {
        return mExpiresInMillies;
    }

    public void setExpiresInMillies(long expiresInMillies) {
        this.mExpiresInMillies = expiresInMillies;
    }

    public long getIssuedClientTimeMillies() {
        return mIssuedClientTimeMillies;
    }

    public void setIssuedClientTimeMillies(long issuedClientTimeMillies) {
        this.mIssuedClientTimeMillies = issuedClientTimeMillies;
    }

    /**
     * Adds the issue time to the lifetime; e.g. issued at 1,000,000 ms with 3,600,000 ms to live
     * gives 4,600,000. Error models give 0.
     */
    public long getEstimatedExpirationTimeMillis() {
        return mIssuedClientTimeMillies + mExpiresInMillies;
    }

    @Nullable
    public LineWrapperException getException() {
        return mException;
    }

    public void setException(@Nullable LineWrapperException exception) {
        this.mException = exception;
    }

    public boolean isException(){
        return mException != null;
    }

    /**
     * Package-private builder; each setter returns the builder for chaining, and build copies the
     * four fields into a new model.
     */
    static class Builder
    {
        /**
         * Builder defaults match the model's own field defaults, so unset values stay empty or
         * zero.
         */
        private String mAccessToken = "";
        private long mExpiresInMillies = 0L;
        private long mIssuedClientTimeMillies = 0L;
        private LineWrapperException mException;

        public Builder(){
        }

        public Builder setAccessToken(String accessToken) {
            this.mAccessToken = accessToken;
            return this;
        }

        public Builder setExpiresInMillies(long expiresInMillies) {
            this.mExpiresInMillies = expiresInMillies;
            return this;
        }

        public Builder setIssuedClientTimeMillies(long issuedClientTimeMillies) {
            this.mIssuedClientTimeMillies = issuedClientTimeMillies;
            return this;
        }

        /**
         * Leaving this unset keeps the exception null, which marks a success.
         */
        public Builder setException(LineWrapperException exception)
        {
            this.mException = exception;
            return this;
        }

        public LineWrapperModel build(){
            return new LineWrapperModel(this);
        }
    }
}

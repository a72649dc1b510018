// Stand-in for the LINE SDK (com.linecorp:linesdk), not served to this build.
package com.linecorp.linesdk.api;

import android.content.Context;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;

/** Builds a client for a device not signed in to LINE: no access token is kept, so every call fails. */
public class LineApiClientBuilder {
    private static final String NO_TOKEN = "access token is not found";

    public LineApiClientBuilder(Context context, String channelId) {
    }

    public LineApiClient build() {
        return new LineApiClient() {
            @Override
            public LineApiResponse<?> verifyToken() {
                return LineApiResponse.createAsError(NO_TOKEN);
            }

            @Override
            public LineApiResponse<LineAccessToken> refreshAccessToken() {
                return LineApiResponse.createAsError(NO_TOKEN);
            }

            @Override
            public LineApiResponse<?> logout() {
                return LineApiResponse.createAsError(NO_TOKEN);
            }

            @Override
            public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
                return LineApiResponse.createAsError(NO_TOKEN);
            }
        };
    }
}

// Stand-in for the LINE SDK (com.linecorp:linesdk), not served to this build.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;

public interface LineApiClient {
    LineApiResponse<?> verifyToken();

    LineApiResponse<LineAccessToken> refreshAccessToken();

    LineApiResponse<?> logout();

    LineApiResponse<LineAccessToken> getCurrentAccessToken();
}

/*
 * OkHttp interceptor that wraps each request's round trip in a performance trace named after its
 * full URL. It sends START before passing the request down the chain and END once a response
 * returns, and hands the response back unchanged.
 */
package jp.co.calvadex.GooUCSearch.connectors.okhttp;

import java.io.IOException;

import jp.co.calvadex.GooUCSearch.firebase.pref.GFP;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFPTraceName;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * NetOkHttpGdpLogInterceptor.java
 */
public class NetOkHttpGdpLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        GFP.Trace.START.send(GFPTraceName.dynamic(url));
        Response response = chain.proceed(request);
        GFP.Trace.END.send(GFPTraceName.dynamic(url));
        return response;
    }
}

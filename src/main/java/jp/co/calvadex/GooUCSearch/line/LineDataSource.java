/*
 * Fetches a usable LINE access token in the background and reports it to an FWDataSourceHandler.
 * setup stores the handler and starts an AsyncTask whose background step runs createModel through
 * the wrapper. On the main thread, the result becomes either a Failure holding its exception or a
 * Success holding the model. The handler is cleared after one callback, so each setup call
 * delivers one result.
 */
package jp.co.calvadex.GooUCSearch.line;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

public class LineDataSource implements FWDataSource
{
    private LineClientWrapperInterface mApiClient;
    private FWDataSourceHandler mHandler;

    public LineDataSource(@NonNull LineClientWrapperInterface wrapper) {
        mApiClient = wrapper;
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler)
    {
        this.mHandler = handler;

        // The wrapper's SDK calls block, so they run in doInBackground and only the callback runs
        // on the main thread.
        new AsyncTask<Void, Void, LineWrapperModel>(){

            @Override
            protected LineWrapperModel doInBackground(Void... voids)
            {
                return createModel(mApiClient);
            }

            @Override
            protected void onPostExecute(final LineWrapperModel lineWrapperModel)
            {
                super.onPostExecute(lineWrapperModel);
                if(lineWrapperModel.isException()){
                    onFailure(Failure.create(ObjectUtil.name(LineDataSource.class), lineWrapperModel.getException()));
                }
                else {
                    onSuccess(Success.create(ObjectUtil.name(LineDataSource.class), lineWrapperModel,
                            new Converter<LineWrapperModel, LineWrapperModel>() {
                                @Override
                                public LineWrapperModel convert(LineWrapperModel param) throws Exception {
                                    return lineWrapperModel;
                                }
                            }));
                }
            }
        }.execute();
    }

    @Override
    public void onSuccess(Success success)
    {
        mHandler.onSuccess(success);
        // Cleared after reporting, so a further callback needs a fresh setup.
        mHandler = null;
    }

    @Override
    public void onFailure(Failure failure)
    {
        mHandler.onFailure(failure);
        mHandler = null;
    }

    @NonNull
    public LineWrapperModel createModel(@NonNull LineClientWrapperInterface api)
    {
        LineWrapperState state = api.verify();
        if(state.isSuccess()){
            return createAccessTokenModel(api);
        }
        else if(state.isError()){
            return createErrorModel();
        }
        else if(state.isNext()){
            state = api.refresh();
            if(state.isSuccess()){
                return createAccessTokenModel(api);
            }
            else if(state.isError()){
                return createErrorModel();
            }
            else if(state.isNext()){
                state = api.logout();
                if(state.isError()){
                    return createErrorModel();
                }
                else {
                    return new LineWrapperModel.Builder()
                            .setException(LineWrapperException.createLoginError())
                            .build();
                }
            }
        }
        // Reached when verify or refresh returns LOGIN, which is treated as needing a new login.
        return new LineWrapperModel.Builder()
                .setException(LineWrapperException.createLoginError())
                .build();
    }

    @NonNull
    public LineWrapperModel createAccessTokenModel(@NonNull LineClientWrapperInterface api){
        // accessToken() must be the last call before getModel(), since the wrapper's model reads
        // the response stored by the most recent call.
        LineWrapperState state = api.accessToken();
        if(state.isSuccess()){
            return api.getModel();
        }
        else {
            return createErrorModel();
        }
    }

    @NonNull
    public LineWrapperModel createErrorModel(){
        return new LineWrapperModel.Builder()
                .setException(LineWrapperException.createError())
                .build();
    }
}

package jp.co.calvadex.GooUCSearch.views.fragments.config;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

public class CopyrightFragment extends BaseFragment {

    public static CopyrightFragment newInstance() {
        // new instance
        return new CopyrightFragment();
    }

    @Override
    public void onCurrentFragment() {
        Title.COPYRIGHT.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.copyright_fragment, null);
        // Without a host activity the assets can't be reached, so the layout comes back with its
        // text view as inflated.
        if (mActivity == null) return view;

        InputStream is = null;
        // The buffer is sized from available() and filled by one read, and new String decodes it
        // with the platform default charset. Any failure is swallowed, and finally closes the
        // stream either way.
        try {
            AssetManager as = mActivity.getAssets();
            is = as.open("lisence.txt");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            StringBuilder sb = new StringBuilder(new String(buffer));
            TextView tv = view.findViewById(R.id.tv_text);
            tv.setText(sb.toString());
        } catch (Throwable t) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {}
            }
        }
        return view;
    }
}

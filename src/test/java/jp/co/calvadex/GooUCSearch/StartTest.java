/*
 * Checks the top screen after start-up. With the test API running, the banner view becomes visible
 * and the search tab labels and search button appear. With the API stopped and the app started
 * again, the top screen still shows, with the banner GONE. The server is then started again on the
 * port from the goo.host property.
 */
package jp.co.calvadex.GooUCSearch;

import android.view.View;

import org.junit.Test;

import java.net.URI;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;
import stubs.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the launcher activity hands over to MainActivity, which shows the top screen with data from the API. */
public class StartTest extends AppTestCase {

    @Test
    public void topScreenShowsBannerAndSearchTabs() throws Exception {
        waitFor(() -> main.findViewById(R.id.top_adview) != null
                && main.findViewById(R.id.top_adview).getVisibility() == View.VISIBLE);
        assertTrue(BaseFragment.getCurrentFragment(main.getSupportFragmentManager()) instanceof TopFragment);
        List<String> texts = texts(main.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("ブランド", "ボディタイプ", "検索履歴", "検索する")));
    }

    @Test
    public void withTheApiDownTheTopScreenStillShowsWithoutBanner() throws Exception {
        api.stop();
        try {
            startApp();
            waitFor(() -> main.findViewById(R.id.top_adview) != null
                    && main.findViewById(R.id.top_adview).getVisibility() == View.GONE);
            assertTrue(BaseFragment.getCurrentFragment(main.getSupportFragmentManager()) instanceof TopFragment);
            assertTrue(texts(main.getWindow().getDecorView()).contains("検索する"));
        } finally {
            // This runs in finally, so a failed assertion above still leaves the API running for
            // the tests after it; the static api field takes the new instance.
            api = ApiStandIn.start(URI.create(System.getProperty("goo.host")).getPort());
        }
    }
}

/*
 * Base for dialog fragments that navigate by stacking another fragment over themselves. Each
 * doTransitFragment overload adds the target, hides this fragment and records a back-stack entry
 * in one transaction, so Back removes the target and shows this fragment again. The overloads
 * differ only in the back-stack name or the container id.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.teldarel.framework.utilitys.LogUtil;

import jp.co.calvadex.GooUCSearch.R;

public abstract class BaseDialogFragment extends DialogFragment {

    protected void doTransitFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment);
        ft.hide(this);
        ft.addToBackStack(BaseDialogFragment.class.getName());
        ft.commit();
    }

    protected void doTransitFragment(Fragment fragment, String tag_name) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment);
        ft.hide(this);

        LogUtil.d("devuser", "stackName " + tag_name);
        ft.addToBackStack(tag_name);
        ft.commit();
    }

    protected void doTransitFragment(Fragment fragment, int ContainerId) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(ContainerId, fragment);
        ft.hide(this);
        ft.addToBackStack(BaseDialogFragment.class.getName());
        ft.commit();
    }

    /**
     * Removes the share action from the options menu while this fragment takes part in menu
     * preparation.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.removeItem(R.id.action_share);
    }

    /**
     * An empty default that subclasses can override.
     */
    protected void showProgress(boolean show) {
    }
}

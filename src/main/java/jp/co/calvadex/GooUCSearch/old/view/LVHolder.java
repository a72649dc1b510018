package jp.co.calvadex.GooUCSearch.old.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * ViewHolderの親クラス.
 *
 *
 */
public abstract class LVHolder {

    // 階層 Position なし
    private static final int POSITION_NONE = -1;
    /**
     * Set only by initialized(), so build() needs a holder obtained through create().
     */
    private LayoutInflater mInflater;
    protected Context mContext;

    /**
     * Holder作成、またはキャッシュ済みHolderを取得します.
     *
     * @param context Context.
     * @param view Holderを内包したView
     * @param viewHolder Holder
     * @param <T> LVHolder
     * @return LVHolder
     */
    public static <T extends LVHolder> T create(
            Context context,
            View view,
            Class<T> viewHolder) {

        // Any existing tag is taken as a holder of type T without a check. A view tagged with
        // something else throws ClassCastException when the result is used as T.
        if (view != null && view.getTag() != null) {
            return (T) view.getTag();
        }

        // Holder classes need an accessible no-argument constructor for newInstance.
        T current = newInstanceViewHolder(viewHolder);
        current.initialized(context);
        return current;
    }

    /**
     * ViewHolderをリフレクションを利用して生成します.
     *
     * @param viewHolder Holder Class.
     * @param <T> LVHolder
     * @return LVHolder
     */
    private static <T extends LVHolder> T newInstanceViewHolder(Class<T> viewHolder) {

        if (!LVHolder.class.isAssignableFrom(viewHolder)) {
            throw new IllegalStateException("Not Extends BaseViewHolder Class");
        }

        try {
            return viewHolder.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初期化.
     *
     * @param context Context
     */
    protected final void initialized(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Viewを構築、更新します.
     *
     * @param view View
     * @param position ListViewのインデックス
     * @return View
     */
    public View build(View view, int position) {

        return build(view, position, POSITION_NONE);
    }

    /**
     * Viewを構築、更新します.
     *
     * @param view View
     * @param position ListViewのインデックス
     * @param subPosition 階層 Position
     * @return View
     */
    public View build(View view, int position, int subPosition) {

        if (view == null) {
            // The new view is tagged with this holder so create() returns it when the view is
            // recycled. initView runs once per inflated view.
            view = mInflater.inflate(getViewId(), null);
            view.setTag(this);
            initView(view);
        }

        // -1 is reserved for flat lists. Any other subPosition goes to the three-argument
        // updateView used by nested lists.
        if (subPosition == POSITION_NONE) {
            updateView(view, position);
        } else {
            updateView(view, position, subPosition);
        }

        return view;
    }

    /**
     * 初期化.
     *
     * @param view View
     */
    protected abstract void initView(View view);

    /**
     * viewのリソースIDを返します.
     *
     * @return int
     */
    protected abstract int getViewId();

    /**
     * ViewHolderの情報を反映させます.
     *
     * @param view View
     * @param position ListViewのポジション
     */
    protected void updateView(View view, int position) {

    }

    /**
     * ViewHolderの情報を反映させます. 階層Listview用
     *
     * @param view View
     * @param position ListViewのポジション
     * @param subPosition 階層 ListViewのポジション
     */
    protected void updateView(View view, int position, int subPosition) {

    }

}

/*
 * Adapts a single View to the MenuItem interface so that custom views can act as toolbar items.
 * Title calls apply only when the view is a TextView, and icon calls only when it is an ImageView;
 * otherwise setters do nothing and getters return "" or null. Visibility, enabling and clicks are
 * passed straight to the view, and the remaining MenuItem members return fixed values.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomToolbarMenuItemWrapper implements MenuItem {
	private View mCustomView;

	public CustomToolbarMenuItemWrapper(View customView) {
		mCustomView = customView;
	}

	@Override
	public int getItemId() {
		// The item id is the wrapped view's id, so views that should be told apart need distinct
		// ids.
		return mCustomView.getId();
	}


	@Override
	public MenuItem setTitle(CharSequence title) {
		if (mCustomView instanceof TextView) {
			((TextView) mCustomView).setText(title);
		}

		return this;
	}

	@Override
	public MenuItem setTitle(int title) {
		if (mCustomView instanceof TextView) {
			((TextView) mCustomView).setText(title);
		}

		return this;
	}

	@Override
	public CharSequence getTitle() {
		if (mCustomView instanceof TextView) {
			return ((TextView) mCustomView).getText();
		}

		// A non-text view reports an empty title rather than null.
		return "";
	}

	@Override
	public MenuItem setTitleCondensed(CharSequence title) {
		if (mCustomView instanceof TextView) {
			((TextView) mCustomView).setText(title);
		}

		return this;
	}

	@Override
	public CharSequence getTitleCondensed() {
		if (mCustomView instanceof TextView) {
			return ((TextView) mCustomView).getText();
		}

		return "";
	}

	@Override
	public MenuItem setIcon(Drawable icon) {
		if (mCustomView instanceof ImageView) {
			((ImageView) mCustomView).setImageDrawable(icon);
		}

		return this;
	}

	@Override
	public MenuItem setIcon(int iconRes) {
		if (mCustomView instanceof ImageView) {
			((ImageView) mCustomView).setImageResource(iconRes);
		}

		return this;
	}

	@Override
	public Drawable getIcon() {
		if (mCustomView instanceof ImageView) {
			return ((ImageView) mCustomView).getDrawable();
		}
		return null;
	}

	@Override
	public MenuItem setVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden item takes no space in the toolbar's item row.
		mCustomView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	@Override
	public boolean isVisible() {
		// Only VISIBLE counts as visible, so a view that was set INVISIBLE elsewhere reports
		// false.
		return mCustomView.getVisibility() == View.VISIBLE;
	}

	@Override
	public MenuItem setEnabled(boolean enabled) {
		mCustomView.setEnabled(enabled);
		return this;
	}

	@Override
	public MenuItem setOnMenuItemClickListener(final OnMenuItemClickListener menuItemClickListener) {
		// This replaces any click listener already on the view, so between this method and the
		// Toolbar overload below, the most recent call wins.
		mCustomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives this wrapper rather than the view, so it can use getItemId
				// or getActionView.
				menuItemClickListener.onMenuItemClick(CustomToolbarMenuItemWrapper.this);
			}
		});
		return this;
	}
	
	/**
	 * This overload accepts the Toolbar listener type that CustomToolbar stores and passes in
	 * notifyDataSetChanged.
	 */
	public MenuItem setOnMenuItemClickListener(final Toolbar.OnMenuItemClickListener menuItemClickListener) {
		mCustomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuItemClickListener.onMenuItemClick(CustomToolbarMenuItemWrapper.this);
			}
		});
		return this;
	}

	@Override
	public MenuItem setActionView(View view) {
		// Later calls act on the new view, and the old view keeps any click listener that was set
		// on it.
		mCustomView = view;
		return this;
	}

	@Override
	public View getActionView() {
		return mCustomView;
	}

	@Override
	public boolean collapseActionView() {
		return false;
	}

	@Override
	public boolean expandActionView() {
		return false;
	}

	@Override
	public ActionProvider getActionProvider() {
		return null;
	}

	/**
	 * This and the following members are fixed: no shortcuts, intent, submenu or action provider,
	 * group and order 0, and the setters return this without changing anything.
	 */
	@Override
	public char getAlphabeticShortcut() {
		return 0;
	}

	@Override
	public int getGroupId() {
		return 0;
	}

	@Override
	public Intent getIntent() {
		return null;
	}

	@Override
	public ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	@Override
	public char getNumericShortcut() {
		return 0;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public SubMenu getSubMenu() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return false;
	}

	@Override
	public boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public boolean isCheckable() {
		return false;
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public MenuItem setActionProvider(ActionProvider provider) {
		return this;
	}

	@Override
	public MenuItem setActionView(int resourceId) {
		return this;
	}

	@Override
	public MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	@Override
	public MenuItem setCheckable(boolean checkable) {
		return this;
	}

	@Override
	public MenuItem setChecked(boolean checked) {
		return this;
	}

	@Override
	public MenuItem setIntent(Intent intent) {
		return this;
	}

	@Override
	public MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	@Override
	public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return this;
	}

	@Override
	public void setShowAsAction(int actionEnum) {
	}

	@Override
	public MenuItem setShowAsActionFlags(int actionEnum) {
		return this;
	}

	@Override
	public MenuItem setShortcut(char numericChar, char alphaChar) {
		return this;
	}

}

/*
 * Provides a LinearLayout base for custom views: the constructors chain down to the three-argument
 * form, which stores the context and an inflater and then calls the subclass's init. Subclasses
 * build their content inside init using addView(int) or mergeView.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * カスタムViewのベースクラス
 */
public abstract class BaseView extends LinearLayout {

	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	public BaseView(Context context) {
		this(context, null);
	}

	public BaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

		// init runs inside the superclass constructor, before any subclass field initializers, so
		// an init override can rely on mContext and mLayoutInflater but not on its own fields'
		// initial values.
		init(attrs);
	}

	protected void addView(int layoutID) {
		// With a null parent, the inflated root's layout_ attributes are dropped and this layout's
		// default params apply when it is added.
		View v = mLayoutInflater.inflate(layoutID, null);
		addView(v);
	}

	protected void mergeView(int layoutID) {
		// Passing this as root attaches the inflated views directly, which suits layouts whose
		// root is a merge tag.
		View.inflate(mContext, layoutID, this);
	}

	public abstract void init(AttributeSet attrs);

}

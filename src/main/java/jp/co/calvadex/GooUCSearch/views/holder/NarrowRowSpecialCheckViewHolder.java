/*
 * Shows a special filter row with a check box, an optional logo, a description and an optional
 * link icon. Tapping the check box or the description flips the checked flag of the model kept in
 * the check box's tag and posts that model on the default EventBus, so both act as one toggle. The
 * link icon either posts the MESSAGE string on the bus or opens the URL in its tag in a browser.
 * bindView fills the views and sets the tags these listeners read, so it must run before any tap.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.framework.utilitys.StringUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.GooEventUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowSpecialViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 絞り込みスペシャルのはView Holder
 */
public class NarrowRowSpecialCheckViewHolder implements NarrowRowViewHolder<NarrowDownRowSpecialViewModel> {

    private CheckBox mCheckBox;

    private ImageView mLogoImage;

    private TextView mDescription;

    private ImageView mLinkImage;

    /**
     * Link value that makes a tap on the link icon post this string on the bus instead of opening
     * a browser.
     */
    public static final String MESSAGE = "MESSAGE";


    @Override
    public void initialized(View view) {
        mCheckBox = (CheckBox) view.findViewById(R.id.narrow_check);

        mLogoImage = (ImageView) view.findViewById(R.id.narrow_logo);

        mDescription = (TextView) view.findViewById(R.id.narrow_description);

        mLinkImage = (ImageView) view.findViewById(R.id.narrow_link);
        mLinkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive in quick succession are dropped, so one burst opens at most one
                // page or message.
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }

                String linkValue = view.getTag().toString();

                if (linkValue.equals(MESSAGE)) {
                    EventBus.getDefault().post(MESSAGE);
                } else {
                	GooEventUtil.transitWebBrawser(view.getContext(), linkValue);
                }
            }
        });

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NarrowDownRowSpecialViewModel model = (NarrowDownRowSpecialViewModel) view.getTag();
                // The flag is inverted and the whole model is posted, so a checked row becomes
                // unchecked and the reverse.
                model.setChecked(!model.isChecked());
                EventBus.getDefault().post(model);
            }
        });

        mDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The description has no tag of its own, so the model comes from the check box.
                NarrowDownRowSpecialViewModel model = (NarrowDownRowSpecialViewModel) mCheckBox.getTag();
                model.setChecked(!model.isChecked());
                EventBus.getDefault().post(model);
            }
        });

    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public ImageView getLogoImage() {
        return mLogoImage;
    }

    public TextView getDescription() {
        return mDescription;
    }

    public ImageView getLinkImage() {
        return mLinkImage;
    }

    @Override
    public void bindView(NarrowDownRowSpecialViewModel model) {

        mCheckBox.setText(model.getTitle());
        mCheckBox.setTag(model);
        mCheckBox.setChecked(model.isChecked());

        // An icon resource id of 0 means no logo, so the image view is hidden.
        if (model.getIconImage() == 0) {
            mLogoImage.setVisibility(View.GONE);
        } else {
            mLogoImage.setVisibility(View.VISIBLE);
            mLogoImage.setImageResource(model.getIconImage());
        }

        mDescription.setText(model.getDescription());

        // With no link URL the icon is hidden. Otherwise the link value goes into its tag, where
        // the click listener compares it with MESSAGE.
        if (StringUtil.isEmpty(model.getLinkUrl())) {
            mLinkImage.setVisibility(View.GONE);
        } else {
            mLinkImage.setVisibility(View.VISIBLE);
            mLinkImage.setTag(model.getLinkUrl());
        }


    }

    @Override
    public boolean bindable(Object object) {
        return object instanceof NarrowDownRowSpecialViewModel;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_special_check;
    }
}

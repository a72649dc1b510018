/*
 * Builds a feedback screen that shows device and app details and sends them as a mail draft,
 * together with a chosen topic and free text. onCreateView calls setEnvInfo, which fills the view
 * and caches the device name, OS release, app label, version, build number and sync label in
 * fields. Those fields are read again when sendFeedback assembles the subject and body, so sending
 * relies on the view having been created first. The topic spinner and the detail field are read
 * back through getView() at send time.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.old.model.SpinnerData;
import jp.co.calvadex.GooUCSearch.old.view.DropDownSpinnerAdapter;
import jp.co.calvadex.GooUCSearch.util.Sync;
import jp.co.calvadex.GooUCSearch.util.UUIDManager;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

public class FeedbackFragment extends BaseFragment {

    /**
     * These fields are cached by setEnvInfo for reuse in the mail. mAppVer and mAppBuildNo stay
     * null if the package lookup fails.
     */
    private String mAppName;
    private String mAppVer;
    private String mAndroidVer;
    private String mDeviceName;
    private String mAppBuildNo;
    private String mAppSync;

    public static FeedbackFragment newInstance() {
        // new instance
        return new FeedbackFragment();
    }

    @Override
    public void onCurrentFragment() {
        Title.FEEDBACK.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        // set env info
        setEnvInfo(view);

        //hide keyboard
        EditText editDetail = view.findViewById(R.id.edit_detail);
        // Hides the soft keyboard once the detail field loses focus.
        editDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // spinner
        String[] topics =  getResources().getStringArray(R.array.feedback_topics);
        Spinner topicsSpinner = view.findViewById(R.id.topics_spinner);
        List<SpinnerData> topicList = new ArrayList<>();
        // Each topic string serves as both the label and the value of its spinner entry.
        for (String topic : topics) {
            topicList.add(new SpinnerData(topic, topic));
        }
        topicsSpinner.setAdapter(new DropDownSpinnerAdapter(this.getContext(), 0, topicList));

        // send feedback
        view.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        return view;
    }

    private void setEnvInfo(View view) {
        // device
        mDeviceName = Build.MODEL;
        TextView tvDeviceName = view.findViewById(R.id.device_name);
        tvDeviceName.setText(mDeviceName);

        // android
        mAndroidVer = Build.VERSION.RELEASE;
        TextView tvAndroidVer = view.findViewById(R.id.os_ver);
        tvAndroidVer.setText(mAndroidVer);

        Context context = mActivity;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        final PackageManager pm = context.getPackageManager();

        // name
        mAppName = pm.getApplicationLabel(applicationInfo).toString();
        TextView tvAppName = view.findViewById(R.id.app_name);
        tvAppName.setText(mAppName);

        // app
        PackageInfo packInfo = null;
        // On NameNotFoundException the stack trace is printed, the version label keeps its layout
        // text, and the version and build fields remain null.
        try {
            packInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            mAppVer = packInfo.versionName;
            TextView tvAppVer = view.findViewById(R.id.app_ver);
            tvAppVer.setText(mAppVer);
            // versionCode is an int turned into a string, so 42 becomes "42".
            mAppBuildNo = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // appSync
        if (Sync.isSync()) {
            mAppSync = getString(R.string.this_app_synchronized);
        } else {
            mAppSync = getString(R.string.this_app_not_synchronized);
        }
        TextView tvSycn = view.findViewById(R.id.tv_app_sync_feedback);
        tvSycn.setText(mAppSync);
    }

    // メール送信処理を行います。
    @VisibleForTesting (otherwise = VisibleForTesting.PRIVATE)
    public void sendFeedback() {
        // Without a host activity nothing is sent and no toast can be shown.
        if (mActivity == null) return;
        final String mailSubject = createMailSubject();
        final String mailBody = createMailBody();
        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps. The recipient,
        // subject and body travel as extras.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(Uri.parse("mailto:"));
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can take the intent, startActivity throws and a short toast reports that the
        // mailer cannot be started.
        try {
            startActivity(mailIntent);
        } catch (Exception e) {
            Toast.makeText(mActivity.getApplicationContext(), "メーラーを起動できません。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "app label:topic". For example, label X and topic Bug give "X:Bug", and with no view
     * the topic part is empty, giving "X:".
     */
    private String createMailSubject() {
        if (getView() == null) {
            return String.format("%s:%s", mAppName, "");
        }

        // get selected item from spinner
        Spinner topicsSpinner = getView().findViewById(R.id.topics_spinner);
        // Uses the spinner's selected position to fetch its SpinnerData and takes that entry's
        // display text.
        SpinnerData spinnerData = (SpinnerData) topicsSpinner.getItemAtPosition(topicsSpinner.getSelectedItemPosition());

        return String.format("%s:%s", mAppName, spinnerData.getText());
    }

    /**
     * The body is the user's text and two blank lines, then one line each for device, Android
     * release, app name and version, build, the support ID from UUIDManager and the sync label.
     * With no view the body is an empty string.
     */
    private String createMailBody() {
        if (getView() == null) {
            return "";
        }

        // get edit text
        EditText et = getView().findViewById(R.id.edit_detail);
        return String.format(
                "%s\n\n\nDevice:%s\nAndroid:%s\nApp:%s %s\nBuild:%s\nSupportID:%s\nブラウザ連携:%s",
                et.getText().toString(), mDeviceName, mAndroidVer, mAppName, mAppVer,
                mAppBuildNo, UUIDManager.getInstance().getUUID(mActivity), mAppSync);
    }
}

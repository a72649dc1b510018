/*
 * Loads the model and grade sections for one integrated car code and keeps the user's selection as
 * check flags on the returned view models. setup registers this object on EventBus and starts a
 * GET request, keeping the request tag. EventBus delivers every Success and Failure event to it,
 * and the handlers act only when the tag matches. After loading, the checks already saved in the
 * SearchConditionBuilder are restored onto the sections and rows. submit later writes the
 * selection back into the builder as encoded codes and readable names. The object is Serializable
 * so the fragment can keep it across saved state, and the handler is transient and cleared before
 * saving.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.grade;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.converters.ModelConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelSectionViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelDataSource implements FWDataSource, Serializable {
    private static final String API_NAME = "car-models/grades";

    /**
     * Receives at most one callback per setup, and is set to null after onSuccess or onFailure
     * forwards a result.
     */
    private transient FWDataSourceHandler mHandler;
    /**
     * Tag returned by Net for the current request; it is compared with each event's tag in
     * isMyConnection.
     */
    private String mTag;
    private Map<String, String> mParams = new HashMap<>();
    private SearchConditionBuilder mBuilder;
    private List<ModelSectionViewModel> mViewModels;

    public ModelDataSource(SearchConditionBuilder builder) {
        mBuilder = builder;
        mViewModels = new ArrayList<>();

        // The request is scoped to the builder's integrated car code, read once here when the
        // object is constructed.
        mParams.put("integration_car_cd", mBuilder.integrationCarCdValue());
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        mHandler = handler;
        // The check avoids registering twice when setup runs again, for example after a retry.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Each call starts a new request and replaces the tag, so events from an older request are
        // ignored afterwards.
        mTag = Net.with(API.create(API_NAME), new ModelConverter())
                .params(mParams)
                .connectGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success success) {
        if (!isMyConnection(success.getTag())) {
            return;
        }

        // A null model is treated as a failure: the list is reset to empty so the adapter can
        // still count it, and the event is routed to onFailure under the same tag.
        mViewModels = (List<ModelSectionViewModel>) success.getModel();
        if (mViewModels == null) {
            mViewModels = new ArrayList<>();
            onFailure(Failure.create(success.getTag(), new NullPointerException("Model is Null")));
            return;
        } else {
            // Section checks are restored first, because checkedModelGrade skips sections that are
            // already checked.
            checkedModel(mBuilder, mViewModels);
            checkedModelGrade(mBuilder, mViewModels);
        }

        // After a result the object stops listening, and setup must be called again to receive
        // further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mHandler != null) {
            mHandler.onSuccess(success);
            mHandler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFailure(Failure failure) {
        if (!isMyConnection(failure.getTag())) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mHandler != null) {
            mHandler.onFailure(failure);
            mHandler = null;
        }
    }

    public List<ModelSectionViewModel> getViewModels() {
        return mViewModels;
    }

    /**
     * Compares against the tag stored by setup.
     */
    public boolean isMyConnection(String tag) {
        return mTag.equals(tag);
    }

    /**
     * Restores section checks from the builder's model codes. These are URL-decoded and split on
     * commas, and each entry has the form integrationCarCode|value. For example, "A|1,B|2" checks
     * the sections whose code and value are A and 1, or B and 2. Title sections are never checked.
     */
    public void checkedModel(SearchConditionBuilder builder, List<ModelSectionViewModel> models) {
        String code = "";
        if (builder.hasValue(APIParam.CAR_MODEL_CD)) {
            code = UrlUtil.urlDecoding(builder.carModelCd());
        }

        if (StringUtil.isEmpty(code)) {
            return;
        }

        List<String> codes = new ArrayList<>(Arrays.asList(code.split(",")));
        for (ModelSectionViewModel model : models) {
            if (model.getSectionType().isTitle()) {
                continue;
            }

            if (codes.contains(model.getIntegrationCarCode() + "|" + model.getValue())) {
                model.setChecked(true);
            }
        }
    }

    /**
     * Restores grade checks from entries of the form integrationCarCode|value|rowValue. Rows under
     * an already checked section are left unchecked, which matches getModelGradeCode, since it
     * never writes grades for a checked section.
     */
    public void checkedModelGrade(SearchConditionBuilder builder, List<ModelSectionViewModel> models) {
        String code = "";
        if (builder.hasValue(APIParam.CAR_MODEL_GRADE_CD)) {
            code = UrlUtil.urlDecoding(builder.carModelGradeCd());
        }

        if (StringUtil.isEmpty(code)) {
            return;
        }

        List<String> codes = new ArrayList<>(Arrays.asList(code.split(",")));
        for (ModelSectionViewModel model : models) {
            if (model.getSectionType().isTitle() || model.isChecked()) {
                continue;
            }

            for (ModelRowViewModel row : model.getRowViewModels()) {
                if (codes.contains(model.getIntegrationCarCode() + "|" + model.getValue() + "|" + row.getValue())) {
                    row.setChecked(true);
                }
            }
        }
    }


    //選択内容で検索条件を更新する
    public SearchConditionBuilder submit() {
        // Writes the selection back into the same builder instance that was passed to the
        // constructor, so the returned object is that builder.
        mBuilder.carModelCd(getModelCode(), getModelName());
        mBuilder.carModelGradeCd(getModelGradeCode(), getModelGradeName());
        return mBuilder;
    }

    /**
     * Joins each checked section as code|value with commas and then URL-encodes the result. For
     * example, checked sections A|1 and B|2 give the encoded form of "A|1,B|2". With nothing
     * checked, this is the encoding of an empty string.
     */
    public String getModelCode() {
        StringBuilder out = new StringBuilder();
        for (ModelSectionViewModel model : mViewModels) {
            if (model.getSectionType().isTitle() || !model.isChecked()) {
                continue;
            }

            if (out.length() != 0) {
                out.append(",");
            }

            String integrationCarCode = model.getIntegrationCarCode();
            String value = model.getValue();

            out.append(integrationCarCode).append("|").append(value);
        }

        String encoding = UrlUtil.urlEncoding(out.toString());
        return encoding;
    }

    /**
     * Display names of checked sections, joined with ", ", for example "X, Y".
     */
    public String getModelName() {
        StringBuilder out = new StringBuilder();
        for (ModelSectionViewModel model : mViewModels) {
            if (model.getSectionType().isTitle() || !model.isChecked()) {
                continue;
            }

            if (out.length() != 0) {
                out.append(", ");
            }

            out.append(model.getTitle());
        }

        return out.toString();
    }

    /**
     * Only checked rows of unchecked sections are written, as code|value|rowValue joined by commas
     * and then URL-encoded. A fully checked section is represented only by its model code.
     */
    public String getModelGradeCode() {
        StringBuilder out = new StringBuilder();

        for (ModelSectionViewModel model : mViewModels) {
            if (model.getSectionType().isTitle() || model.isChecked()) {
                continue;
            }

            for (ModelRowViewModel row : model.getRowViewModels()) {
                if (row.isChecked()) {
                    if (out.length() != 0) {
                        out.append(",");
                    }

                    String modelCode = model.getIntegrationCarCode();
                    String value = model.getValue();
                    String rowValue = row.getValue();

                    out.append(modelCode).append("|").append(value).append("|").append(rowValue);
                }
            }
        }

        String encoding = UrlUtil.urlEncoding(out.toString());
        return encoding;
    }

    /**
     * Builds one group per unchecked section that has checked rows. For a section titled X with
     * rows a and b checked: the first row adds "X「" and then "a", the second adds ", b", and the
     * closing "」" gives "X「a, b」". Groups are joined with ", ".
     */
    public String getModelGradeName() {
        StringBuilder out = new StringBuilder();
        for (ModelSectionViewModel model : mViewModels) {
            if (model.getSectionType().isTitle() || model.isChecked()) {
                continue;
            }

            StringBuilder sub = new StringBuilder();
            for (ModelRowViewModel row : model.getRowViewModels()) {
                if (row.isChecked()) {
                    if (sub.length() > 0) {
                        sub.append(", ");
                    } else {
                        sub.append(model.getTitle());
                        sub.append("「");
                    }

                    sub.append(row.getTitle());
                }
            }

            if (sub.length() > 0) {
                if (out.length() > 0) {
                    out.append(", ");
                }

                sub.append("」");
            }

            // A section with no checked rows leaves sub empty, so appending it adds nothing.
            out.append(sub.toString());
        }

        return out.toString();
    }

    /**
     * After the fragment saves state, results no longer reach its handler.
     */
    public void onSavedInstanceState() {
        mHandler = null;
    }
}

/*
 * Marks a model-list section as either a header or a group of model rows.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.type;

public enum ModelSectionType {

    TITLE,
    MODELS
    ;

    public boolean isTitle() {
        return this.equals(TITLE);
    }

    public boolean isModels() {
        return this.equals(MODELS);
    }
}

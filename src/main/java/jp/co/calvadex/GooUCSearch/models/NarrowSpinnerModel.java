/*
 * Describes spinner choices as title/value pairs and provides SpinnerConverter, which splits an
 * array of them into two parallel lists.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

public interface NarrowSpinnerModel {
    String getTitle();
    String getValue();

    class SpinnerConverter {

        private List<String> mTitles;
        private List<String> mValues;

        /**
         * Index i of mTitles and mValues always comes from the same model, in array order; an
         * empty array gives two empty lists.
         */
        private SpinnerConverter(NarrowSpinnerModel[] models) {
            mTitles = new ArrayList<>();
            mValues = new ArrayList<>();

            for (NarrowSpinnerModel model : models) {
                mTitles.add(model.getTitle());
                mValues.add(model.getValue());
            }
        }

        public static SpinnerConverter convert(NarrowSpinnerModel[] models) {
            return new SpinnerConverter(models);
        }

        public List<String> getTitles() {
            return mTitles;
        }

        /**
         * Returns the internal list itself, so changes made by a caller show up in later calls.
         */
        public List<String> getValues() {
            return mValues;
        }

    }
}

/*
 * Contract for one car row: rank, image, name, stock count, and brand, car, integration and
 * partition codes, each with accessors. CarsFragment reads getCarName for tracking; isRank and
 * isEmptyCar expose flags on the row.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.view.model.FWRowViewModel;

public interface CarsRowViewModel extends FWRowViewModel {
    int getRank();

    void setRank(int rank);

    String getImage();

    void setImage(String image);

    String getCarName();

    void setCarName(String name);

    int getCount();

    void setCount(int count);

    String getIntegrationCarCode();

    String getBrandCode();

    String getCarCode();

    void setIntegrationCarCode(String integrationCarCode);

    String getPartitionCarCode();

    void setPartitionCarCode(String partitionCarCode);

    String getBrandName();

    void setBrandCode(String brandCode);

    void setBrandName(String brandName);

    void setCarCode(String carCode);

    boolean isRank();

    boolean isEmptyCar();
}

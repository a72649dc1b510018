/*
 * Read-only view of a ShopStaff that returns its name, image and comment unchanged. Each getter
 * calls the wrapped model directly, so the model passed in must not be null.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import jp.co.calvadex.GooUCSearch.models.api.ShopStaff;

public class ShopDetailStaffViewModel {
  private ShopStaff mShopStaffModel;

  public ShopDetailStaffViewModel(ShopStaff shopStaffModel) {
    mShopStaffModel = shopStaffModel;
  }

  public String getName() {
    return mShopStaffModel.getName();
  }

  public String getImage() {
    return mShopStaffModel.getImage();
  }

  public String getComment() {
    return mShopStaffModel.getComment();
  }
}

/*
 * Holds one spinner entry: a label, an integer value fixed at construction, and a selection flag
 * that starts false and is changed by setSelected.
 */
package jp.co.calvadex.GooUCSearch.models;

public class EnumSpinnerData {
  protected String mText;
  protected Integer mValue;
  protected boolean mSelected;
  
  public EnumSpinnerData(String text, int value) {
    mText = text;
    mValue = value;
    mSelected = false;
  }
  
  public String getText() {
    return mText;
  }
  
  public int getValue() {
    return mValue;
  }
  
  public boolean isSelected() {
    return mSelected;
  }
  
  public void setSelected(boolean selected) {
    mSelected = selected;
  }
}

/*
 * Holds one adjustment entry (label, icon resource, current value and a numeric type) and builds
 * the default list of six entries.
 */
package ui.idphoto;

import com.obvetro.retouch.R;

import java.util.ArrayList;

public final class AdjustItem
{
  public String label;
  public int iconRes;
  public int value;
  /**
   * In the default items, type equals the item's list index, 0 to 5.
   */
  public int type;

  /**
   * Builds six items in a fixed order, pairing each label with the resource at the same index, and
   * starts every item at value 50. The result is a raw ArrayList, so callers cast it or assign it
   * to a typed list.
   */
  public static ArrayList createDefaultItems()
  {
    ArrayList<AdjustItem> items = new ArrayList<>();
    AdjustItem item;
    item = new AdjustItem();

    String[] labels = new String[]{"亮度", "饱和度", "色调", "曝光",
                                   "锐度", "对比度"};

    int[] resources = new int[]{R.mipmap.adjust_bright, R.mipmap.adjust_saturation, R.mipmap.adjust_tone, R.mipmap.adjust_exposure,
                                R.mipmap.adjust_sharpen, R.mipmap.adjust_contrast};

    item.label = labels[0];
    item.iconRes = resources[0];
    item.value = 50;
    item.type = 0;
    items.add(item);
    item = new AdjustItem();
    item.label = labels[1];
    item.iconRes = resources[1];
    item.value = 50;
    item.type = 1;
    items.add(item);
    item = new AdjustItem();
    item.label = labels[2];
    item.iconRes = resources[2];
    item.value = 50;
    item.type = 2;
    items.add(item);
    item = new AdjustItem();
    item.label = labels[3];
    item.iconRes = resources[3];
    item.value = 50;
    item.type = 3;
    items.add(item);
    item = new AdjustItem();
    item.label = labels[4];
    item.iconRes = resources[4];
    item.value = 50;
    item.type = 4;
    items.add(item);
    item = new AdjustItem();
    item.label = labels[5];
    item.iconRes = resources[5];
    item.value = 50;
    item.type = 5;
    items.add(item);
    return items;
  }
}

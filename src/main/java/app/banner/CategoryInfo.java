/*
 * Serializable holder for one category: its type, name, description, an extra string, a number
 * parsed from text and a tag list read from a JSON array string.
 */
package app.banner;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.HomeDataProvider;

public final class CategoryInfo implements Serializable {
   public final String description;
   public final String extra;
   public final String name;
   public int number = 0;
   public final ArrayList tags;
   public final int type;

   public CategoryInfo(int type, String number, String name, String description, String tagsJson, String extra) {
      // Text that is not an integer leaves number at its default 0, so parseInt is only reached
      // with parseable input.
      if(HomeDataProvider.isInteger(number)) {
         this.number = Integer.parseInt(number);
      }

      this.name = name;
      this.description = description;
      this.extra = extra;
      this.type = type;
      ArrayList tagList = new ArrayList();

      // A tagsJson that does not parse as a JSON array leaves tags empty instead of failing
      // construction; e.g. ["a","b"] yields the list a, b.
      try {
         JSONArray array = new JSONArray(tagsJson);
         for(int i = 0; i < array.length(); ++i) {
            tagList.add(array.optString(i));
         }
      } catch (JSONException e) {
      }

      this.tags = tagList;
   }
}

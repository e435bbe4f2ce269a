/*
 * Gives Gson the HolidayBean type used when parsing holiday_data.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.HolidayBean;

public final class HolidayToken extends TypeToken<HolidayBean> {
}

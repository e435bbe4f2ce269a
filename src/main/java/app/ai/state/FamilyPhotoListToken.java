/*
 * Gives Gson the List<FamilyPhotoBean> type for family_photo_make_configuration.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.FamilyPhotoBean;

import java.util.List;

public final class FamilyPhotoListToken extends TypeToken<List<FamilyPhotoBean>> {
}

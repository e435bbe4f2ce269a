/*
 * Gives Gson the FamilyModelBean type used when parsing family_model.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.FamilyModelBean;

public final class FamilyModelToken extends TypeToken<FamilyModelBean> {
}

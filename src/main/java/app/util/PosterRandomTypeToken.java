/*
 * Carries the PosterRandomBean type for Gson through a TypeToken subclass.
 */
package app.util;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.activity.repair.poster.PosterRandomBean;

public class PosterRandomTypeToken extends TypeToken<PosterRandomBean> {
}

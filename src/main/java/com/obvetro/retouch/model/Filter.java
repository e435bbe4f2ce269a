/*
 * Describes one image filter by an index constant and a display name. The name is looked up in the
 * app's string resources through RetouchApp.instance when the object is built, so that instance
 * must exist first. After that the name stays fixed for the object's life, including after
 * serialization.
 */
package com.obvetro.retouch.model;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import java.io.Serializable;

public class Filter implements Serializable {

    public final static int IDX_ORIGIN = 0;
    public final static int IDX_STRONG = 1;
    public final static int IDX_LIGHTEN = 2;
    public final static int IDX_GRAY = 3;
    public final static int IDX_BLACK_WHITE = 4;
    private static final long serialVersionUID = 1L;
    private int index;
    private String name;

    /**
     * An index outside IDX_ORIGIN..IDX_BLACK_WHITE matches no case, so name stays null while the
     * index is still stored; for example new Filter(7) gives getIndex() 7 and getName() null.
     */
    public Filter(int index) {
        switch (index) {
            case IDX_ORIGIN:
                name = RetouchApp.instance.getString(R.string.filter_origin);
                break;
            case IDX_STRONG:
                name = RetouchApp.instance.getString(R.string.filter_strengthen);
                break;
            case IDX_LIGHTEN:
                name = RetouchApp.instance.getString(R.string.filter_lighten);
                break;
            case IDX_GRAY:
                name = RetouchApp.instance.getString(R.string.filter_gray);
                break;
            case IDX_BLACK_WHITE:
                name = RetouchApp.instance.getString(R.string.filter_black);
                break;
        }

        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}

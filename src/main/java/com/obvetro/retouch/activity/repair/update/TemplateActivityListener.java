/*
 * Implements the template grid's empty callback interface and keeps the template activity it was
 * built with.
 */
package com.obvetro.retouch.activity.repair.update;

public final class TemplateActivityListener implements TemplateAdapter.TemplateCallback {

    public final UpdatePictureTemplateActivity activity;

    public TemplateActivityListener(UpdatePictureTemplateActivity activity) {
        this.activity = activity;
    }
}

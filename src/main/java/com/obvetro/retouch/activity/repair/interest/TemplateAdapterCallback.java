/*
 * Holds the InterestPictureTemplateActivity as the template grid's select listener; it adds no
 * methods.
 */
package com.obvetro.retouch.activity.repair.interest;

public final class TemplateAdapterCallback implements InterestTemplateAdapter.TemplateSelectListener {
    public final InterestPictureTemplateActivity activity;

    public TemplateAdapterCallback(InterestPictureTemplateActivity activity) {
        this.activity = activity;
    }
}

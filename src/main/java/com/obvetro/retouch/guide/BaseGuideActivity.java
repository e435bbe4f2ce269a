/*
 * Empty subclass of BaseActivity, adding no fields, methods or overrides.
 */
package com.obvetro.retouch.guide;

import com.obvetro.retouch.activity.BaseActivity;

public class BaseGuideActivity extends BaseActivity {
}

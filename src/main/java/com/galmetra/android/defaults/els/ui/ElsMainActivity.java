package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * A course or subject opened as a web page (corps that study courses on the web): extras "title",
 * "url", the course under "ELS" and where it was opened from under FROM.
 */
public class ElsMainActivity extends AppWebViewActivity {
}

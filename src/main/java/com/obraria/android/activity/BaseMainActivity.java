package com.obraria.android.activity;

/**
 * Base of the full-screen pages (welcome, photo and video viewers): BaseOpaqueActivity's no title
 * bar, screen kept on, and launcher badge cleared on resume.
 */
public class BaseMainActivity extends BaseOpaqueActivity {
}

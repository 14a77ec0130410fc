/*
 * A screen whose only behaviour is BaseActivity's skin injection on resume.
 */
package com.ixtafen.tint;

public class SettingActivity extends BaseActivity {
}

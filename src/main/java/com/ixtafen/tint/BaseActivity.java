package com.ixtafen.tint;

import androidx.appcompat.app.AppCompatActivity;

import com.zhy.changeskin.SkinManager;

/**
 * Dresses each screen in the current skin whenever it comes to the front.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        SkinManager.getInstance().injectSkin(getWindow().getDecorView());
    }
}

/*
 * Shows a preview of the skin that is not currently selected and reports the user's choice back
 * through the activity result. Only the apply button sets RESULT_OK; any other click finishes with
 * the default result.
 */
package com.ixtafen.tint;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.tint.prefs.PreferenceStore;

public class SkinActivity extends BaseActivity {

    @BindView(R.id.preview) ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        ButterKnife.bind(this);

        // Preview the skin that is not currently in use
        int drawableId;
        // A stored skin ending in "mono" previews skin_woody; any other value previews skin_mono.
        if (PreferenceStore.getSkin(this).endsWith("mono")) {
            drawableId = getResources().getIdentifier("skin_woody", "drawable", getPackageName());
        } else {
            drawableId = getResources().getIdentifier("skin_mono", "drawable", getPackageName());
        }
        preview.setImageResource(drawableId);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.apply) {
            setResult(RESULT_OK);
        }
        finish();
        // Passing 0, 0 turns off the closing animation.
        overridePendingTransition(0, 0);
    }
}

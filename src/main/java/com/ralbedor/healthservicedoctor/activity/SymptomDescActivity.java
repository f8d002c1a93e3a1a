/*
 * Displays a resident's symptom form answers read-only: startForView packs the answer map into the
 * launch intent, and onCreate unpacks it and fills the symptom, duration and description views.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 症状描述：查看居民填写的症状表单（主要症状、持续时间、症状描述）
 */
public class SymptomDescActivity extends BaseCompatActivity {
    private static final String EXTRA_PARAMS = "extra_params";

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_symptom)
    TextView tvSymptom;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    /**
     * 只读查看：params 为症状表单回答的内容（Symptom、Duration、Description）
     */
    public static void startForView(Context context, Map<String, String> params) {
        Intent intent = new Intent(context, SymptomDescActivity.class);
        // The map is copied into a HashMap so the Serializable putExtra overload applies whatever
        // Map type the caller passed; a null map becomes an empty one, so the screen opens with
        // blank fields instead of failing.
        intent.putExtra(EXTRA_PARAMS, params == null ? new HashMap<String, String>() : new HashMap<>(params));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_desc);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar, true);
        toolbarTitle.setText(R.string.symptom_desc);
        @SuppressWarnings("unchecked")
        Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        // Guards intents that reach this screen without the extra, for example ones not built by
        // startForView.
        if (params == null) {
            params = new HashMap<>();
        }
        tvSymptom.setText(valueOf(params, "Symptom"));
        tvDuration.setText(valueOf(params, "Duration"));
        tvDescription.setText(valueOf(params, "Description"));
    }

    /**
     * Returns "" for an absent key, so a map holding only "Symptom" shows a blank duration and
     * description.
     */
    private static String valueOf(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}

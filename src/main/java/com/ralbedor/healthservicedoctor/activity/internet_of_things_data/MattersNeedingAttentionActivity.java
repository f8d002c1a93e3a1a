/*
 * Shows two headed notes for the device reading type the caller passes in. start puts the type
 * under "itemType". onCreate binds the views, sets up the toolbar, reads the type in parseIntent,
 * and then fills the title, headings and detail texts in setupViewsData. setupViewsData must run
 * after binding because it writes to the bound views.
 */
package com.ralbedor.healthservicedoctor.activity.internet_of_things_data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;

/**
 *
 * 描述     ：需要注意的事项
 */
public class MattersNeedingAttentionActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_notice1)
    TextView tvNotice1;
    @BindView(R.id.tv_notice1Detail)
    TextView tvNotice1Detail;
    @BindView(R.id.tv_notice2)
    TextView tvNotice2;
    @BindView(R.id.tv_notice2Detail)
    TextView tvNotice2Detail;

    /**
     * These are the values accepted for "itemType"; each one selects its own set of title and
     * notice texts in setupViewsData.
     */
    public static final int TP_DATA =1002;
    public static final int HS_DATA =1003;
    private int itemType;

    public static void start(Activity context ,int healthDataType) {
        Intent intent  =new Intent(context,MattersNeedingAttentionActivity.class);
        intent.putExtra("itemType",healthDataType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matters_needing_attention);
        ButterKnife.bind(this);
        setToolBar(R.id.toolbar,true);
        parseIntent();
        setupViewsData();
    }

    private void parseIntent(){
        // Falls back to TP_DATA when the intent has no "itemType" extra.
        itemType =getIntent().getIntExtra("itemType",TP_DATA);
    }

    private void setupViewsData(){
        // A value other than TP_DATA or HS_DATA matches neither branch and leaves every view with
        // its layout text.
        if(itemType==TP_DATA) {
            setTitle("耳温计使用注意事项"); // the activity title: the action bar would put it over a title set on the toolbar
            tvNotice1.setText("正确使用耳温计的方法");
            // Detail texts come from string resources through getText, which returns a
            // CharSequence and so keeps any styling the resource holds.
            tvNotice1Detail.setText(getResources().getText(R.string.pt_use_notice));
            tvNotice2.setText("注意事项");
            tvNotice2Detail.setText(getResources().getText(R.string.pt_matters_needing_attention));
        }
        if(itemType==HS_DATA) {
            setTitle("心脏频谱注意事项");
            tvNotice1.setText("我们的心脏频谱");
            tvNotice1Detail.setText(getResources().getText(R.string.hs_my_heart_spectrum));
            tvNotice2.setText("注意事项");
            tvNotice2Detail.setText(getResources().getText(R.string.hs_matters_needing_attention));
        }
    }

}

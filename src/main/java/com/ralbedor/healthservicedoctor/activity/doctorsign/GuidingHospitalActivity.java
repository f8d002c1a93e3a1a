/*
 * Lists the guiding hospitals handed over in the launching intent and returns the one tapped. The
 * caller starts it with startForResult. A tap sends the chosen bean back under "guidhospital" with
 * RESULT_OK and finishes. Leaving by back sets no result, so the caller sees RESULT_CANCELED.
 * Nothing is fetched here: the list shown is exactly the list passed in.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.activity.BaseCompatActivity;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.CommonAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.MultiItemTypeAdapter;
import com.ralbedor.healthservicedoctor.recyclerviewbaseadapter.ViewHolder;
import com.ralbedor.healthservicedoctor.utils.DensityUtil;
import com.ralbedor.healthservicedoctor.vo.GuidHospitalBean;
import com.ralbedor.healthservicedoctor.widget.recycleviewitemdivider.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;

public class GuidingHospitalActivity extends BaseCompatActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.recyclerview) RecyclerView recyclerview;

  /**
   * Starts empty, then is replaced by the intent's list in onCreate. If the extra is missing,
   * getSerializableExtra returns null and so does this field.
   */
  private ArrayList<GuidHospitalBean> hospitalBeanArrayList = new ArrayList<>();
  private CommonAdapter adapter;

  /**
   * The list travels as a Serializable extra under "data". The ArrayList itself is Serializable,
   * but every GuidHospitalBean in it must be Serializable too.
   */
  public static void startForResult(Activity context, ArrayList<GuidHospitalBean> guiHospitals ,int requestCode) {
    Intent intent = new Intent(context, GuidingHospitalActivity.class);
    intent.putExtra("data", guiHospitals);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivityForResult(intent,requestCode);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guiding_hospital);
    ButterKnife.bind(this);
    setToolBar(R.id.toolbar, true);
    toolbarTitle.setText("选择上级指导医院");

    Intent intent = getIntent();
    if (intent != null){
      // The cast assumes the extra is the ArrayList that startForResult put under "data".
      hospitalBeanArrayList =(ArrayList<GuidHospitalBean>)intent.getSerializableExtra("data");
    }

    initAdapter();
  }


  private void initAdapter() {
    recyclerview.setLayoutManager(new LinearLayoutManager(this));
    recyclerview.addItemDecoration(new RecycleViewDivider(
        LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 1.5f),
        getResources().getColor(R.color.color_gray_e5e5e5)
    ));
    // The adapter is given this same list, so the position in onItemClick indexes it directly.
    adapter = new CommonAdapter<GuidHospitalBean>(this, R.layout.listitem_guidhospital, hospitalBeanArrayList) {
      @Override
      protected void convert(ViewHolder holder, GuidHospitalBean hospitalBean, int position) {
        holder.setText(R.id.tv_hospital_name , hospitalBean.getName());
        // Province, city, region and street are joined with no separators, and a null part prints
        // as null.
        holder.setText(R.id.tv_address1,hospitalBean.getProvinceName()+hospitalBean.getCityName()+hospitalBean.getRegionName()+hospitalBean.getStreetName());
      }
    };

    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent();
        // The chosen bean is returned under "guidhospital". The caller reads it in
        // onActivityResult, matched by the requestCode it passed to startForResult.
        intent.putExtra("guidhospital", (Serializable) hospitalBeanArrayList.get(position));
        setResult(RESULT_OK,intent);
        finish();
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
      }
    });
    recyclerview.setAdapter(adapter);
  }
}

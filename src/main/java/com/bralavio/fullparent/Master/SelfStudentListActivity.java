/*
 * Shows the children passed in the intent's "data" extra as a vertical RecyclerView through
 * TeacherChildAdapter.
 */
package com.bralavio.fullparent.Master;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.Data.SelfTeacherInfo;
import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TeacherChildAdapter;

public class SelfStudentListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TeacherChildAdapter adapter;
    private List<SelfTeacherInfo.ChildListBean> childList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_studentlist);
        recyclerView = findViewById(R.id.number_list);
        // The extra replaces the empty list set at the field. When the intent has no "data" extra,
        // childList becomes null, and that null is what the adapter receives.
        childList = (List<SelfTeacherInfo.ChildListBean>) getIntent().getSerializableExtra("data");
        adapter = new TeacherChildAdapter(this, childList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}

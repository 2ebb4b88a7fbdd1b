/*
 * Displays the activity_allow_study layout when created and keeps a reference to itself in the
 * context field.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;

public class PAllowStydyActivity extends BaseActivity
{
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_study);

        context = this;
    }

    public void doClick(View view)
    {
        switch (view.getId())
        {

        }
    }
}

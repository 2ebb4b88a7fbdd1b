/*
 * Handles a tap on one composition image in the preview adapter. It points the activity's image
 * preview "more" action at a ShowDeleteDialogListener built from this listener, then shows the
 * image from the item's picture URL.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

import com.bralavio.fullparent.Teacher.Data.TeacherShellCompositionData;

class CompositionImageClickListener implements View.OnClickListener {
    final TeacherSelectCompositionImageActivity.ImagePreviewAdapter adapter;
    final TeacherShellCompositionData.TeacherShellCompositionImageData data;
    final int position;

    @Override
    public void onClick(final View v) {
        // This is set on every tap, so the preview's "more" action carries the listener for the
        // image last tapped, with its adapter, data and position.
        TeacherSelectCompositionImageActivity.getImagePreview(this.adapter.activity)
                .setMoreClickListener(new ShowDeleteDialogListener(this));
        TeacherSelectCompositionImageActivity.getImagePreview(this.adapter.activity).showImage(this.data.getCompositionPicUrl());
    }

    CompositionImageClickListener(final TeacherSelectCompositionImageActivity.ImagePreviewAdapter adapter, final TeacherShellCompositionData.TeacherShellCompositionImageData data, final int position) {
        super();
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }
}

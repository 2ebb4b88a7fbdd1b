/*
 * Listener for the image confirm dialog that ShellImageResponseCallback shows. On click it passes
 * the callback's activity, item data and position, along with the image URL from the response, to
 * uploadShellImage.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.view.View;

class ShellImageConfirmListener implements View.OnClickListener {
    final ShellImageResponseCallback callback;
    final String imgUrl;

    ShellImageConfirmListener(ShellImageResponseCallback callback, String imgUrl) {
        this.callback = callback;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onClick(View view) {
        TeacherSelectShellImageActivity.uploadShellImage(this.callback.activity, this.callback.data, this.callback.position, this.imgUrl);
    }
}

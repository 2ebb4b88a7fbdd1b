/*
 * Saves the bitmap at index to a file and asks the server for an OSS upload token for a .jpg. The
 * file and the image's parentId, match and sort go to OssTokenCallback. That callback or the error
 * handler then either uploads the file or moves on to the next image.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.bralavio.fullparent.Parent.Data.SubmitAnswerData;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import log.Logger;

import rxnet.ApiClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class RectImageUploadTask implements Runnable {
    @Override
    public void run() {
        File file = MediaFileUtils.saveBitmapWithTime(bitmaps.get(index), System.currentTimeMillis(), index);
        // If saving fails, the method returns without a token request, so neither handler runs for
        // this image.
        if (file != null && file.exists()) {
            // parentIds, matches and sorts are parallel to bitmaps and must have an entry at
            // index. A null in sorts would fail when unboxed to int.
            String parentId = parentIds.get(index);
            String match = matches.get(index);
            int sort = sorts.get(index);
            Logger.log(LineCorrectionActivity.getTitleKey(activity), "getRectImgOssToken file.getPath()=" + file.getPath()
                    + ", parentId=" + parentId + ", match=" + match + ", sort=" + sort);
            Map<String, String> params = new HashMap();
            params.put("fileExt", ".jpg");
            String strEntity = new Gson().toJson(params);
            // The request body is the JSON object {"fileExt":".jpg"}.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
            ApiClient.getInstance().getService().getOssfsTokenFileExt(UserPrefs.getToken(), body)
                    .compose(ApiClient.transformer())
                    .subscribe(new OssTokenCallback(this, file, parentId, match, sort), new OssTokenErrorHandler(this));
        }
    }

    final LineCorrectionActivity activity;
    final List<Bitmap> bitmaps;
    /**
     * index selects the image within the parallel lists. pageIndex is the page handed on to
     * checkAndUploadImage and uploadRectImage.
     */
    final int index;
    final List<String> parentIds;
    final List<String> matches;
    final List<Integer> sorts;
    final int pageIndex;
    final List<SubmitAnswerData.AnswerList> answers;

    RectImageUploadTask(LineCorrectionActivity activity, List<Bitmap> bitmaps, int index, List<String> parentIds, List<String> matches, List<Integer> sorts, int pageIndex, List<SubmitAnswerData.AnswerList> answers) {
        super();
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.index = index;
        this.parentIds = parentIds;
        this.matches = matches;
        this.sorts = sorts;
        this.pageIndex = pageIndex;
        this.answers = answers;
    }

}

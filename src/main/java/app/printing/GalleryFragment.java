/*
 * Shows device images from the media store as a paged grid of three-picture rows and lets the user
 * pick images to send to a preview screen. onCreateView runs the steps in order: queryImagePaths
 * collects existing file paths, groupIntoRows reverses them, wraps each in an unselected
 * GalleryPicData and cuts the list into rows, then each loadNextPage call copies one page of rows
 * from allRows into loadedRows, the list given to the adapter. selectedPics is updated by the
 * adapter's selection callback and by EventBus events that deselect one path or clear all, and the
 * send label shows the selection count.
 */
package app.printing;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.GalleryAdapter;
import app.model.BaseEvent;
import app.network.ResultCallback;

import com.bralavio.fullparent.Master.Data.GalleryPicData;
import com.bralavio.fullparent.Master.HouseHomeworkPreviewActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class GalleryFragment extends Fragment {
    private static String TAG = "GalleryFragment";

    /**
     * Paths from the media store query; null when the query returns no rows, which
     * reverseImagePaths and groupIntoRows both check for.
     */
    private List<String> imagePaths = new ArrayList<>();//原始数据
    /**
     * One unselected GalleryPicData per path, in reversed path order; the rows below hold these
     * same objects.
     */
    private List<GalleryPicData> picList = new ArrayList<>();//原始数据
    /**
     * Current selection; a picture URL appears at most once because the selection callback removes
     * matching entries before adding.
     */
    private List<GalleryPicData> selectedPics = new ArrayList<>();
    /**
     * Every row of up to three pictures; only the last row can be shorter.
     */
    private List<List<GalleryPicData>> allRows = new ArrayList<>();
    /**
     * Rows loaded so far, a prefix of allRows that grows by one page per successful loadNextPage
     * call.
     */
    private List<List<GalleryPicData>> loadedRows = new ArrayList<>();//展示的数据
    private GalleryAdapter adapter;
    private PullLoadMoreRecyclerView pullRecyclerView;
    private TextView sendText;
    private ImageView backButton;

    /**
     * 1-based number of the next page loadNextPage will copy; reset to 1 on pull-to-refresh.
     */
    private int pageNo = 1;
    /**
     * Counted in rows, not pictures, so a full page holds up to 30 pictures.
     */
    private int pageSize = 10;
    /**
     * Number of complete pages of pageSize rows, set by groupIntoRows.
     */
    private int fullPageCount = 0;
    /**
     * Rows left over for a final partial page; 0 means the rows divide evenly into full pages.
     */
    private int lastPageRows = 0;
    private Context context;

    /**
     * Copies page pageNo out of allRows into loadedRows and advances pageNo only when something
     * was copied. Example: 65 pictures make 22 rows, so fullPageCount is 2 and lastPageRows is 2;
     * pages 1 and 2 copy rows 0-19, page 3 copies rows 20 and 21 and turns off load-more. With
     * exactly 60 rows and no remainder, page 7 copies nothing, so pull-to-refresh is disabled
     * instead.
     */
    private void loadNextPage() {
        log.Logger.log(TAG, "mPageNo=" + pageNo + ",mGalleryPicMap SIZE=" + allRows.size() + ",galleryMode=" + lastPageRows + ",galleryTime=" + fullPageCount);
        List<List<GalleryPicData>> pageList = new ArrayList<>();
        // With no partial page, any page past fullPageCount copies nothing.
        if (lastPageRows == 0) {
            if (pageNo <= fullPageCount) {
                for (int i = 0; i < pageSize; i++) {
                    int index = (pageNo - 1) * pageSize + i;
                    pageList.add(allRows.get(index));
                }
            }
        } else if (pageNo <= fullPageCount) {
            for (int i = 0; i < pageSize; i++) {
                int index = (pageNo - 1) * pageSize + i;
                pageList.add(allRows.get(index));
            }

        } else {
            // Final partial page: only lastPageRows rows follow the full pages, so the loop stops
            // there to stay inside allRows.
            for (int i = 0; i < lastPageRows; i++) {
                int index = (pageNo - 1) * pageSize + i;
                pageList.add(allRows.get(index));
            }
            pullRecyclerView.setPushRefreshEnable(false);
        }
        if (pageList.size() > 0) {
            // Page 1 replaces what was shown, so a refresh rebuilds the grid instead of appending
            // duplicate rows.
            if (pageNo == 1) {
                loadedRows.clear();
            }
            pageNo++;
            loadedRows.addAll(pageList);
            pullRecyclerView.setPullRefreshEnable(true);
        } else {
            pullRecyclerView.setPullRefreshEnable(false);
        }
        if (loadedRows.size() > 0) {
            pullRecyclerView.setVisibility(View.VISIBLE);
            // The adapter refresh is posted to the view's message queue, so it runs on a later
            // turn of the UI thread rather than inside this call.
            pullRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            pullRecyclerView.setVisibility(View.GONE);
        }
        // Ends the pull or load-more indicator whether or not rows were added.
        pullRecyclerView.finishLoading();
    }


    /**
     * Finds the views, attaches the adapter over loadedRows and wires refresh, load-more,
     * selection, back and send handlers; it has to run before loadNextPage, which uses
     * pullRecyclerView and adapter.
     */
    private void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        sendText = (TextView) view.findViewById(R.id.tv_right);
        pullRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.pull_recyclerview);
        adapter = new GalleryAdapter(context, loadedRows);
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and re-enables load-more, which the final partial
                // page switched off.
                pullRecyclerView.setPushRefreshEnable(true);
                pageNo = 1;
                loadNextPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter.setListener(new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
                // A code above 0 means the picture was selected, otherwise deselected; any entry
                // with the same URL is removed first, so repeated toggles never add a duplicate.
                GalleryPicData pic = (GalleryPicData) object;
                if (selectedPics.size() > 0) {
                    // Walks backwards so removing an entry does not shift the indices still to be
                    // visited.
                    for (int i = selectedPics.size() - 1; i >= 0; i--) {
                        GalleryPicData data = selectedPics.get(i);
                        if (pic.getPicUrl().equals(data.getPicUrl())) {
                            selectedPics.remove(i);
                        }
                    }
                }
                if (code > 0) {
                    selectedPics.add(pic);
                }
                if (selectedPics.size() > 0) {
                    sendText.setVisibility(View.VISIBLE);
                    // str_send_selected is formatted with the count, e.g. three picks fill in 3.
                    sendText.setText(String.format(getString(R.string.str_send_selected), selectedPics.size()));
                } else {
                    sendText.setVisibility(View.GONE);
                    sendText.setText(getString(R.string.str_send));
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPics.size() > 0) {
                    Intent intent = new Intent(context, HouseHomeworkPreviewActivity.class);
                    // The selected URLs go as a list of path strings under "list", with "type" set
                    // to "Gallery" for the preview screen.
                    intent.putExtra("list", (Serializable) toPathList(selectedPics));
                    intent.putExtra("type", "Gallery");
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToast(context, getString(R.string.str_printing_text_select));
                }
            }
        });
    }

    /**
     * Builds picList and allRows from imagePaths, then derives the page counts. Example: 7
     * pictures give remainder 1 and count 3, so rows are [0,1,2], [3,4,5], [6]; with pageSize 10
     * that is lastPageRows 3 and fullPageCount 0. With no paths, picList, allRows and both counts
     * keep their earlier values.
     */
    private void groupIntoRows() {
        // Reverses imagePaths in place, so a second call would flip the order back.
        reverseImagePaths();
        if (imagePaths != null && imagePaths.size() > 0) {
            picList.clear();
            for (String imagePath : imagePaths) {
                GalleryPicData data = new GalleryPicData();
                data.setPicUrl(imagePath);
                data.setSelected(false);
                picList.add(data);
            }
        }
        if (picList.size() > 0) {
            allRows.clear();
            int remainder = picList.size() % 3;
            int count = picList.size() / 3;
            // A remainder adds one extra, shorter row at the end.
            if (remainder > 0) {
                count = count + 1;
            }
            for (int i = 0; i < count; i++) {
                int first = i * 3;
                int second = first + 1;
                int third = first + 2;
                List<GalleryPicData> row = new ArrayList<>();
                if (remainder == 0) {
                    //3整除（就是没有余数）
                    row.add(picList.get(first));
                    row.add(picList.get(second));
                    row.add(picList.get(third));
                } else {
                    // Only the last row is short; every earlier row takes three pictures even when
                    // the total is not a multiple of three.
                    if (i == (count - 1)) {
                        //除3有余数
                        if (remainder == 1) {
                            //余数等于1
                            row.add(picList.get(first));
                        } else {
                            //余数等于2
                            row.add(picList.get(first));
                            row.add(picList.get(second));
                        }
                    } else {
                        row.add(picList.get(first));
                        row.add(picList.get(second));
                        row.add(picList.get(third));
                    }
                }
                allRows.add(row);
            }
            // Counts are in rows, e.g. 22 rows give 2 full pages and a last page of 2 rows.
            lastPageRows = allRows.size() % pageSize;
            fullPageCount = allRows.size() / pageSize;
        }
    }

    /**
     * Extracts each picture's URL in selection order; an empty list gives an empty result.
     */
    private List<String> toPathList(List<GalleryPicData> list) {
        List<String> pathList = new ArrayList<>();
        if (list.size() > 0) {
            for (GalleryPicData data : list) {
                pathList.add(data.getPicUrl());
            }
        }
        return pathList;
    }

    /**
     * Handles the clear-all event: unmarks every loaded picture, empties the selection and hides
     * the send label with its text reset.
     */
    private void clearSelection() {
        for (int i = 0; i < loadedRows.size(); i++) {
            int rowLen = loadedRows.get(i).size();
            for (int j = 0; j < rowLen; j++) {
                loadedRows.get(i).get(j).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        if (selectedPics.size() > 0) {
            selectedPics.clear();
        }
        sendText.setVisibility(View.GONE);
        sendText.setText(getString(R.string.str_send));
    }

    /**
     * Unmarks the loaded picture whose URL equals path and removes every selection entry with that
     * URL, then updates the send label the same way as the selection callback. The break only
     * leaves the current row, so later rows are still checked.
     */
    private void deselectPath(String path) {
        for (int i = 0; i < loadedRows.size(); i++) {
            int rowLen = loadedRows.get(i).size();
            for (int j = 0; j < rowLen; j++) {
                String url = loadedRows.get(i).get(j).getPicUrl();
                if (path.equals(url)) {
                    loadedRows.get(i).get(j).setSelected(false);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (selectedPics.size() > 0) {
            for (int i = selectedPics.size() - 1; i >= 0; i--) {
                String url = selectedPics.get(i).getPicUrl();
                if (path.equals(url)) {
                    selectedPics.remove(i);
                }
            }
        }
        if (selectedPics.size() > 0) {
            sendText.setVisibility(View.VISIBLE);
            sendText.setText(String.format(getString(R.string.str_send_selected), selectedPics.size()));
        } else {
            sendText.setVisibility(View.GONE);
            sendText.setText(getString(R.string.str_send));
        }
    }

    /**
     * 查询所有的图片（检测文件是否存在）
     */
    public List<String> queryImagePaths(Context context) {
        // Reads the DATA column of every external image row and keeps only paths whose file
        // exists; returns null, not an empty list, when the cursor is null or has no rows.
        List<String> imagePaths = new ArrayList<>();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(imageUri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // 获取图片的路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                File file = new File(path);
                if (file.exists()) {
                    imagePaths.add(path);
                }
            }
            return imagePaths;
        }
        return null;
    }


    /**
     * Runs on the main thread because it touches views. UPDATE_PHOTO_DATA carries one path to
     * deselect, with an empty path ignored; DEL_ALL_PHOTO clears the whole selection; other names
     * do nothing.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        log.Logger.log(TAG, "onBusEvent: object = " + event);
        if (event == null) return;
        if ("UPDATE_PHOTO_DATA".equals(event.getName())) {
            String photoPath = (String) event.getObject();
            if (!TextUtils.isEmpty(photoPath)) {
                deselectPath(photoPath);
            }
        } else if ("DEL_ALL_PHOTO".equals(event.getName())) {
            clearSelection();
        }
    }


    /**
     * Order matters: paths are loaded before grouping, and views and adapter exist before the
     * first page loads. The isRegistered check keeps a repeated view creation from registering
     * this subscriber with EventBus a second time, which EventBus rejects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        context = getActivity();
        loadImagePaths();
        groupIntoRows();
        initViews(view);
        loadNextPage();
        if(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)){
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Empties the lists and unregisters so no further events reach the destroyed fragment.
        super.onDestroy();
        loadedRows.clear();
        allRows.clear();
        picList.clear();
        selectedPics.clear();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private void loadImagePaths() {
        imagePaths = queryImagePaths(context);
    }

    /**
     * Reverses the query order in place; a null list is left alone.
     */
    private void reverseImagePaths() {
        if (imagePaths != null) {
            Collections.reverse(imagePaths);
        }
    }
}

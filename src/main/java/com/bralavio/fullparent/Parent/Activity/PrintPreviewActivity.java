/*
 * Turns the PDF file whose path arrives in the launching Intent into a swipeable preview where
 * pages can be ticked, then sends the ticked pages to the printer through FTHelper. loadPdf reads
 * the page count and, on a worker thread, renders one bitmap and one prebuilt page view per page
 * into the shared pageViews list. All UI changes from worker threads go through the Handler
 * message codes set up in onCreate. startPrint builds print-ready bitmaps, copies the ticked ones
 * into selectedBitmaps, and sends them page by page from a thread-pool task. The printing flag,
 * set by message 1003 and cleared by 1004, keeps a second print from starting while one runs.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_pdf.image.ImagePool;
import com.evbelor.lib_pdf.image.ProcessHelper;
import com.evbelor.lib_pdf.model.data.ImageEntity;
import com.evbelor.lib_pdf.model.data.ProcessMethod;
import com.evbelor.lib_pdf.model.data.ProcessMethodKt;
import com.itextpdf.text.pdf.PdfReader;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.ThreadPoolUtil;
import com.bralavio.fullparent.Utils.ToastUtils;
import log.Logger;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印预览界面
 */
public class PrintPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    private ImageView closeButton;
    private ViewPager viewPager;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView pageIndicator;
    private TextView statusText;
    private TextView printButton;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private LayoutInflater inflater;
    /**
     * One inflated item_pdf layout per PDF page, in page order; the page's checkIcon selected
     * state is the only record of whether that page will be printed. PageAdapter holds this same
     * list object, so refilling it and notifying the adapter changes what the pager shows.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<Bitmap> pageBitmaps = new ArrayList<>();
    private PageAdapter pageAdapter;
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Print-ready bitmaps from ImagePool, indexed by page number; startPrint rebuilds the list
     * whenever it holds fewer entries than there are pages.
     */
    private List<Bitmap> optimizedBitmaps = new ArrayList<>();
    /**
     * Mutable copies of the ticked pages for the current print run, filled on a worker thread and
     * read by the thread-pool task and by message 1002.
     */
    private List<Bitmap> selectedBitmaps = new ArrayList<>();

    /**
     * Created in onCreate on the main thread, so worker threads post UI work to it by message code
     * instead of touching views themselves.
     */
    private Handler handler;
    private Context context;
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingAnimation;

    /**
     * Last 1-based page index whose print command succeeded; message 1002 shows it against the
     * size of selectedBitmaps.
     */
    private int printedCount = 0;//已打印
    /**
     * Stays 0 when the file is missing or unreadable, and loadPdf stops in that case.
     */
    private int pageCount = 0;//页数

    /**
     * Changed only by the load handler and the prev/next buttons, not by swiping.
     */
    private int currentPage = 0;
    private Bitmap previewBitmap;
    private String filePath = "";
    /**
     * Set by message 1003 and cleared by 1004, both on the main thread; the print button checks it
     * so a tap during a run only shows a toast.
     */
    private boolean printing = false;
    /**
     * Incremented once per page sent and never reset, so a second run of 2 pages after a first run
     * of 3 pages uses ids 4 and 5.
     */
    private int taskId = 1;
    private File printFile;
    /**
     * Milliseconds between the end of a print run and hiding the status text with message 1001.
     */
    private int delayMillis = 3000;//状态框消失时长

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it is null.</b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_print_print_preview);
        // The path extra is the only input; loadPdf checks that the file exists before using it.
        filePath = getIntent().getStringExtra("path");
        Logger.i("PrintPreviewActivity", "getIntent mPath=" + filePath);
        // Message codes: 1001 hides the status text, 1002 shows printing progress, 1003 and 1004
        // mark a print run as started or finished, 2001 shows the loaded pages, 2002 refreshes the
        // pager, 2003 recomputes the select-all control.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Logger.i("PrintPreviewActivity", "handler msg=" + message.what);
                switch (message.what) {
                    case 1001://消息框消失
                        statusText.setVisibility(View.GONE);
                        break;
                    case 1002:
                        statusText.setVisibility(View.VISIBLE);
                        // With printedCount 2 and 5 selected pages this fills the print_info
                        // string with 2 and 5.
                        statusText.setText(String.format(context.getResources().getString(R.string.print_info),
                                printedCount, selectedBitmaps.size()));
                        break;
                    case 2001://加载pdf
                        loadingLayout.setVisibility(View.GONE);

                        //创建一页一页的页面视图
                        pageAdapter = new PageAdapter(pageViews);
                        // The adapter is only created here, after the worker thread has filled
                        // pageViews, so messages that need the pager are sent only after loading
                        // finishes.
                        viewPager.setAdapter(pageAdapter);

                        currentPage = 0;
                        pageIndicator.setText((currentPage + 1) + "/" + pageCount);
                        break;
                    case 2002:
                        // Sent by toggleAllSelection after it changes every page's check icon.
                        pageAdapter.notifyDataSetChanged();
                        break;
                    case 2003:
                        updateSelectAllState();
                        break;
                    case 1003:
                        printButton.setBackground(context.getResources().getDrawable(R.drawable.shape_blue));
                        // Blocks further print taps until message 1004 arrives.
                        printing = true;
                        break;
                    case 1004:
                        printButton.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_circle));
                        printing = false;
                        // Ends the printer connection that startPrint opened with preparePrint;
                        // sent when a run ends or when nothing could be selected.
                        FTHelper.INSTANCE.disconnectPrint();
                        break;
                }
            }
        };
        // Views must be looked up before listeners are bound to them, and loadPdf needs inflater
        // and loadingLayout from initViews.
        initViews();
        bindClickListeners();
        loadPdf();
    }

    /**
     * 创建页面视图
     */
    private RelativeLayout createPageView(Bitmap bitmap) {
        //加载活动布局加载pdf一页一页显示时内容的布局文件
        RelativeLayout pageLayout = (RelativeLayout) inflater.inflate(R.layout.item_pdf, null);
        // Called from the loading worker thread; the view is built off-screen and only attached to
        // the pager once 2001 installs the adapter.
        pageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //设置bitmap当前页显示图片
        ImageView bitmapView = (ImageView) pageLayout.findViewById(R.id.pdfView);
        bitmapView.setImageBitmap(bitmap);

        ImageView checkIcon = pageLayout.findViewById(R.id.checkIcon);
        // Every page starts ticked, so a fresh load prints all pages unless the user unticks some.
        checkIcon.setSelected(true);
        checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.check));
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIcon.setSelected(!checkIcon.isSelected());
                if (checkIcon.isSelected()) {
                    checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.check));
                } else {
                    checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.complete));
                }
                // Recomputing through the handler keeps the select-all control in step after a
                // single page is toggled.
                handler.sendEmptyMessage(2003);
            }
        });

        // Posted once per created page from the worker thread, so the select-all state is
        // recomputed on the main thread as pages arrive.
        handler.sendEmptyMessage(2003);

        return pageLayout;
    }

    /**
     * Serves the prebuilt page views directly: each position's view is added on instantiation and
     * removed on destruction, and is never inflated again.
     */
    public class PageAdapter extends androidx.viewpager.widget.PagerAdapter {
        private List<View> pageViews;
        private View currentView;

        public PageAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Works because pageViews never holds the same view twice, so a view is added to the
            // container only once at a time.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentView = (View) object;
        }
    }

    /**
     * Select-all shows as ticked only if every page is ticked; with no pages the loop does not run
     * and it shows as ticked.
     */
    public void updateSelectAllState() {
        boolean allSelected = true;
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView checkIcon = pageViews.get(i).findViewById(R.id.checkIcon);
            if (!checkIcon.isSelected()) {
                allSelected = false;
                break;
            }
        }

        if (allSelected) {
            selectAllIcon.setSelected(true);
            selectAllIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.check));
            selectAllText.setText(context.getResources().getString(R.string.unSelAll));
        } else {
            selectAllIcon.setSelected(false);
            selectAllIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.complete));
            selectAllText.setText(context.getResources().getString(R.string.selAll));
        }
    }

    /**
     * 绑定监听
     */
    public void bindClickListeners() {
        // 关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前界面
                finish();
            }
        });

        // 上一页点击事件
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0, so tapping on the first page stays on page 1.
                currentPage--;
                if (currentPage < 0) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage, true);
                pageIndicator.setText((currentPage + 1) + "/" + pageCount);
            }
        });

        // 下一页点击事件
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage++;
                // With pageCount 3 and currentPage 1 the step gives 2, which equals pageCount - 1
                // and is kept, so the last page is index 2 and the indicator reads 3/3.
                if (currentPage >= pageCount - 1) {
                    currentPage = pageCount - 1;
                }
                viewPager.setCurrentItem(currentPage, true);
                pageIndicator.setText((currentPage + 1) + "/" + pageCount);
            }
        });

        // 打印按钮点击事件
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a run only when none is active; the flag is set asynchronously by message
                // 1003.
                if (!printing) {
                    startPrint();
                } else {
                    ToastUtils.showToast(context, "打印中，请稍后");
                }
            }
        });

        // 全选按钮点击事件
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The control's new state decides the direction: ticked selects every page,
                // unticked clears every page.
                selectAllIcon.setSelected(!selectAllIcon.isSelected());
                if (selectAllIcon.isSelected()) {
                    selectAllIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.check));
                    selectAllText.setText(context.getResources().getString(R.string.unSelAll));
                } else {
                    selectAllIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.complete));
                    selectAllText.setText(context.getResources().getString(R.string.selAll));
                }

                toggleAllSelection();
            }
        });
    }

    /**
     * 初始化所有视图
     */
    public void initViews() {
        inflater = LayoutInflater.from(context);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        loadingAnimation = (SVGAImageView) findViewById(R.id.loadingAnimation);
        // The loading animation is decoded asynchronously from assets and shown once ready; decode
        // errors and the play callback are ignored.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(svgaVideoEntity);
                    loadingAnimation.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {

            }
        });
        closeButton = (ImageView) findViewById(R.id.closeButton);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Only the scroll-state callback does anything, keeping the page indicator in step with
        // swipes.
        viewPager.setOnPageChangeListener(this);
        prevButton = (ImageView) findViewById(R.id.prevButton);
        nextButton = (ImageView) findViewById(R.id.nextButton);
        pageIndicator = (TextView) findViewById(R.id.pageIndicator);
        statusText = (TextView) findViewById(R.id.statusText);
        printButton = (TextView) findViewById(R.id.printButton);
        selectAllLayout = (LinearLayout) findViewById(R.id.selectAllLayout);
        // The select-all icon shares the id checkIcon with the per-page icons but is looked up in
        // the activity layout, not in a page view.
        selectAllIcon = (ImageView) findViewById(R.id.checkIcon);
        selectAllText = (TextView) findViewById(R.id.selectAllText);
    }

    /**
     * 加载pdf文件
     */
    public void loadPdf() {

        printFile = new File(filePath);

        Logger.i("PrintPreviewActivity", "print pdfFile=" + printFile.getAbsolutePath());
        // A missing file ends loading with a toast, and the loading layout is never shown.
        if (!FileUtils.isFileExists(printFile)) {
            ToastUtils.showToast(context, "无效文件");
            return;
        }

        //判断是否为pdf文件
        try {
            // An IOException leaves pageCount at 0, which the next check treats as an invalid
            // file.
            PdfReader pdfReader = new PdfReader(filePath);
            pageCount = pdfReader.getNumberOfPages();//获取总页数
            Logger.i("PrintPreviewActivity", "PdfReader getNumberOfPages=" + pageCount);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (pageCount <= 0) {
            ToastUtils.showToast(context, "无效打印文件");
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        // The printer type is set before any page is rendered for printing.
        FTHelper.INSTANCE.setPrinterType(2);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Logger.i("PrintPreviewActivity", "ProcessHelper loadingPdf mPrintFile=" + printFile);
                // The file is loaded into ProcessHelper before pages are rendered; rendering then
                // happens page by page on this same thread.
                ProcessHelper.INSTANCE.loadingPdf(printFile);

                pageBitmaps.clear();
                pageViews.clear();
                // One preview bitmap and one page view per page index from 0 to pageCount - 1, so
                // pageViews ends with pageCount entries.
                for (int i = 0; i < pageCount; i++) {
                    Bitmap bitmap = FTHelper.INSTANCE.pdfToPrintImage(printFile, i);

                    pageBitmaps.add(bitmap);
                    pageViews.add(createPageView(bitmap));
                }
                //装换完毕发通知
                handler.sendEmptyMessage(2001);

            }
        }.start();

    }


    /**
     * Runs on the main thread: checks for a ticked page, then does the slow preparation on a new
     * thread and the sending on the shared thread pool.
     */
    public void startPrint() {
        statusText.setVisibility(View.GONE);

        // Checked early on the main thread so that a run with nothing ticked never connects to the
        // printer.
        boolean hasSelection = false;//是否有选中打印图片

        for (int i = 0; i < pageViews.size(); i++) {
            ImageView checkIcon = pageViews.get(i).findViewById(R.id.checkIcon);
            if (checkIcon.isSelected()) {
                hasSelection = true;
                break;
            }
        }
        if (!hasSelection) {
            ToastUtils.showToast(context, "没有要打印的图片");
            return;
        }

        // Marks the run as started before the worker begins, so repeated taps are refused.
        handler.sendEmptyMessage(1003);
        new Thread() {
            @Override
            public void run() {
                super.run();
                FTHelper.INSTANCE.preparePrint();
                // Skips the rebuild when a previous run already produced a bitmap for every page.
                if (optimizedBitmaps.size() < pageViews.size()) {
                    optimizedBitmaps.clear();
                    Logger.i("PrintPreviewActivity", "ImagePool.INSTANCE.enqueue start time=" + System.currentTimeMillis());
                    for (int i = 0; i < pageCount; i++) {
                        // One entry per page index, handed to ImagePool with the file path; its
                        // resultPath is read right after enqueue returns.
                        ImageEntity imageEntity = new ImageEntity(i, new ProcessMethod(ProcessMethodKt.ERROR, true));
                        ImagePool.INSTANCE.enqueue(printFile.getPath(), null, imageEntity);
                        Logger.i("PrintPreviewActivity", "imageEntity resultPath=" + imageEntity.getResultPath());
                        Logger.i("PrintPreviewActivity", "ImagePool.INSTANCE.enqueue i=" + i + " finish time=" + System.currentTimeMillis());
                        // A page with no result path or an undecodable file adds nothing, so the
                        // list ends shorter than the page count.
                        if (!TextUtils.isEmpty(imageEntity.getResultPath())) {
                            Bitmap bitmap = BitmapFactory.decodeFile(imageEntity.getResultPath());
                            if (bitmap != null) {
                                // Stores a mutable copy of the decoded file.
                                previewBitmap = bitmap.copy(bitmap.getConfig(), true);
                                optimizedBitmaps.add(previewBitmap);
                            }

                        }
                    }
                    Logger.i("PrintPreviewActivity", "ImagePool.INSTANCE.enqueue end time=" + System.currentTimeMillis());
                }
                Logger.i("PrintPreviewActivity", "mOptimaztedBitmapList.size=" + optimizedBitmaps.size());

                // Rebuilt on every run from the current ticks, so pages unticked since the last
                // run are dropped.
                selectedBitmaps.clear();

                for (int i = 0; i < pageViews.size(); i++) {

                    View pageView = pageViews.get(i); // 获取当前页面的View对象
                    ImageView checkIcon = pageView.findViewById(R.id.checkIcon); // 获取当前页面的ImageView对象
                    if (checkIcon.isSelected()) {  //当前页面要打印
                        // While optimizedBitmaps is shorter than pageViews every page is skipped;
                        // for example, 3 pages with one failed decode give 2 entries, nothing is
                        // selected, and the run ends with the toast below.
                        if (optimizedBitmaps.size() < pageViews.size() || optimizedBitmaps.get(i) == null) {
                            continue;
                        }
                        Bitmap bitmap = optimizedBitmaps.get(i);
                        // Each selected page gets its own copy.
                        Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);
                        selectedBitmaps.add(bitmapCopy);

                    }
                }
                Logger.i("PrintPreviewActivity", "mBitmapSelectedForPrintList.size=" + selectedBitmaps.size());
                // Also reached when the UI showed ticked pages but their print bitmaps are
                // missing; message 1004 clears the printing flag and disconnects.
                if (selectedBitmaps.size() <= 0) {
                    ToastUtils.showToast(context, "没有要打印的图片");
                    handler.sendEmptyMessage(1004);
                    return;
                }
                //只有要打印的图片大于0张才开始打印
                Logger.i("PrintPreviewActivity", "startPrint mBitmapSelectedForPrintList.size=" + selectedBitmaps.size());
                // Pages are sent one after another inside a single task, in page order.
                ThreadPoolUtil.threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < selectedBitmaps.size(); i++) {
                                Logger.i("PrintPreviewActivity", "startPrint taskId=" + taskId + ", printCmd mBitmapSelectedForPrintList(" + i + "): "
                                        + selectedBitmaps.get(i).getWidth() + ":" + selectedBitmaps.get(i).getHeight());
                                // Passes the 1-based position and the number of selected pages;
                                // the bitmap itself is sent only if this command returns true.
                                boolean printCmdResult = FTHelper.INSTANCE.printCmd(taskId, (i + 1), selectedBitmaps.size(), selectedBitmaps.get(i).getWidth(),
                                        selectedBitmaps.get(i).getHeight(), (byte) 1, 1, taskId);
                                Logger.i("PrintPreviewActivity", "startPrint printCmdResult i=" + printCmdResult);
                                if (printCmdResult) {
                                    boolean printBitResult = FTHelper.INSTANCE.printBitmap(selectedBitmaps.get(i), taskId, 1, false, true);
                                    // Progress counts the position in the run, so a failed bitmap
                                    // send still advances the count shown by message 1002.
                                    printedCount = i + 1;
                                    handler.sendEmptyMessage(1002);
                                    if (printBitResult) {
                                        Logger.i("PrintPreviewActivity", "发送完成，正在打印");
                                    } else {
                                        ToastUtils.showToast(context, "数据打印执行失败");
                                    }
                                } else {
                                    ToastUtils.showToast(context, "位图命令执行失败");
                                }
                                // Advances even when the command fails, so every page attempt uses
                                // a new id.
                                taskId++;
                            }
                        } catch (Throwable tr) {
                            ToastUtils.showToast(context, tr.getMessage() + " printBitmap --print");
                            Logger.error("PrintPreviewActivity", tr.getMessage() + " printBitmap ---print");

                            // On an error the run ends early with the same reset as a normal
                            // finish.
                            handler.sendEmptyMessage(1004);
                            handler.sendEmptyMessageDelayed(1001, delayMillis);
                        } finally {
                            // Reached after both success and failure, so the printing flag is
                            // always cleared, the printer disconnected, and the status hidden
                            // after delayMillis.
                            handler.sendEmptyMessage(1004);

                            handler.sendEmptyMessageDelayed(1001, delayMillis);

                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Applies the select-all control's current state to every page icon.
     */
    public void toggleAllSelection() {
        if (selectAllIcon.isSelected()) {
            // 选中所有页面
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView checkIcon = pageViews.get(i).findViewById(R.id.checkIcon);
                checkIcon.setSelected(true);
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.check));
            }
        } else {
            // 取消选中所有页面
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView checkIcon = pageViews.get(i).findViewById(R.id.checkIcon);
                checkIcon.setSelected(false);
                checkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.complete));
            }
        }
        // Refreshes the pager after the icons change.
        handler.sendEmptyMessage(2002);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 2 is ViewPager.SCROLL_STATE_SETTLING; the indicator is read from the pager's
        // current item, so swipes update the text without changing currentPage.
        if (state == 2) {
            pageIndicator.setText((viewPager.getCurrentItem() + 1) + "/" + pageCount);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

}

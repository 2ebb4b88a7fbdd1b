/*
 * Lets a parent choose wrong-question knowledge points and images from the modules of a subject
 * and date range, then sends them to be printed as PDF or Word. Choosing a subject tab or a date
 * range loads the module list into title tabs, and choosing a tab loads that module's cards.
 * Selections are kept in shared lists: whole knowledge points in selectKnowData, fully selected
 * modules in moduleList, and per-card image picks in mOutSateSelectList, indexed by module tab and
 * card position in step with mModuleList and mCuotiList. Most selection changes end in
 * updateTotalCount, which sums these lists into the print button text. The print flow uses the
 * same sums to submit at once, to warn above 50 questions, or to show a toast when nothing is
 * chosen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Parent.Data.PSelectKnowData;
import com.bralavio.fullparent.Parent.Data.PSelectKnowDataKey;
import com.bralavio.fullparent.Parent.Data.PrintIntentData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.DateTimeWheelView;
import com.bralavio.fullparent.View.GifView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter2.CuotiKnowPointAdapter;

import log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PRevisionQuestionActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "PRevisionQuestionActivity";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout contentLayout;

    /**
     * Holds a subject label string taken from resources. It is sent as the subject parameter of
     * all three requests, and showLabel compares it to decide which tab is highlighted.
     */
    private String subject = "";//学科类型
    /**
     * Name of the module tab chosen last. Swipe-to-refresh reloads the cards of this module, so it
     * is set whenever a tab is chosen or the module list is reloaded.
     */
    private String moduleName = "";//模块名称

    private RelativeLayout bottomBar;
    private LinearLayout allItem;//全部数据
    private ImageView allLineImage;
    private TextView allText;
    private TextView printText;
    private TextView cancelText;
    private RecyclerView titlerecyclerview;//标题列表
    private RecyclerView recyclerview;//卡片列表

    private RelativeLayout gifLoadingLayout;//加载gif
    private GifView gifView;
    private SVGAImageView loadingSvg;

    private RelativeLayout listLoadingLayout;//加载动画
    private SVGAImageView listLoadingSvg;

    private PopupWindow mCalendarPop;
    private ImageView rootBack, wrongbook;
    private View dataView;//视图
    private WindowManager.LayoutParams windowLayoutParams;

    private RelativeLayout tiku, zhishi, yingyong;//标签切换
    private TextView tikuText, zhiText, yingText;//标签切换
    private ImageView tikuview, zhiview, yingview;//标签

    /**
     * Filled only from the module-list response. Its positions are the title tab positions and
     * line up with the outer list of mOutSateSelectList.
     */
    private List<String> mModuleList = new ArrayList<>();//模块的集合
    /**
     * Holds the cards of the current module only. It is emptied whenever the selected tab changes
     * and refilled by loadQuestionList, and card i pairs with image slot i of the current module.
     */
    private List<PCuotiData> mCuotiList = new ArrayList<>();//错题信息集合

    private TitleAdapter titleAdapter;
    private CuotiKnowPointAdapter mCuotiAdapter;

    /**
     * Every assignment in this activity sets it to 1, so each card request asks for the first page
     * of up to pageSize cards.
     */
    private int pageNo;//获取错题卡片的页数

    /**
     * Index of the current module tab. Most selection methods read mModuleList.get(mTitleIndex) as
     * the current module name and mOutSateSelectList.get(mTitleIndex) as its image slots, so it
     * must point at a loaded module whenever they touch those lists.
     */
    private int mTitleIndex;//标题选中的位置
    private int pageSize;

    private RelativeLayout emptyview;//空数据图

    private Dialog dialog;

    /**
     * A module name is listed here when select-all was applied to it, either from the button or
     * when checkAllSelect finds the count complete. refreshSelectAll checks this list to restore
     * the state after the cards reload.
     */
    private List<String> moduleList = new ArrayList<>();//记录选择了那些模块或包含已选择项的模块
    /**
     * Each entry stands for one whole knowledge point of a module, chosen at once, with a count
     * equal to the card's error number. The print total adds these counts, and an image whose
     * module and knowledge name match an entry is not counted a second time.
     */
    private List<PSelectKnowData> selectKnowData = new ArrayList<>();//记录选择了那些错题知识点或包含已选择项的错题知识点
    private int mLastIndex = -1;//记录上次点击的标题

    /**
     * The outer index is the module tab, the middle index is the card position in that module, and
     * the inner list holds the images picked for that card. loadSelectList rebuilds the outer
     * level with one empty list per module, and loadQuestionList adds one slot per card. Picks
     * therefore survive switching tabs but not a module-list reload.
     */
    private List<ArrayList<ArrayList<SelectImageData>>> mOutSateSelectList = new ArrayList<>();//保存选中推荐图片的信息

    /**
     * Keys of knowledge points whose images were picked, written by saveKnowledgeKey. The list is
     * emptied whenever the selections are reset or the select-all button is used.
     */
    private List<PSelectKnowDataKey> groupKnowledgeData = new ArrayList<>();//组合的错题知识点标志位

    /**
     * The stored range uses dots as separators after the calendar confirms it. loadSelectList
     * turns dashes into dots before sending, and the calendar turns dots back into dashes for
     * display.
     */
    private String cuotiStartTime, cuotiEndTime, cuotiType;//选择错题的内容

    private Context mContext;
    /**
     * Passed to the card adapter once in initViews. SET_CLEAN_DATA events overwrite it with the
     * value from their payload.
     */
    private int mCuotiTimeType = 2;//按时间选择的
    /**
     * Created in onCreate. A print submission that fails or is rejected sends it message 10214.
     */
    private Handler mHandler;

    /**
     * Set to print_pdf_art in initIntent or from a SET_CLEAN_DATA payload, and copied onto every
     * loaded card with setPrintType.
     */
    private String type;//类型

    /**
     * Small window that is not focusable and offers PDF or Word. Showing it dims the activity
     * window, and dismissing it restores full opacity.
     */
    private PopupWindow popupWindow;

    /**
     * Read from the WrongPointFrom intent extra in onCreate. It chooses which page code, P_25 or
     * P_38, the analytics events carry.
     */
    private boolean isFromWrongstatistics = false;//是否从错题统计进入

    /**
     * Result of refreshSelectAll: true when the current module is listed in moduleList.
     */
    private boolean isAllSelected = false;

    /**
     * Builds the print-format popup. It needs dataView and windowLayoutParams from initViews, so
     * onCreate calls it after initViews. The popup is three quarters of the screen width and a
     * fifth of its height; on a 1080 by 2340 screen that is 810 by 468 pixels.
     */
    private void initPopwindows() {
        popupWindow = new PopupWindow(dataView, DisplayUtils.getScreenWidth(mContext) * 3 / 4, DisplayUtils.getScreenHeight(mContext) / 5, false);
        View viewPopwindow = LayoutInflater.from(mContext).inflate(R.layout.dialog_print_pdf_doc, null);
        // The inflated layout replaces dataView as the content the window shows.
        popupWindow.setContentView(viewPopwindow);
        popupWindow.setOutsideTouchable(true);

        TextView pdf = (TextView) viewPopwindow.findViewById(R.id.option_one_type);
        TextView doc = (TextView) viewPopwindow.findViewById(R.id.option_two_type);

        pdf.setText(getString(R.string.pdf));
        doc.setText(getString(R.string.word));

        // PDF passes 1 and Word passes 0. startPrint forwards the value to the server as
        // recommendOption.
        pdf.setOnClickListener(new View.OnClickListener() {//pdf
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startPrint(1);
            }
        });

        doc.setOnClickListener(new View.OnClickListener() {//word
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startPrint(0);
            }
        });

        // Each path that shows one of the popups sets the window alpha to 0.6, so each dismiss
        // listener sets the window back to fully opaque.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowLayoutParams.alpha = 1f;
                getWindow().setAttributes(windowLayoutParams);
            }
        });
    }

    /**
     * Handles two results. Request 7005 with result 7006 returns the images picked for one card;
     * the list is read from SSApplication, not from the Intent, and parent_select_position names
     * the card in the current module. Request 7008 with result 7009 returns a new date range,
     * which resets all selections and reloads the modules.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(tag, "onActivityResult  requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == 7005) {
            if (resultCode == 7006 && data != null) {
                // The picked list comes from the application object, and a null list counts as
                // zero images in every step below.
                ArrayList<SelectImageData> selectImage = SSApplication.getInstance().getSelectedImages();
                int position = data.getIntExtra("parent_select_position", 0);
                boolean isSelect = data.getBooleanExtra("select_cuoti_image_recommed", false);

                if (selectImage != null) {
                    Logger.d(tag, "onActivityResult:image.size:" + selectImage.size());
                }
                Logger.d(tag, "onActivityResult:mTitleIndex:" + mTitleIndex + ",position:" + position);
                // The slot is written only when the current module has slots; otherwise the card
                // is marked unselected with a zero count. The old slot list is cleared before the
                // returned list takes its place.
                if (mOutSateSelectList.size() > 0 && mOutSateSelectList.get(mTitleIndex).size() > 0) {
                    mOutSateSelectList.get(mTitleIndex).get(position).clear();
                    if (selectImage != null) {
                        mOutSateSelectList.get(mTitleIndex).set(position, selectImage);
                    } else {
                        mOutSateSelectList.get(mTitleIndex).get(position).clear();
                    }

                    // A card counts as selected when at least one image came back, and its select
                    // count is the image count; for example, three images give setSelectCount(3).
                    if (selectImage != null && selectImage.size() != 0) {
                        mCuotiList.get(position).setSelect(true);
                    } else {
                        mCuotiList.get(position).setSelect(false);
                    }
                    mCuotiList.get(position).setSelectCount(selectImage != null ? selectImage.size() : 0);
                    mCuotiAdapter.setSelectImageLists(mOutSateSelectList.get(mTitleIndex));
                    Logger.d(tag, "onActivityResult:mOutSateSelectList.get(" + mTitleIndex + ").get(" + position + ").size=" + mOutSateSelectList.get(mTitleIndex).get(position).size());
                    // checkAllSelect decides whether this pick completes the whole module and then
                    // updates the print total.
                    checkAllSelect(mCuotiList.get(position).getKnowledgeAlias(), selectImage != null ? selectImage.size() : 0);
                } else {
                    mCuotiList.get(position).setSelectCount(0);
                    mCuotiList.get(position).setSelect(false);
                }
                // The status is 2 when the picker returned select_cuoti_image_recommed as true,
                // and 1 otherwise.
                if (isSelect) {
                    mCuotiList.get(position).setQuestionStatus(2);
                } else {
                    mCuotiList.get(position).setQuestionStatus(1);
                }
                mCuotiAdapter.notifyDataSetChanged();
                // The card's key is recorded whether or not any image was kept.
                saveKnowledgeKey(mCuotiList.get(position));

                if (getAllQuestionCount(selectImage != null ? selectImage.size() : 0) > 0) {
                    "print_pdf_art".equals(type);
                }
            }
        } else if (requestCode == 7008 && resultCode == 7009 && data != null) {
            // The new range replaces the stored one. Every selection list is then cleared,
            // select-all is forced off, and the UPDATE_CUOTI_DATE event carries the range as
            // start-end.
            cuotiStartTime = data.getStringExtra("start_time");
            cuotiEndTime = data.getStringExtra("end_time");
            loadSelectList();
            moduleList.clear();
            selectKnowData.clear();
            groupKnowledgeData.clear();
            // Setting allText selected and then calling onAllClick flips it to unselected, so this
            // pair always runs the clear path. The same pair appears wherever the selections are
            // reset.
            allText.setSelected(true);
            onAllClick();
            BaseEvent dateEvent = new BaseEvent("UPDATE_CUOTI_DATE");
            dateEvent.setObject(cuotiStartTime + "-" + cuotiEndTime);
            EventBus.getDefault().post(dateEvent);
        }
    }

    /**
     * Recomputes the print button text from all modules, not only the current one. Images under a
     * knowledge point already in selectKnowData are skipped so they are not counted twice. For
     * example, entries with counts 3 and 2 plus four picked images, one of them under a listed
     * knowledge point, give 8: 5 from the entries plus the 3 remaining images. A total of zero
     * shows the empty-selection text.
     */
    private void updateTotalCount() {

        List<SelectImageData> selectImageDatas = new ArrayList<>();
        for (ArrayList<ArrayList<SelectImageData>> moduleImages : mOutSateSelectList) {
            for (ArrayList<SelectImageData> questionImages : moduleImages) {
                for (SelectImageData imageData : questionImages) {
                    boolean saved = isInSavedKnowledge(imageData);
                    if (!saved) {
                        selectImageDatas.add(imageData);
                    }
                }
            }
        }
        if (getAllQuestionCount(selectImageDatas.size()) > 0) {
            printText.setText(String.format(getString(R.string.print_commom), getAllQuestionCount(selectImageDatas.size())));
        } else {
            printText.setText(getResources().getString(R.string.question_select_null));
        }
    }

    /**
     * Called after images are picked for the card with this alias. It compares the module's error
     * total with what would then be selected: the counts of whole knowledge points in this module
     * other than alias, plus count. For example, cards with error numbers 2 and 3 give a total of
     * 5. If the card with 3 is already whole and 2 images are picked for the other card, 3 + 2 = 5
     * reaches the total, so selectAllItems runs.
     */
    private void checkAllSelect(String allias, int count) {
        Logger.i(tag, "checkAndSetAllSelectDataWithKnowledgeAlias name=" + allias + ", size=" + count);
        //判断已选的数量和所有选择的数量是否相同
        int allTikuCount = getAllWrongCount();
        int currentCount = getModuleSelectCount(allias, count);
        Logger.i(tag, "checkAndSetAllSelectDataWithKnowledgeAlias allWrongCount=" + allTikuCount + ", allSelectCount=" + currentCount);
        if (currentCount >= allTikuCount) {
            allText.setSelected(true);
            allLineImage.setImageResource(R.drawable.icon_sp_selected);
            selectAllItems();
        } else {
            allText.setSelected(false);
            allLineImage.setImageResource(R.drawable.icon_sp_s_gray);
            // Otherwise the module is no longer fully selected: its name leaves moduleList, and
            // the whole-point entry for this alias, if any, is dropped so that the picked images
            // count instead. The loops walk backwards so a removal never shifts an index that has
            // not been visited yet.
            if (moduleList.size() > 0) {
                for (int i = moduleList.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(moduleList.get(i))) {
                        if (moduleList.get(i).equals(mModuleList.get(mTitleIndex))) {
                            moduleList.remove(moduleList.get(i));
                        }
                    }
                }
            }

            if (selectKnowData.size() > 0) {
                int index = selectKnowData.size();
                for (int i = index - 1; i >= 0; i--) {
                    PSelectKnowData knowData = selectKnowData.get(i);
                    Logger.i(tag, "selectKnowData=" + knowData);
                    if (allias.equals(knowData.getKnowledgeName())) {
                        if (knowData.getModuleName().equals(mModuleList.get(mTitleIndex))) {
                            selectKnowData.remove(knowData);
                            Logger.i(tag, "moduleKnowledgeList remove selectKnowData=" + knowData);
                            // Only one matching entry is removed, because the loop stops at the
                            // first match found from the end.
                            break;
                        }
                    }
                }
            }
        }
        updateTotalCount();
    }

    /**
     * Marks every card of the current module as fully selected and replaces this module's entries
     * in selectKnowData with one whole-point entry per card, each counting the card's error
     * number. Images already picked for these cards stay in their slots; isInSavedKnowledge then
     * keeps them out of the totals because their knowledge points are listed.
     */
    private void selectAllItems() {

        if (mCuotiList.size() > 0) {
            for (int i = 0; i < mCuotiList.size(); i++) {
                Logger.d(tag, "title=" + mCuotiList.get(i));
                mCuotiList.get(i).setSelect(true);
                int errorNum = mCuotiList.get(i).getErrorNum();
                mCuotiList.get(i).setSelectCount(errorNum);
                mCuotiAdapter.notifyDataSetChanged();
            }
        }

        // The current module name is removed before it is added again, so moduleList holds it once
        // however often select-all runs.
        if (moduleList.size() > 0) {
            for (int i = moduleList.size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(moduleList.get(i))) {
                    if (moduleList.get(i).equals(mModuleList.get(mTitleIndex))) {
                        moduleList.remove(moduleList.get(i));
                    }
                }
            }
        }

        moduleList.add(mModuleList.get(mTitleIndex));
        if (selectKnowData.size() > 0) {
            for (int i = selectKnowData.size() - 1; i >= 0; i--) {
                PSelectKnowData selectKnowDatas = selectKnowData.get(i);
                if (selectKnowDatas.getModuleName().equals(mModuleList.get(mTitleIndex))) {
                    Logger.i(tag, "moduleKnowledgeList.remove selectKnowData=" + selectKnowDatas);
                    selectKnowData.remove(selectKnowDatas);
                }
            }
        }

        if (mCuotiList.size() > 0) {
            for (PCuotiData cuotiData : mCuotiList) {

                PSelectKnowData newSelection = new PSelectKnowData();
                newSelection.setModuleName(mModuleList.get(mTitleIndex));
                newSelection.setKnowledgeName(cuotiData.getKnowledgeAlias());
                ArrayList<PCuotiData.KnowHowDetailList> knowHowLists = new ArrayList<>();
                if (cuotiData.getKnowHowDetailList() != null
                        && cuotiData.getKnowHowDetailList().size() > 0) {
                    for (JsonElement detailElement : cuotiData.getKnowHowDetailList()) {
                        // Each detail element becomes a KnowHowDetailList through the activity's
                        // gson instance. A card without details gets an empty list.
                        PCuotiData.KnowHowDetailList list = gson.fromJson(detailElement, PCuotiData.KnowHowDetailList.class);
                        knowHowLists.add(list);
                    }
                }
                newSelection.setCount(cuotiData.getErrorNum());
                newSelection.setErrorRate(cuotiData.getErrorRate());
                newSelection.setHowDetailSortIdStr(cuotiData.getHowDetailSortIdStr());
                newSelection.setKnowHowDetailList(knowHowLists);
                Logger.i(tag, "moduleKnowledgeList.add selectKnowData=" + newSelection);
                // 添加选择的错题知识点
                selectKnowData.add(newSelection);
            }
        }
    }

    /**
     * Undoes selectAllItems for the current module and also empties every image slot of that
     * module, so the module adds nothing to the total afterwards. The slot step is bounds-checked.
     * This matters when it runs before any module has loaded, as in the reset done by the first
     * subject tab click.
     */
    private void clearSelectItems() {

        if (mCuotiList.size() > 0) {
            for (int i = 0; i < mCuotiList.size(); i++) {
                mCuotiList.get(i).setSelect(false);
                mCuotiList.get(i).setSelectCount(0);
                mCuotiAdapter.notifyDataSetChanged();
            }
        }

        if (moduleList.size() > 0) {
            for (int i = moduleList.size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(moduleList.get(i))) {
                    if (moduleList.get(i).equals(mModuleList.get(mTitleIndex))) {
                        moduleList.remove(moduleList.get(i));
                    }
                }
            }
        }

        if (selectKnowData.size() > 0) {
            for (int i = selectKnowData.size() - 1; i >= 0; i--) {
                PSelectKnowData selectKnowDatas = selectKnowData.get(i);
                if (selectKnowDatas.getModuleName().equals(mModuleList.get(mTitleIndex))) {
                    selectKnowData.remove(selectKnowDatas);
                }
            }
        }

        if (mTitleIndex >= 0 && mTitleIndex < mOutSateSelectList.size() && mOutSateSelectList.get(mTitleIndex).size() > 0) {
            for (ArrayList<SelectImageData> selectImageList : mOutSateSelectList.get(mTitleIndex)) {
                selectImageList.clear();
            }
            mCuotiAdapter.setSelectImageLists(mOutSateSelectList.get(mTitleIndex));
        }
    }


    /**
     * Sum of error numbers over the current module's cards, or 0 when none are loaded. A result of
     * 0 makes onAllClick take the clear path even when select-all is turned on.
     */
    public int getAllWrongCount() {
        Logger.i(tag, "getAllWrongCount mCuotiList.size()=" + mCuotiList.size());
        int allNum = 0;
        int size = mCuotiList.size();
        if (size > 0) {
            for (PCuotiData cuotiData : mCuotiList) {
                Logger.i(tag, "getAllWrongCount cuotiData=" + cuotiData);
                allNum += cuotiData.getErrorNum();
            }
        }
        Logger.i(tag, "getAllWrongCount return num=" + allNum);
        return allNum;

    }

    /**
     * Counts what the current module would have selected if the card with alias held count items:
     * the whole-point counts of this module for every other alias, plus count. Leaving out alias
     * keeps the card's own earlier whole-point entry from being added on top of its new image
     * count.
     */
    private int getModuleSelectCount(String alias, int count) {
        int allSelectCount = 0;
        int size = selectKnowData.size();
        if (size > 0) {
            for (int i = selectKnowData.size() - 1; i >= 0; i--) {
                String knowModuleName = selectKnowData.get(i).getModuleName();
                if (!TextUtils.isEmpty(knowModuleName) && knowModuleName.equals(mModuleList.get(mTitleIndex))
                        && !alias.equals(selectKnowData.get(i).getKnowledgeName())) {
                    allSelectCount += selectKnowData.get(i).getCount();
                }
            }
        }
        allSelectCount += count;
        return allSelectCount;
    }


    /**
     * Print total across all modules: every whole-point count in selectKnowData plus size, the
     * number of picked images not covered by those entries.
     */
    private int getAllQuestionCount(int size) {
        int allSelectCount = 0;
        int selectSize = selectKnowData.size();
        if (selectSize > 0) {
            for (PSelectKnowData knowData : selectKnowData) {
                Logger.i(tag, "getAllQuestionCount selectKnowData item=" + knowData);
                allSelectCount += knowData.getCount();
            }
        }

        Logger.i(tag, "getAllQuestionCount num=" + allSelectCount + ", partKnowSize=" + size);
        allSelectCount += size;
        return allSelectCount;
    }


    /**
     * 点击标题跳转
     */
    private class TitleAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Tab drawn as selected. It stays at -1 until setSelectedPosition runs, so no title is
         * highlighted before the first module list arrives.
         */
        private int currentIndex = -1;

        public TitleAdapter(List<String> data) {
            super(mContext, R.layout.item_wrong_title, data);
        }

        /**
         * Highlights only the tab at currentIndex, by color and underline; the other tabs are gray
         * with the line hidden.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {
            TextView title = (TextView) holder.getView(R.id.Wrong_title);
            if (position == currentIndex) {
                title.setTextColor(PRevisionQuestionActivity.this.getResources().getColor(R.color.title_selected));
                holder.setVisibility(R.id.Wrong_title_line, View.VISIBLE);
            } else {
                title.setTextColor(PRevisionQuestionActivity.this.getResources().getColor(R.color.gray_shallow));
                holder.setVisibility(R.id.Wrong_title_line, View.GONE);
            }

            title.setText("" + item);

        }

        /**
         * mLastIndex keeps the previous tab only if mOutSateSelectList still has that tab and it
         * had card slots, and becomes -1 otherwise.
         */
        public void setSelectedPosition(int currentIndex) {
            this.currentIndex = currentIndex;
            if (mTitleIndex < mOutSateSelectList.size() && mOutSateSelectList.get(mTitleIndex).size() > 0) {
                mLastIndex = mTitleIndex;
            } else {
                mLastIndex = -1;
            }

            // mCuotiList is emptied here so the card load that follows starts from an empty list
            // and card positions match slot positions again.
            mTitleIndex = currentIndex;
            mCuotiList.clear();
            notifyDataSetChanged();
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String data, final int position) {
            holder.setViewClickListener(R.id.Wrong_type, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the current tab does nothing. Any other tab resets the page number,
                    // moves the selection and loads that module's cards.
                    if (currentIndex == position) {
                        return;
                    }
                    moduleName = data;
                    pageNo = 1;
                    setSelectedPosition(position);
                    loadQuestionList(moduleName);
                }
            });

        }
    }

    /**
     * Gathers the picked images of every module that are not under a listed whole knowledge point,
     * then acts on the combined total. Above 50, the over-size dialog asks before submitting; from
     * 1 to 50, it submits at once; at 0, nothing is sent. The analytics event is posted in every
     * case.
     */
    private void startPrint(int type) {

        List<SelectImageData> imageLists = new ArrayList<>();
        for (ArrayList<ArrayList<SelectImageData>> moduleImages : mOutSateSelectList) {
            for (ArrayList<SelectImageData> questionImages : moduleImages) {
                for (int i = 0; i < questionImages.size(); i++) {
                    SelectImageData data = questionImages.get(i);
                    boolean isSelect = isInSavedKnowledge(data);
                    if (!isSelect) {
                        imageLists.add(data);
                    }
                }
            }
        }

        if (getAllQuestionCount(imageLists.size()) > 50) {
            showOverSizeDialog(imageLists, type);
        } else if (getAllQuestionCount(imageLists.size()) > 0) {
            submitPrint(imageLists, type);
        }

        if (isFromWrongstatistics) {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_25", "T_4")));
        } else {
            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_38", "T_2")));
        }
    }

    /**
     * Builds the print request. Images without a filekey become question entries that carry their
     * homework id and the ids of their recommended child questions. Images with a filekey are sent
     * as picture paths, each path once. Whole knowledge points go in list, and any question entry
     * with the same knowledge name, module and sort id is dropped so it is not sent twice.
     */
    private void submitPrint(List<SelectImageData> imageLists, int type) {
        List<String> homeworkId = new ArrayList<>();
        List<String> picturePathLists = new ArrayList<>();
        List<CuotiSelectData> datas = new ArrayList<>();
        for (SelectImageData imageData : imageLists) {
            if (TextUtils.isEmpty(imageData.getFilekey())) {
                CuotiSelectData selectData = new CuotiSelectData();
                // Double quotes in knowledge names become single quotes here and in the list
                // entries, so the comparison with selectKnowData below sees names in the same
                // form.
                selectData.setKnowledgeName(imageData.getKnowledgeName().replace("\"", "'"));
                selectData.setDifficultyLevel(imageData.getDifficultyLevel());
                selectData.setType(imageData.getCatetype());
                selectData.setErrorReason(imageData.getReson());
                selectData.setErrorRate(imageData.getErrorRate());
                selectData.setModuleName(imageData.getModuleName());
                selectData.setHowDetailSortIdStr(imageData.getHowDetailSortIdStr());
                if (!TextUtils.isEmpty(imageData.getHomeworkId())) {
                    homeworkId.add(imageData.getHomeworkId());
                    selectData.getQuestionIdList().add(imageData.getHomeworkId());
                }
                // An exception while reading the recommended data is caught and ignored. The entry
                // is still added with whatever ids were collected before it.
                try {

                    PCuotiRecommdData recommdData = imageData.getRecommdData();
                    if (recommdData != null) {
                        for (PCuotiRecommdData.ChildQuestionList list : recommdData.getChildQuestionList()) {
                            if (!TextUtils.isEmpty(list.getQuestionId())) {
                                homeworkId.add(list.getQuestionId());
                                selectData.getQuestionIdList().add(list.getQuestionId());
                            }
                        }

                    }
                } catch (Exception e) {

                }
                datas.add(selectData);
            } else {
                // The contains check keeps each file key once, even when several images share a
                // picture.
                if (!picturePathLists.contains(imageData.getFilekey())) {
                    picturePathLists.add(imageData.getFilekey());
                }
            }
        }

        // Removing backwards by index lets several entries for the same knowledge point be dropped
        // in one pass.
        if (selectKnowData.size() > 0) {
            for (PSelectKnowData selection : selectKnowData) {
                if (datas.size() > 0) {
                    for (int i = datas.size() - 1; i >= 0; i--) {
                        CuotiSelectData data = datas.get(i);
                        if (selection.getKnowledgeName().replace("\"", "'").equals(data.getKnowledgeName())
                                && selection.getModuleName().equals(data.getModuleName())
                                && selection.getHowDetailSortIdStr().equals(data.getHowDetailSortIdStr())) {
                            datas.remove(i);
                        }
                    }
                }
            }
        }

        List<PSelectKnowData> list = new ArrayList<>();
        if (selectKnowData.size() > 0) {
            for (PSelectKnowData knowData : selectKnowData) {
                // The quote replacement is written back into the stored selectKnowData entries,
                // not only into the list being sent.
                knowData.setKnowledgeName(knowData.getKnowledgeName().replace("\"", "'"));
                list.add(knowData);
            }
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());
        paramsMap.put("subject", subject);
        paramsMap.put("printType", 103);
        // recommendOption is added only for a type other than -1. startPrint passes 1 for PDF and
        // 0 for Word, so the shown flow always includes it.
        if (type != -1) {
            paramsMap.put("recommendOption", type);
        }
        paramsMap.put("homeworkPicturePathList", picturePathLists);
        paramsMap.put("originQuestionList", datas);
        paramsMap.put("list", list);
        paramsMap.put("recommendQuestionIdList", homeworkId);
        ApiClient.getInstance().getService().quickPrintWrongQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.getSchedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // On success an UPDATE_PRINT_LIST event with num 2 is posted, all
                        // selections are reset, the modules reload, and the wrong-question list
                        // page opens with fromRevision set.
                        if ("success".equals(result.getStatus())) {
                            BaseEvent event = new BaseEvent("UPDATE_PRINT_LIST");
                            event.setNum(2);
                            EventBus.getDefault().post(event);
                            clearAllData();
                            allText.setSelected(true);
                            onAllClick();
                            loadSelectList();

                            Intent intent = new Intent(mContext, PWrongQuestionListActivity.class);
                            intent.putExtra("fromRevision", true);
                            startActivity(intent);
                        } else {
                            // A rejected submission and a network error both send message 10214; a
                            // rejection also shows the server's message in a toast.
                            mHandler.sendEmptyMessage(10214);
                            ToastUtils.showToast(mContext, result.getMsg());
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mHandler.sendEmptyMessage(10214);
                    }
                });
    }

    /**
     * Keeps one saved key per pair of sort id string and alias: matching keys are removed from the
     * end backwards, and then the new key is appended. Keys whose sort id is empty never match, so
     * they stay in place.
     */
    private void saveKnowledgeKey(PCuotiData data) {

        if (groupKnowledgeData.size() > 0) {
            for (int i = groupKnowledgeData.size() - 1; i >= 0; i--) {
                PSelectKnowDataKey selectKnowDataKey = groupKnowledgeData.get(i);
                if (!TextUtils.isEmpty(selectKnowDataKey.getHowDetailSortIdStr())) {
                    if (selectKnowDataKey.getHowDetailSortIdStr().equals(data.getHowDetailSortIdStr())
                            && selectKnowDataKey.getKnowledgeAlias().equals(data.getKnowledgeAlias())) {
                        groupKnowledgeData.remove(i);
                    }
                }
            }
        }
        PSelectKnowDataKey selectKnowDataKey = new PSelectKnowDataKey();
        selectKnowDataKey.setHowDetailSortIdStr(data.getHowDetailSortIdStr());
        selectKnowDataKey.setKnowledgeAlias(data.getKnowledgeAlias());
        selectKnowDataKey.setSaved(true);

        groupKnowledgeData.add(selectKnowDataKey);
    }

    /**
     * True when a whole-point entry has the same module name and knowledge name as the image. Such
     * an image is already counted inside that entry's count.
     */
    private boolean isInSavedKnowledge(SelectImageData data) {
        boolean flag = false;
        for (PSelectKnowData saved : selectKnowData) {
            if (data.getModuleName().equals(saved.getModuleName())
                    && data.getKnowledgeName().equals(saved.getKnowledgeName())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Builds the full-screen date-range popup once, from onCreate. The start and end labels act as
     * two fields: whichever one is selected receives dates from the wheel, and a blank or
     * placeholder field is filled with today's date when it becomes selected. Confirming checks
     * the range, stores it and reloads the modules.
     */
    private void initCalendarLinePop() {
        mCalendarPop = new PopupWindow(dataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        final View popView = LayoutInflater.from(mContext).inflate(R.layout.window_date_picker, null);
        final DateTimeWheelView calendarWheel = (DateTimeWheelView) popView.findViewById(R.id.calendarWheel);//日历
        final CommenToolBar date_header = (CommenToolBar) popView.findViewById(R.id.date_header);//日历标头
        final TextView startText = (TextView) popView.findViewById(R.id.date_start_text);
        final TextView endText = (TextView) popView.findViewById(R.id.date_end_text);
        final View start_bar = popView.findViewById(R.id.start_bar);
        final View end_bar = popView.findViewById(R.id.end_bar);
        final TextView date_ok = (TextView) popView.findViewById(R.id.date_ok);//确定按钮
        startText.setSelected(true);
        String startTime = startText.getText().toString();
        // On the first build the start field is filled with today in yyyy-MM-dd form, but a stored
        // start date below replaces it.
        if (TextUtils.isEmpty(startTime) || startTime.equals(mContext.getResources().getString(R.string.question_select_start))) {

            Calendar.getInstance().get(Calendar.YEAR);

            Date date = Calendar.getInstance().getTime();

            startText.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        }

        endText.setSelected(false);
        startText.setTextColor(getResources().getColor(R.color.date_selected));
        endText.setTextColor(getResources().getColor(R.color.black));

        start_bar.setBackgroundColor(getResources().getColor(R.color.date_selected));
        end_bar.setBackgroundColor(getResources().getColor(R.color.black));

        if (!TextUtils.isEmpty(cuotiStartTime)) {
            // Stored dates use dots, while the popup shows and parses dashes, so a stored
            // yyyy.MM.dd value is shown as yyyy-MM-dd.
            String formatStart = cuotiStartTime.replaceAll("\\.", "-");
            startText.setText(formatStart);
        }
        if (!TextUtils.isEmpty(cuotiEndTime)) {
            String formatEnd = cuotiEndTime.replaceAll("\\.", "-");
            endText.setText(formatEnd);
        }

        setupDateWheel(calendarWheel, new DateTimeWheelView.DateSelectListener() {
            @Override
            public boolean onDateSelected(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String selectedDate = sdf.format(date);
                Logger.d(tag, "选中时间=" + selectedDate);
                // The wheel writes into whichever field is currently selected.
                if (startText.isSelected()) {
                    startText.setText(selectedDate);

                } else {
                    endText.setText(selectedDate);
                }
                return false;
            }
        });
        mCalendarPop.setContentView(popView);
        mCalendarPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowLayoutParams.alpha = 1f;
                getWindow().setAttributes(windowLayoutParams);

            }
        });
        // The left header button toggles the popup: it shows it and dims the window when it is
        // hidden, and dismisses it otherwise.
        date_header.setOnLeftClickListener(new View.OnClickListener() {//标题栏点击事件
            @Override
            public void onClick(View v) {

                if (mCalendarPop != null) {
                    if (!mCalendarPop.isShowing()) {
                        mCalendarPop.showAtLocation(dataView, Gravity.BOTTOM, 0, 0);
                        windowLayoutParams.alpha = 0.6f;
                        getWindow().setAttributes(windowLayoutParams);
                    } else {
                        mCalendarPop.dismiss();

                    }
                }

            }
        });


        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the start field clears the selection of the end field, so only one
                // field at a time receives wheel dates.
                if (startText.isSelected()) return;
                startText.setSelected(true);
                String startTime = startText.getText().toString();
                if (TextUtils.isEmpty(startTime) || startTime.equals(mContext.getResources().getString(R.string.question_select_start))) {
                    Calendar.getInstance().get(Calendar.YEAR);
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    startText.setText(sdf.format(date));
                }
                endText.setSelected(false);
                startText.setTextColor(getResources().getColor(R.color.date_selected));
                endText.setTextColor(getResources().getColor(R.color.black));
                start_bar.setBackgroundColor(getResources().getColor(R.color.date_selected));
                end_bar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        });

        endText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endText.isSelected()) return;
                startText.setSelected(false);
                endText.setSelected(true);
                String endTime = endText.getText().toString();
                if (TextUtils.isEmpty(endTime) || endTime.equals(mContext.getResources().getString(R.string.question_select_end))) {
                    Calendar.getInstance().get(Calendar.YEAR);
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    endText.setText(sdf.format(date));
                }
                startText.setTextColor(getResources().getColor(R.color.black));
                endText.setTextColor(getResources().getColor(R.color.date_selected));
                start_bar.setBackgroundColor(getResources().getColor(R.color.black));
                end_bar.setBackgroundColor(getResources().getColor(R.color.date_selected));
            }
        });

        // The right header button resets the range. Start becomes the selected field and is filled
        // with today if blank, and end goes back to its placeholder text.
        date_header.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startText.setSelected(true);
                String startTime = startText.getText().toString();
                if (TextUtils.isEmpty(startTime) || startTime.equals(mContext.getResources().getString(R.string.question_select_start))) {
                    Calendar.getInstance().get(Calendar.YEAR);

                    Date date = Calendar.getInstance().getTime();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    startText.setText(sdf.format(date));

                }

                endText.setSelected(false);
                startText.setTextColor(getResources().getColor(R.color.date_selected));
                endText.setTextColor(getResources().getColor(R.color.black));
                start_bar.setBackgroundColor(getResources().getColor(R.color.date_selected));
                end_bar.setBackgroundColor(getResources().getColor(R.color.black));

                endText.setSelected(false);
                endText.setText(getString(R.string.question_select_end));

            }
        });

        date_ok.setOnClickListener(new View.OnClickListener() {//确定按钮的点击事件

            @Override
            public void onClick(View v) {
                // Checking stops at the first problem and shows a toast: missing start, missing
                // end, end before start, or end later than now. Both dates are parsed with the
                // yyyy-MM-dd pattern, the dashed form the fields display.
                if (startText != null && startText.getText() != null) {
                    String start = startText.getText().toString();
                    if (TextUtils.isEmpty(start) || start.equals(getString(R.string.question_select_start))) {
                        ToastUtils.showToast(mContext, getString(R.string.start_toast));
                        return;
                    }

                    if (endText != null && endText.getText() != null) {
                        String end = endText.getText().toString();
                        if (TextUtils.isEmpty(end) || end.equals(getString(R.string.question_select_end))) {
                            ToastUtils.showToast(mContext, getString(R.string.finish_toast));
                            return;
                        }
                        Logger.d(tag, "mCalendarPop startTime=" + start + ", endTime=" + end);
                        long startTime = DateUtils.toMillis(start, "yyyy-MM-dd");
                        long endTime = DateUtils.toMillis(end, "yyyy-MM-dd");
                        long currentTime = System.currentTimeMillis();
                        if (endTime < startTime) {//检测开始时间是否大于结束时间
                            ToastUtils.showToast(mContext, getString(R.string.start_error_toast));
                            return;
                        }

                        if (endTime > currentTime) {//检测结束时间是否大于当前日期
                            ToastUtils.showToast(mContext, getString(R.string.end_error_toast));
                            return;
                        }

                        // After the checks the dashes become dots, the form the rest of the
                        // activity stores; yyyy-MM-dd becomes yyyy.MM.dd.
                        if (start.contains("-")) {
                            start = start.replaceAll("-", ".");
                        }
                        if (end.contains("-")) {
                            end = end.replaceAll("-", ".");
                        }
                        // The popup is open at this point, so this toggle dismisses it, and the
                        // dismiss listener restores opacity.
                        if (mCalendarPop != null) {
                            if (!mCalendarPop.isShowing()) {
                                mCalendarPop.showAtLocation(dataView, Gravity.BOTTOM, 0, 0);
                                windowLayoutParams.alpha = 0.6f;
                                getWindow().setAttributes(windowLayoutParams);
                            } else {
                                mCalendarPop.dismiss();

                            }

                        }

                        // The new range is stored before loadSelectList reads it, and the date
                        // event carries start-end in dotted form.
                        cuotiStartTime = start;
                        cuotiEndTime = end;

                        loadSelectList();

                        BaseEvent dateEvent = new BaseEvent("UPDATE_CUOTI_DATE");
                        dateEvent.setObject(start + "-" + end);
                        EventBus.getDefault().post(dateEvent);


                    } else {
                        ToastUtils.showToast(mContext, getString(R.string.finish_toast));
                    }

                } else {
                    ToastUtils.showToast(mContext, getString(R.string.start_toast));
                }


            }
        });
    }


    /**
     * 加载标题list
     */
    private void loadSelectList() {
        // Requests the modules of the current subject and date range, after resetting pageNo and
        // giving the adapter the query range. A non-empty response rebuilds mModuleList and
        // mOutSateSelectList together with one empty slot list per module, which discards all
        // picked images. It then selects the first tab and loads its cards. An empty response or
        // an error shows the empty layout.
        pageNo = 1;
        mCuotiAdapter.setQueryParams(cuotiStartTime, cuotiEndTime, cuotiType);

        listLoadingLayout.setVisibility(View.VISIBLE);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());
        paramsMap.put("subject", subject);
        String startTime = cuotiStartTime;
        // String.replace swaps every dash, so yyyy-MM-dd is sent as yyyy.MM.dd; dotted or empty
        // values pass through unchanged.
        if (!TextUtils.isEmpty(startTime)) {
            if (startTime.contains("-")) {
                startTime = startTime.replace("-", ".");
            }
        }
        paramsMap.put("beginDate", startTime);
        String endTime = cuotiEndTime;
        if (!TextUtils.isEmpty(endTime)) {
            if (endTime.contains("-")) {
                endTime = endTime.replace("-", ".");
            }
        }
        paramsMap.put("endDate", endTime);
        paramsMap.put("type", 103);
        ApiClient.getInstance().getService().getWrongQuestionKnowModuleList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.getSchedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        Logger.d(tag, "wrongQuestionKnowModuleList:" + result.toString());
                        if (result.getData() != null) {
                            JsonElement listData = result.getData().get("list");
                            if (listData != null && listData.isJsonArray() && listData.getAsJsonArray().size() > 0) {
                                mModuleList.clear();
                                mOutSateSelectList.clear();
                                // Each element's moduleName becomes a tab title, in the order the
                                // server returns them.
                                for (JsonElement ele : listData.getAsJsonArray()) {
                                    ArrayList<ArrayList<SelectImageData>> sizeList = new ArrayList<>();
                                    mOutSateSelectList.add(sizeList);
                                    mModuleList.add(ele.getAsJsonObject().get("moduleName").getAsString());
                                }

                                if (mModuleList.size() > 0) {
                                    showContent(true);
                                    // setSelectedPosition(0) sets mTitleIndex to 0 before
                                    // moduleName is read through it.
                                    titleAdapter.setSelectedPosition(0);
                                    moduleName = mModuleList.get(mTitleIndex);
                                    loadQuestionList(mModuleList.get(mTitleIndex));
                                } else {
                                    showContent(false);
                                }
                            } else {
                                showContent(false);

                            }

                        } else {
                            showContent(false);

                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        showContent(false);

                    }
                });
    }


    /**
     * 加载错题列表
     *
     * @param subject 模块的名称
     */
    private void loadQuestionList(final String subject) {
        // Loads the cards of one module into mCuotiList and restores each card's selected state. A
        // card with picked images takes its state from them; otherwise it takes it from a
        // whole-point entry in selectKnowData for the same module. An empty module name only stops
        // the loading indicators. The parameter hides the subject field: here it is the module,
        // while this.subject is the subject.
        if (TextUtils.isEmpty(subject)) {
            swipeRefreshLayout.setRefreshing(false);
            gifLoadingLayout.setVisibility(View.GONE);
            return;
        }

        gifLoadingLayout.setVisibility(View.VISIBLE);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("type", 103);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("vipId", UserPrefs.getVipId());
        paramsMap.put("subject", this.subject);
        paramsMap.put("module", subject);
        paramsMap.put("beginDate", cuotiStartTime);
        paramsMap.put("endDate", cuotiEndTime);
        ApiClient.getInstance().getService().getWrongQuestionKnowledgeListV4(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.getSchedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        swipeRefreshLayout.setRefreshing(false);
                        if (result != null && result.getData() != null) {
                            JsonElement listData = result.getData().get("list");
                            Logger.d(tag, "getWrongQuestionKnowledgeList:" + listData.toString());
                            if (listData.isJsonArray() && listData.getAsJsonArray().size() > 0) {
                                // A slot is added for each card that has none yet. There is
                                // one empty image list per card, so slot j lines up with card j.
                                // Later loads of the same module reuse the existing slots and keep
                                // their selected images.
                                int letSize = mOutSateSelectList.get(mTitleIndex).size();
                                Logger.d(tag, "getWrongQuestionKnowledgeList mOutSateSelectList.get(" + mTitleIndex + ").size()=" + letSize);
                                PCuotiData data;
                                for (JsonElement ele : listData.getAsJsonArray()) {
                                    data = gson.fromJson(ele, PCuotiData.class);
                                    // Each card is tagged with type 2, the current print type and
                                    // the module name before it is added.
                                    data.setType(2);
                                    data.setPrintType(type);
                                    data.setModuleName(subject);
                                    if (mOutSateSelectList.get(mTitleIndex).size() <= mCuotiList.size()) {
                                        ArrayList<SelectImageData> sizeList = new ArrayList<>();
                                        mOutSateSelectList.get(mTitleIndex).add(sizeList);
                                    }
                                    mCuotiList.add(data);
                                }
                                Logger.d(tag, "getWrongQuestionKnowledgeList mCuotiList.size()=" + mCuotiList.size() + ", mTitleIndex=" + mTitleIndex);

                                // A card with picked images shows their number; for example, two
                                // images in slot i give setSelectCount(2).
                                for (int i = 0; i < mCuotiList.size(); i++) {
                                    if (mOutSateSelectList.get(mTitleIndex).get(i).size() > 0) {
                                        mCuotiList.get(i).setSelect(true);
                                        mCuotiList.get(i).setSelectCount(mOutSateSelectList.get(mTitleIndex).get(i).size());
                                        Logger.d(tag, "getWrongQuestionKnowledgeList mOutSateSelectList.get(mTitleIndex).get(" + i + ").size()=" + mOutSateSelectList.get(mTitleIndex).get(i).size());
                                    } else {
                                        // Without images, the card is fully selected when a
                                        // whole-point entry of this module matches its alias,
                                        // either by the raw name or with double quotes replaced by
                                        // single ones; the count is then the card's error number.
                                        // When selectKnowData is empty, the card keeps the flags
                                        // it was parsed with.
                                        String knowledgeAlias = mCuotiList.get(i).getKnowledgeAlias();
                                        Logger.i(tag, "mCuotiList.get(" + i + ").aliasName=" + knowledgeAlias);
                                        if (selectKnowData.size() > 0) {
                                            int count = 0;
                                            for (int j = selectKnowData.size() - 1; j >= 0; j--) {
                                                PSelectKnowData knowData = selectKnowData.get(j);
                                                String knowledgeName = knowData.getKnowledgeName().replace("\"", "'");
                                                Logger.i(tag, "selectKnowData.get(" + j + ").detailName=" + knowledgeName);
                                                if (knowData.getModuleName().equals(mModuleList.get(mTitleIndex))) {
                                                    if (!TextUtils.isEmpty(knowledgeAlias)
                                                            && !TextUtils.isEmpty(knowledgeName)) {
                                                        if (knowledgeAlias.equals(knowData.getKnowledgeName())
                                                                || knowledgeAlias.equals(knowledgeName)) {
                                                            count = mCuotiList.get(i).getErrorNum();
                                                        }
                                                    }
                                                }
                                            }
                                            Logger.i(tag, "moduleKnowledgeList.get(" + i + ").count=" + count);
                                            if (count > 0) {
                                                mCuotiList.get(i).setSelect(true);
                                                mCuotiList.get(i).setSelectCount(count);
                                            } else {
                                                mCuotiList.get(i).setSelect(false);
                                                mCuotiList.get(i).setSelectCount(0);
                                            }
                                        }
                                    }
                                }
                            }
                            // Visibility changes only when the response had data. A card list that
                            // stays empty shows the empty view and hides the select-all row.
                            if (mCuotiList.size() > 0) {
                                emptyview.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);
                                allItem.setVisibility(View.VISIBLE);
                                // The current module's slots go to the adapter so each card can
                                // show its picked images.
                                if (mOutSateSelectList.get(mTitleIndex).size() > 0) {
                                    mCuotiAdapter.setSelectImageLists(mOutSateSelectList.get(mTitleIndex));
                                }
                                mCuotiAdapter.notifyDataSetChanged();
                            } else {
                                emptyview.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.GONE);
                                allItem.setVisibility(View.GONE);
                            }
                        }
                        gifLoadingLayout.setVisibility(View.GONE);

                        // refreshSelectAll runs at the end of each success callback and applies
                        // any module-wide selection to the newly loaded cards.
                        refreshSelectAll();
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        gifLoadingLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);

                    }
                });
    }

    /**
     * Brings the select-all state into line with the cards just loaded. If the current module is
     * in moduleList, allText is set unselected and onAllClick flips it back on, so selectAllItems
     * rebuilds the whole-point entries for the new cards. Otherwise this module's entries are
     * rebuilt from the cards whose select count reaches their error number.
     */
    private void refreshSelectAll() {
        Logger.i(tag, "updateAllSelect moduleList.size()=" + moduleList.size());
        if (moduleList.size() > 0) {
            // The loop ends with true only if some name equals the current module, because a match
            // breaks out before the reset to false.
            for (String moduleName : moduleList) {
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals(mModuleList.get(mTitleIndex))) {
                    isAllSelected = true;
                    break;
                }
                isAllSelected = false;
            }

            Logger.i(tag, "updateAllSelect isCurrentAllSelect=" + isAllSelected);

            if (isAllSelected) {
                allText.setSelected(!isAllSelected);
                onAllClick();
            } else {
                allText.setSelected(false);
                allLineImage.setImageResource(R.drawable.icon_sp_s_gray);

                if (moduleList.size() > 0) {
                    for (int i = moduleList.size() - 1; i >= 0; i--) {
                        if (!TextUtils.isEmpty(moduleList.get(i))) {
                            if (moduleList.get(i).equals(mModuleList.get(mTitleIndex))) {
                                moduleList.remove(moduleList.get(i));
                            }
                        }
                    }
                }

                if (selectKnowData.size() > 0) {
                    for (int i = selectKnowData.size() - 1; i >= 0; i--) {
                        PSelectKnowData selectKnowDatas = selectKnowData.get(i);
                        if (selectKnowDatas.getModuleName().equals(mModuleList.get(mTitleIndex))) {
                            Logger.i(tag, "moduleKnowledgeList.remove selectKnowData=" + selectKnowDatas);
                            selectKnowData.remove(selectKnowDatas);
                        }
                    }
                }

                if (mCuotiList.size() > 0) {
                    for (PCuotiData cuotiData : mCuotiList) {
                        // A card qualifies only with a positive error number and at least that
                        // many items selected. For example, errorNum 4 with selectCount 4 is added
                        // with count 4, while 3 of 4 is left to be counted through its images.
                        if (cuotiData.getSelectCount() >= cuotiData.getErrorNum()
                                && cuotiData.getSelectCount() > 0 && cuotiData.getErrorNum() > 0) {
                            PSelectKnowData newSelection = new PSelectKnowData();
                            newSelection.setModuleName(mModuleList.get(mTitleIndex));
                            newSelection.setKnowledgeName(cuotiData.getKnowledgeAlias());
                            ArrayList<PCuotiData.KnowHowDetailList> knowHowLists = new ArrayList<>();
                            if (cuotiData.getKnowHowDetailList() != null
                                    && cuotiData.getKnowHowDetailList().size() > 0) {
                                for (JsonElement detailElement : cuotiData.getKnowHowDetailList()) {
                                    PCuotiData.KnowHowDetailList list = gson.fromJson(detailElement, PCuotiData.KnowHowDetailList.class);
                                    knowHowLists.add(list);
                                }
                            }
                            newSelection.setCount(cuotiData.getErrorNum());
                            newSelection.setErrorRate(cuotiData.getErrorRate());
                            newSelection.setHowDetailSortIdStr(cuotiData.getHowDetailSortIdStr());
                            newSelection.setKnowHowDetailList(knowHowLists);
                            Logger.i(tag, "moduleKnowledgeList.add selectKnowData=" + newSelection);
                            // 添加选择的错题知识点
                            selectKnowData.add(newSelection);
                        }
                    }
                }
            }
        }
        // updateTotalCount runs on every path; when moduleList is empty it is the only work done.
        updateTotalCount();
    }

    /**
     * Empties the three selection lists and the current cards, but leaves the image slots in
     * mOutSateSelectList and the module tabs as they are. Callers that also need the images gone
     * clear the slots themselves or reload the modules.
     */
    private void clearAllData() {
        moduleList.clear();
        selectKnowData.clear();
        groupKnowledgeData.clear();
        mCuotiList.clear();
        mCuotiAdapter.notifyDataSetChanged();
    }


    /**
     * 加载数据页面：有模块数据时显示列表，否则显示空布局
     */
    private void showContent(boolean show) {

        // The bottom bar is shown only with the empty layout, and both branches hide the
        // module-list loading animation.
        if (show) {
            listLoadingLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            listLoadingLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换全选状态
     */
    public void onAllClick() {
        // Toggles allText and applies the new state to the current module. Turning it on selects
        // everything only when the cards have a positive error total; with none, it clears
        // instead, yet allText stays selected.
        allText.setSelected(!allText.isSelected());
        if (allText.isSelected()) {
            if (getAllWrongCount() > 0) {
                selectAllItems();
                allLineImage.setImageResource(R.drawable.icon_sp_selected);
            } else {
                clearSelectItems();
                allLineImage.setImageResource(R.drawable.icon_sp_s_gray);
            }
        } else {
            clearSelectItems();
            allLineImage.setImageResource(R.drawable.icon_sp_s_gray);

        }
        updateTotalCount();
    }

    /**
     * Binds views and adapters. The popups and listeners set up later in onCreate depend on
     * dataView, windowLayoutParams and the views found here. windowLayoutParams is edited to dim
     * the window and applied with setAttributes each time.
     */
    private void initViews() {
        dataView = this.findViewById(android.R.id.content).getRootView();
        windowLayoutParams = getWindow().getAttributes();
        rootBack = (ImageView) findViewById(R.id.wrong_page_back);
        wrongbook = (ImageView) findViewById(R.id.wrong_book);

        gifLoadingLayout = (RelativeLayout) findViewById(R.id.p_wrong_question_loading_layout);
        gifView = (GifView) findViewById(R.id.p_wrong_question_loading_gif);
        gifView.setImageResource(R.drawable.bg_gif_livelow_loading);
        loadingSvg = (SVGAImageView) findViewById(R.id.loading_svg);
        SVGAParser loader = new SVGAParser(mContext);
        // Both loading views decode the same loading.svga asset, and each view's animation is set
        // once the parser reports completion.
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingSvg != null) {
                    loadingSvg.setVideoItem(videoItem);
                    loadingSvg.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        listLoadingLayout = (RelativeLayout) findViewById(R.id.wrong_list_loading_layout);
        listLoadingSvg = (SVGAImageView) findViewById(R.id.list_loading_svg2);
        SVGAParser listLoader = new SVGAParser(mContext);
        listLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (listLoadingSvg != null) {
                    listLoadingSvg.setVideoItem(videoItem);
                    listLoadingSvg.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        bottomBar = (RelativeLayout) findViewById(R.id.print_bottom_bar);

        tiku = (RelativeLayout) findViewById(R.id.wrong_tiku_layout);
        zhishi = (RelativeLayout) findViewById(R.id.wrong_zhishi_layout);
        yingyong = (RelativeLayout) findViewById(R.id.wrong_yingyong_layout);
        tikuText = (TextView) findViewById(R.id.wrong_tiku_text);
        zhiText = (TextView) findViewById(R.id.wrong_zhi_text);
        yingText = (TextView) findViewById(R.id.wrong_ying_text);
        tikuview = (ImageView) findViewById(R.id.wrong_tiku_view);
        zhiview = (ImageView) findViewById(R.id.wrong_zhi_view);
        yingview = (ImageView) findViewById(R.id.wrong_ying_view);

        emptyview = (RelativeLayout) findViewById(R.id.p_wrong_question_empty_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.p_wrong_question_swipe_refresh_layout);

        titlerecyclerview = (RecyclerView) findViewById(R.id.p_wrong_question_title_recycler_view);
        //设置LayoutManager
        titlerecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        titleAdapter = new TitleAdapter(mModuleList);

        titlerecyclerview.setAdapter(titleAdapter);

        recyclerview = (RecyclerView) findViewById(R.id.p_wrong_question_recycler_view);

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The card adapter receives mCuotiList. The activity edits that list and then calls
        // notifyDataSetChanged, and image slots reach the adapter through setSelectImageLists.
        mCuotiAdapter = new CuotiKnowPointAdapter(mContext, mCuotiList, gson, null);
        mCuotiAdapter.setTimeType(mCuotiTimeType);
        mCuotiAdapter.setSourceType(2);
        recyclerview.setAdapter(mCuotiAdapter);

        contentLayout = (RelativeLayout) findViewById(R.id.p_wrong_question_content_layout);

        allItem = (LinearLayout) findViewById(R.id.all_item);
        allLineImage = (ImageView) findViewById(R.id.all_image);
        allText = (TextView) findViewById(R.id.all_text);
        printText = (TextView) findViewById(R.id.print_text);
        cancelText = (TextView) findViewById(R.id.cancel_text);

        reportScrollDirection(recyclerview);
    }

    /**
     * Posts one analytics event per change of scroll direction. The first callback records dy and
     * reports it: a positive dy with the first label, zero or negative with the second. Later
     * callbacks only re-arm when dy turns the other way or when the recorded dy was 0. For
     * example, dy 5 reports, 3 is ignored, -2 re-arms, and -4 reports with the second label.
     */
    private void reportScrollDirection(RecyclerView recyclerView) {

        // 每次滑动方向改变时只上报一次滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isFirst = false;
            private int pos;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isFirst) {
                    pos = dy;
                    isFirst = true;
                    if (dy > 0) {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!isFromWrongstatistics ? "P_38" : "P_25", "R_1", "上滑")));

                    } else {
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!isFromWrongstatistics ? "P_38" : "P_25", "R_1", "下滑")));
                    }
                } else {
                    if (pos == 0) {
                        isFirst = false;
                    } else {
                        if (pos > 0) {
                            if (dy < 0) {
                                isFirst = false;
                            }
                        } else {
                            if (dy > 0) {
                                isFirst = false;
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * Limits the wheel to dates from 1 January three years before the current year up to today's
     * month and day three years ahead, and starts it on today. With a current year Y, the range
     * runs from 1 January of Y-3 to the same day in Y+3.
     */
    private void setupDateWheel(DateTimeWheelView dateWheel, DateTimeWheelView.DateSelectListener listener) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.set(Calendar.YEAR, year - 3);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DATE, 1);
        Date minDate = c.getTime();

        c = Calendar.getInstance();
        c.set(Calendar.YEAR, year + 3);
        Date maxDate = c.getTime();

        //开始设置
        dateWheel.setMode(2);
        dateWheel.setDateRange(minDate, maxDate, true);
        dateWheel.setSelectedDate(new Date());
        dateWheel.setSelectListener(listener);
    }

    /**
     * Wires the buttons. Each subject tab ignores a tap when it is already selected; otherwise it
     * switches the subject, updates the tab look, clears selections, forces select-all off and
     * reloads the modules. The select-all, print and cancel views go to the activity's onClick.
     */
    private void initClickListener() {
        rootBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wrongbook.setOnClickListener(new View.OnClickListener() {//点击错题列表
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PWrongQuestionListActivity.class);
                intent.putExtra("fromRevision", true);
                startActivity(intent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_25", "T_3")));

            }
        });

        tiku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tikuText.isSelected()) return;
                subject = getResources().getString(R.string.subject_all);
                showLabel();
                clearAllData();
                allText.setSelected(true);
                onAllClick();
                loadSelectList();
            }
        });

        zhishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zhiText.isSelected()) return;
                subject = getResources().getString(R.string.math);
                showLabel();
                clearAllData();
                allText.setSelected(true);
                onAllClick();
                loadSelectList();
            }
        });

        yingyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yingText.isSelected()) return;
                subject = getResources().getString(R.string.application_subject);
                showLabel();
                clearAllData();
                allText.setSelected(true);
                onAllClick();
                loadSelectList();
            }
        });

        // Swipe refresh discards every selection, including picked images in every module, then
        // reloads only the current module's cards; the module list is not requested again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Logger.d(tag, "mSwipeLayout onRefresh mTitleIndex=" + mTitleIndex + ", mLastTitleIndex=" + mLastIndex);
                Logger.d(tag, "mSwipeLayout onRefresh mOutSateSelectList.size()=" + mOutSateSelectList.size());
                clearAllData();

                for (ArrayList<ArrayList<SelectImageData>> moduleImages : mOutSateSelectList) {
                    for (ArrayList<SelectImageData> questionImages : moduleImages) {
                        questionImages.clear();
                    }
                }
                mCuotiAdapter.setSelectImageLists(mOutSateSelectList.get(mTitleIndex));
                allText.setSelected(true);
                onAllClick();
                loadQuestionList(moduleName);

            }
        });
        allText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        allItem.setOnClickListener(this);
        printText.setOnClickListener(this);
    }

    /**
     * Sets defaults before the first request: the subject and type, the date range from the
     * start_time and end_time extras, and the first page with up to 1000 cards.
     */
    private void initIntent() {
        Intent intent = getIntent();
        subject = getString(R.string.default_subject);
        type = "print_pdf_art";
        cuotiStartTime = intent.getStringExtra("start_time");
        cuotiEndTime = intent.getStringExtra("end_time");
        pageNo = 1;
        pageSize = 1000;
    }


    /**
     * 标题的上下切换选择
     */
    private void showLabel() {
        // Resets all three tabs to black with hidden indicators, then highlights the one whose
        // string equals subject. An empty subject counts as the all tab, and a subject that
        // matches none leaves all three unhighlighted. The selected flag set here is what the tab
        // click listeners test to ignore repeat taps.
        tikuText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tikuview.setVisibility(View.INVISIBLE);
        zhiText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        zhiview.setVisibility(View.INVISIBLE);
        yingText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        yingview.setVisibility(View.INVISIBLE);

        tikuText.setSelected(false);
        zhiText.setSelected(false);
        yingText.setSelected(false);

        if (TextUtils.isEmpty(subject) || subject.equals(getResources().getString(R.string.subject_all))) {
            tikuText.setTextColor(getResources().getColor(R.color.main_bule));
            tikuview.setVisibility(View.VISIBLE);

            tikuText.setSelected(true);
        } else if (subject.equals(getResources().getString(R.string.math))) {
            zhiText.setTextColor(getResources().getColor(R.color.main_bule));
            zhiview.setVisibility(View.VISIBLE);

            zhiText.setSelected(true);
        } else if (subject.equals(getResources().getString(R.string.application_subject))) {
            yingText.setTextColor(getResources().getColor(R.color.main_bule));
            yingview.setVisibility(View.VISIBLE);

            yingText.setSelected(true);
        }
    }


    /**
     * Runs on the main thread. SET_CLEAN_DATA takes a new date range, time type and print type
     * from its PrintIntentData payload, while UPDATE_CUOTI_COUNT keeps the current ones. Both
     * clear selections, force select-all off and reload the modules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BaseEvent event) {
        Logger.d(tag, "onBusEvent: object = " + event);
        if (event != null) {
            if ("SET_CLEAN_DATA".equals(event.getName())) {
                PrintIntentData data = (PrintIntentData) event.getObject();
                Logger.d(tag, "onBusEvent" + gson.toJson(data));
                cuotiStartTime = data.getStart_time();
                cuotiEndTime = data.getEnd_time();
                mCuotiTimeType = data.getCuoti_time_time();
                type = data.getType();
                pageNo = 1;
                moduleList.clear();
                selectKnowData.clear();
                groupKnowledgeData.clear();
                allText.setSelected(true);
                onAllClick();
                loadSelectList();

            } else if ("UPDATE_CUOTI_COUNT".equals(event.getName())) {
                pageNo = 1;
                moduleList.clear();
                selectKnowData.clear();
                groupKnowledgeData.clear();
                allText.setSelected(true);
                onAllClick();
                loadSelectList();
            }

        }
    }

    @Override//继承的方法
    protected void onResume() {
        super.onResume();

    }

    /**
     * The order matters. initIntent sets subject and the range before anything reads them, and
     * initViews must run before the popups and listeners that use its views. The handler and the
     * EventBus registration are in place before the simulated tab tap starts the first module
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question);
        mContext = this;

        initIntent();
        initViews();
        initCalendarLinePop();
        initClickListener();
        initPopwindows();

        isFromWrongstatistics = getIntent().getBooleanExtra("WrongPointFrom", false);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10214) {
                    "print_pdf_art".equals(type);
                }
            }
        };

        EventBus.getDefault().register(this);

        // The tab chosen follows subject: subject_six opens the second tab, subject_thr the third,
        // and anything else the first. performClick runs that tab's listener, which loads the
        // data.
        if (subject.equals(getString(R.string.subject_six))) {
            zhishi.performClick();
        } else if (subject.equals(getString(R.string.subject_thr))) {
            yingyong.performClick();
        } else {
            tiku.performClick();
        }

    }


    /**
     * Unregisters from EventBus and closes any dialog that is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * allText and allItem both open the select-all flow. Print checks that something is chosen
     * before showing the format popup, and cancel clears selections and reloads the modules.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_text:
            case R.id.all_item:
                showAllSelectDialog();

                break;
            case R.id.print_text://打印数据
                // Same count as in startPrint: picked images not covered by a whole-point entry,
                // plus all whole-point counts. The popup opens only when the total is positive;
                // otherwise a toast is shown.
                List<SelectImageData> imageLists = new ArrayList<>();
                for (ArrayList<ArrayList<SelectImageData>> moduleImages : mOutSateSelectList) {
                    for (ArrayList<SelectImageData> questionImages : moduleImages) {
                        for (int i = 0; i < questionImages.size(); i++) {
                            SelectImageData data = questionImages.get(i);
                            boolean isSelect = isInSavedKnowledge(data);
                            if (!isSelect) {
                                imageLists.add(data);
                            }
                        }
                    }
                }

                if (getAllQuestionCount(imageLists.size()) > 0) {
                    windowLayoutParams.alpha = 0.6f;
                    getWindow().setAttributes(windowLayoutParams);
                    popupWindow.showAtLocation(dataView, Gravity.BOTTOM, 0, 0);
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.example_toast));
                }
                break;
            case R.id.cancel_text://重置按钮
                clearAllData();
                allText.setSelected(true);
                onAllClick();
                loadSelectList();
                break;
            default:
                break;
        }

    }

    /**
     * Asks before printing more than 50 questions. The first listener dismisses the dialog and
     * submits the same images and format; the second only dismisses. The dialog is kept in the
     * dialog field, which onDestroy closes if it is still showing.
     */
    private void showOverSizeDialog(final List<SelectImageData> imageLists, final int type) {
        dialog = DialogHelper.createSimpleDialog(mContext, getString(R.string.print_over_size_title), getString(R.string.example_over_size), getString(R.string.continue_print),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        submitPrint(imageLists, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

        if (dialog != null) {
            dialog.show();

        }

    }

    /**
     * groupKnowledgeData is emptied on every use. If select-all is on, it is turned off at once;
     * otherwise a dialog asks first, and only its second listener calls onAllClick to select all.
     * The listeners post analytics events marked N and Y.
     */
    private void showAllSelectDialog() {
        groupKnowledgeData.clear();
        if (allText.isSelected()) {
            onAllClick();
        } else {
            dialog = DialogHelper.createSimpleDialog(mContext, getString(R.string.select_all_title), getString(R.string.select_all_msg), getString(R.string.select_all_info),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(isFromWrongstatistics ? "P_25" : "P_38", "T_1", "N")));

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(isFromWrongstatistics ? "P_25" : "P_38", "T_1", "Y")));
                            onAllClick();

                        }
                    });

            if (dialog != null) {
                dialog.show();

            }
        }
    }

}

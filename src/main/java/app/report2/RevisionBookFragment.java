/*
 * Shows a revision-question summary split into Chinese, maths and English, with a per-subject list
 * of knowledge points, filtered either by a date range or by all time. onCreateView sets a default
 * range and builds the views, subject tabs, a bottom popup calendar and the list adapter;
 * onResume, and onHiddenChanged when the fragment is shown, then call verifyVip and loadHomePage.
 * loadHomePage fills the three subject lists from the server and picks a subject that has data,
 * and showSubjectData copies that subject's list into displayList, the list the adapter renders.
 * The popup calendar edits startDateCell and endDateCell and requests per-day dots for the month
 * on screen; on confirm it rewrites startDate and endDate and reloads. Buttons and list rows open
 * other screens, and all but the print button leave the range out when the all-time check is
 * selected.
 */
package app.report2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import org.greenrobot.eventbus.EventBus;
import app.adapter2.DividerItemDecoration;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Activity.MediaPlayActivity;
import com.bralavio.fullparent.Parent.Activity.PRevisionQuestionActivity;
import com.bralavio.fullparent.Parent.Activity.PrintRevisionKnowdgeActivity;
import com.bralavio.fullparent.Parent.Activity.RevisionBookPrintHistoryActivity;
import com.bralavio.fullparent.Parent.Activity.WrongBookQuestionDetailActivity;
import com.bralavio.fullparent.Parent.Activity.WrongBookVideoListActivity;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.Data.RevisionBookData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views must exist before any refresh. onCreateView sets context, the default range and dotMap,
 * then calls initViews and bindClickListeners, and only after that do onResume and onHiddenChanged
 * read checkImage and dateRangeText and start network calls. The network callbacks update this
 * fragment's fields, views or toasts directly.
 */
public class RevisionBookFragment extends ProgressFragment {
    private String TAG = "RevisionBookFragment";

    /**
     * Taken from getContext() in onCreateView and used for every resource lookup, toast and
     * Intent, so it must be set before initViews runs.
     */
    private Context context;
    private View rootView;
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private GifView gifView;
    private SVGAImageView svgaView;
    private TextView errorText;
    private RelativeLayout printHistoryLayout;
    private RelativeLayout answersLayout;

    private RecyclerView knowledgeRecyclerView;
    private RevisionKnowledgeAdapter knowledgeAdapter;
    private TextView totalText;
    private LinearLayout listLayout;
    private LinearLayout chineseLayout;
    private LinearLayout mathLayout;
    private LinearLayout englishLayout;
    private TextView chineseCountText;
    private TextView mathCountText;
    private TextView englishCountText;
    private TextView yesterdayChineseText;
    private TextView yesterdayMathText;
    private TextView yesterdayEnglishText;

    private TextView knowledgeCountText;
    private TextView wrongPointButton;
    private TextView printButton;
    private ImageView checkImage;

    private RelativeLayout errorLayout;
    private RelativeLayout mathSubjectLayout;
    private RelativeLayout englishSubjectLayout;
    private TextView chineseSubjectText;
    private TextView mathSubjectText;
    private TextView englishSubjectText;
    private ImageView chineseTickImage;
    private ImageView mathTickImage;
    private ImageView englishTickImage;
    private ImageView checkIcon;

    /**
     * Built once by initDatePopup and reused. The date-range label opens or closes this same
     * window; it does not create a new one.
     */
    private PopupWindow datePopWindow;
    /**
     * The host activity's window attributes. The popup sets alpha to 0.6 when it opens, and its
     * dismiss listener sets it back to 1, so the rest of the screen is dimmed while the calendar
     * is up.
     */
    private WindowManager.LayoutParams windowLayoutParams;

    /**
     * The range being edited in the popup calendar. A year of 0 or less marks a cell as unset. The
     * day-tap handler starts a new range when both or neither cell is set, and the confirm button
     * applies nothing until both have a positive year.
     */
    private DateCell startDateCell = new DateCell();
    private DateCell endDateCell = new DateCell();

    /**
     * Selected subject, stored as the localized string of R.string.chinese, math or english. Every
     * subject check compares against getString results, so the checks follow the device language.
     * It stays empty until onResume or onHiddenChanged defaults it to Chinese.
     */
    private String subject = "";
    /**
     * Current query range. initDateRange fills it with DateUtils.formatDate output, while the
     * popup's confirm button writes it as "%04d.%02d.%02d". Code that parses or shows these
     * strings handles both '-' and '.' separators.
     */
    private String startDate = "";
    private String endDate = "";
    private TextView dateRangeText;
    private ImageView popCloseImage;
    private ImageView reduceYearImage, addYearImage, reduceMonthImage, addMonthImage;
    private TextView yearText;
    private TextView monthText;
    private MonthViewEx monthView;
    /**
     * Maps a day of the month to whether that day has wrong questions, for the dots in the popup
     * calendar. It is created in onCreateView before initViews, cleared on each
     * fetchWrongDateTrack call and refilled from that call's response.
     */
    private Map<Integer, Boolean> dotMap;

    private TextView startDateText, endDateText;
    private TextView popConfirmText;

    private RevisionBookData revisionBookData;

    /**
     * This is the same list instance handed to RevisionKnowledgeAdapter, so it is only changed in
     * place with clear and addAll, followed by notifyDataSetChanged in showData. Assigning a new
     * list to the field would detach it from the adapter. The three subject lists hold the last
     * server response.
     */
    private List<RevisionBookData.KnowledgeList> displayList = new ArrayList<>();
    private List<RevisionBookData.KnowledgeList> chineseList = new ArrayList<>();
    private List<RevisionBookData.KnowledgeList> mathList = new ArrayList<>();
    private List<RevisionBookData.KnowledgeList> englishList = new ArrayList<>();

    /**
     * Set by verifyVip's response when the server state is "1", and read by showData to decide
     * whether answersLayout shows. verifyVip resets it to false first, and its response can arrive
     * before or after loadHomePage's, so showData sees whatever has arrived by then.
     */
    private boolean vipVerified = false;


    /**
     * Requests the home summary for the stored vip id, then passes the result through the subject
     * fallback, updateTabColors and showSubjectData. A failed request and a non-success response
     * both end with the empty layout showing the retry text. Both callbacks call dismissProgress.
     */
    private void loadHomePage() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        // The selected state of checkImage is the all-time flag. startTime and endTime are sent
        // only when that flag is off and both dates are non-empty; otherwise the request carries
        // the vip id alone.
        if (!checkImage.isSelected() && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            map.put("startTime", startDate);
            map.put("endTime", endDate);
        }

        rxnet.ApiClient.getInstance().getApi().getRevisionIndex(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(rxnet.ApiClient.schedulers())
                .subscribe(new rxcallback.ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        loadingLayout.setVisibility(View.GONE);
                        log.Logger.debug(TAG, "getRevisionBookHomePage data=" + data);
                        if ("success".equals(data.getStatus())) {
                            // The parsed object is kept in revisionBookData because
                            // showSubjectData, showData and the subject card listeners read it
                            // later. The three subject lists are refilled from it, and displayList
                            // is cleared as well, so after a reload showSubjectData has no earlier
                            // items to copy label positions from.
                            revisionBookData = gson.fromJson(data.getData(), RevisionBookData.class);
                            log.Logger.debug(TAG, "getRevisionBookHomePage mWbData=" + revisionBookData.toString());
                            displayList.clear();
                            chineseList.clear();
                            mathList.clear();
                            englishList.clear();
                            chineseList.addAll(revisionBookData.getChineseKnowledgeList());
                            mathList.addAll(revisionBookData.getMathKnowledgeList());
                            englishList.addAll(revisionBookData.getEnglishKnowledgeList());
                            // Keeps the current subject when its list is non-empty; otherwise it
                            // moves to the first non-empty list in the order Chinese, maths,
                            // English, skipping the current one. Example: subject is maths,
                            // mathList and chineseList are empty and englishList has 4 items, so
                            // subject becomes English. If all three lists are empty, or subject
                            // matches none of the three strings, it stays unchanged.
                            if (subject.equals(context.getResources().getString(R.string.chinese))) {
                                if (chineseList.size() > 0) {
                                    subject = context.getResources().getString(R.string.chinese);
                                } else if (mathList.size() > 0) {
                                    subject = context.getResources().getString(R.string.math);
                                } else if (englishList.size() > 0) {
                                    subject = context.getResources().getString(R.string.english);
                                }
                            } else if (subject.equals(context.getResources().getString(R.string.math))) {
                                if (mathList.size() > 0) {
                                    subject = context.getResources().getString(R.string.math);
                                } else if (chineseList.size() > 0) {
                                    subject = context.getResources().getString(R.string.chinese);
                                } else if (englishList.size() > 0) {
                                    subject = context.getResources().getString(R.string.english);
                                }
                            } else if (subject.equals(context.getResources().getString(R.string.english))) {
                                if (englishList.size() > 0) {
                                    subject = context.getResources().getString(R.string.english);
                                } else if (chineseList.size() > 0) {
                                    subject = context.getResources().getString(R.string.chinese);
                                } else if (mathList.size() > 0) {
                                    subject = context.getResources().getString(R.string.math);
                                }
                            }
                            // The tab colours are updated for the possibly changed subject first.
                            // showSubjectData then swaps the visible list and chooses between the
                            // data layout and the empty layout.
                            updateTabColors();
                            showSubjectData();
                        } else {
                            errorText.setText(R.string.click_retry);
                            // The server message is shown as a toast. Concatenating with "" turns
                            // a null message into the text "null" instead of passing null.
                            ToastUtils.showToast(context, data.getMsg() + "");
                            loadingLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        dismissProgress();
                    }
                }, new rxnet.ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        log.Logger.debug(TAG, "findHistoryHomeworkTask throwable=" + throwable);
                        // super.onError runs the shared handling of rxnet.ErrorConsumer. After
                        // that, this screen switches to the empty layout with the retry text and
                        // shows a network toast.
                        super.onError(throwable);
                        dismissProgress();
                        errorText.setText(R.string.click_retry);
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, context.getResources().getString(R.string.net_work_bad));
                    }
                });
    }

    /**
     * Sets the default range to end now and start 29 days earlier, which covers 30 calendar days
     * counting today. Both fields are overwritten every time, so onResume calls this only when one
     * of them is empty.
     */
    private void initDateRange() {
        long currentTime = System.currentTimeMillis();//获得当前时间对应的毫秒数
        long daysBefore = System.currentTimeMillis() - 29L * 24 * 60 * 60 * 1000;//当前时间的毫秒数减去29天对应的毫秒数
        startDate = DateUtils.formatDate(daysBefore);
        endDate = DateUtils.formatDate(currentTime);
    }

    /**
     * Wires the subject cards, the subject tabs and the print-history entry. It must run after
     * initViews because it uses the views that initViews looks up.
     */
    private void bindClickListeners() {
        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the print screen for Chinese with isAll set, and only when the loaded
                // Chinese count is positive; revisionBookData comes from loadHomePage. The range
                // is attached unless the all-time check is selected, and a user event naming the
                // subject is posted.
                if (revisionBookData.getChineseRevisionQuestionNum() > 0) {
                    Intent intent = new Intent(context, PrintRevisionKnowdgeActivity.class);
                    if (!checkImage.isSelected()) {
                        intent.putExtra("start_time", startDate);
                        intent.putExtra("end_time", endDate);
                    }
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", context.getResources().getString(R.string.chinese));
                    startActivity(intent);

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_2", RevisionBookFragment.this.getString(R.string.chinese))));
                }
            }
        });

        mathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the card above, but uses the maths count, the maths subject string
                // and a maths user event.
                if (revisionBookData.getMathRevisionQuestionNum() > 0) {
                    Intent intent = new Intent(context, PrintRevisionKnowdgeActivity.class);
                    if (!checkImage.isSelected()) {
                        intent.putExtra("start_time", startDate);
                        intent.putExtra("end_time", endDate);
                    }
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", context.getResources().getString(R.string.math));
                    startActivity(intent);

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_2", RevisionBookFragment.this.getString(R.string.math))));
                }
            }
        });

        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chineseLayout is gated on the English revision count and opens the print screen
                // with the English subject string and an English user event.
                if (revisionBookData.getEnglishRevisionQuestionNum() > 0) {
                    Intent intent = new Intent(context, PrintRevisionKnowdgeActivity.class);
                    if (!checkImage.isSelected()) {
                        intent.putExtra("start_time", startDate);
                        intent.putExtra("end_time", endDate);
                    }
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", context.getResources().getString(R.string.english));
                    startActivity(intent);

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_2", RevisionBookFragment.this.getString(R.string.english))));
                }
            }
        });

        /**
         * 选择语文科目
         */
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs makes no network request. It only changes subject, recolours the
                // tabs and lets showSubjectData pick the matching list that is already loaded.
                // errorLayout is the rl_chinese tab, which showSubjectData hides when chineseList
                // is empty.
                subject = context.getResources().getString(R.string.chinese);
                updateTabColors();
                showSubjectData();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11","T_4",subject)));
            }
        });

        /**
         * 选择数学科目
         */
        mathSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.math);
                updateTabColors();
                showSubjectData();
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11","T_4",subject)));
            }
        });

        /**
         * 选择英语科目
         */
        englishSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = context.getResources().getString(R.string.english);
                updateTabColors();
                showSubjectData();

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11","T_4",subject)));
            }
        });

        printHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the print history screen with no range or subject extras; only the user
                // event carries the current subject.
                Intent intent = new Intent(context, RevisionBookPrintHistoryActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_3", subject)));
            }
        });
    }

    /**
     * Looks up the views and starts the loading animation. It then wires the range label, the
     * all-time toggle, the wrong-point and print buttons and the list, and finally builds the
     * popup. rootView is stored first because the popup is created with it and showAtLocation
     * anchors to it.
     */
    private void initViews(View view) {
        rootView = view;
        // Keeps the attributes object of the activity window. The popup later changes its alpha
        // and applies it again with setAttributes.
        windowLayoutParams = getActivity().getWindow().getAttributes();

        emptyLayout = view.findViewById(R.id.rl_empty);
        loadingLayout = view.findViewById(R.id.rl_loading);
        gifView = view.findViewById(R.id.gif_loading);
        gifView.setImageResource(R.drawable.loading);
        englishLayout = view.findViewById(R.id.llt_english);
        svgaView = view.findViewById(R.id.loading_svga_view);
        checkImage = view.findViewById(R.id.img_check);
        errorText = view.findViewById(R.id.tv_error);

        // Decodes the loading animation from assets asynchronously. On success it sets the
        // animation on the view and steps to frame 0 with playback on. Decode errors are ignored,
        // which leaves the GIF set just above as the loading image.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> cachedFiles) {

            }
        });

        printHistoryLayout = view.findViewById(R.id.rl_print_history);
        answersLayout = view.findViewById(R.id.rl_open_answers);
        listLayout = view.findViewById(R.id.llt_list);
        mathLayout = view.findViewById(R.id.llt_math);
        chineseLayout = view.findViewById(R.id.llt_chinese);

        errorLayout = view.findViewById(R.id.rl_chinese);
        mathSubjectLayout = view.findViewById(R.id.rl_math);
        englishSubjectLayout = view.findViewById(R.id.rl_english);
        chineseSubjectText = view.findViewById(R.id.tv_chinese);
        mathSubjectText = view.findViewById(R.id.tv_math);
        englishSubjectText = view.findViewById(R.id.tv_english);
        chineseTickImage = view.findViewById(R.id.img_chinese);
        mathTickImage = view.findViewById(R.id.img_math);
        englishTickImage = view.findViewById(R.id.img_english);

        checkIcon = view.findViewById(R.id.img_check_icon);
        dateRangeText = view.findViewById(R.id.tv_date_range);


        // Toggles the range popup. When it opens, it is seeded from startDate/endDate, read as
        // "yyyy-MM-dd" (the default) or "yyyy.MM.dd" (a confirmed range). With no range it falls
        // back to the 1st of the current month through today.
        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // datePopWindow exists once initDatePopup has run at the end of initViews. A tap
                // while the popup is showing closes it; otherwise the popup is filled from the
                // stored range before it opens.
                if (datePopWindow != null) {
                    if (!datePopWindow.isShowing()) {
                        DateCell dateCell = new DateCell();
                        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                            log.Logger.info(TAG, "mPopWindow mStartData=" + startDate + ", mEndData=" + endDate);
                            // Splitting on either '.' or '-' lets one piece of code read both the
                            // default form and the confirmed form. Integer.parseInt throws
                            // NumberFormatException if a part is not numeric.
                            String[] startStrs = startDate.split("[.-]");
                            String[] endStrs = endDate.split("[.-]");
                            int year = 0;
                            int month = 0;
                            int day = 0;

                            // If a string yields fewer than three parts, its year, month and day
                            // stay 0, which then marks that end of the range as unset in
                            // startDateCell or endDateCell.
                            if (startStrs.length >= 3) {
                                year = Integer.parseInt(startStrs[0]);
                                month = Integer.parseInt(startStrs[1]);
                                day = Integer.parseInt(startStrs[2]);

                                log.Logger.info(TAG, "start year=" + year + ", month=" + month + ", day=" + day);
                            }

                            int endYear = 0;
                            int endMonth = 0;
                            int endDay = 0;
                            if (endStrs.length >= 3) {
                                endYear = Integer.parseInt(endStrs[0]);
                                endMonth = Integer.parseInt(endStrs[1]);
                                endDay = Integer.parseInt(endStrs[2]);
                                log.Logger.info(TAG, "end year=" + endYear + ", month=" + endMonth + ", day=" + endDay);
                                // The calendar opens on the month of the end date. Example: a
                                // range from one month's 20th to the next month's 5th shows the
                                // later month. If the end date did not parse, dateCell is never
                                // given a date here.
                                dateCell.setDate(endYear, endMonth);
                            }
                            monthView.setCurrentDateCell(dateCell);
                            monthView.setSelectedRange(year, month, day, endYear, endMonth, endDay);
                            log.Logger.info(TAG, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());
                            yearText.setText(dateCell.getYear() + "");
                            monthText.setText(dateCell.getMonth() + "");

                            startDateCell.setYear(year);
                            startDateCell.setMonth(month);
                            startDateCell.setDay(day);

                            endDateCell.setYear(endYear);
                            endDateCell.setMonth(endMonth);
                            endDateCell.setDay(endDay);
                        } else {
                            // With no stored range, the calendar shows the current month and
                            // preselects its 1st through dateCell.getCurDay(). The edit cells are
                            // filled with the same values.
                            dateCell.toCurrentDate();
                            monthView.setCurrentDateCell(dateCell);
                            monthView.setSelectedRange(dateCell.getYear(), dateCell.getMonth(), 1, dateCell.getYear(), dateCell.getMonth(), dateCell.getCurDay());
                            log.Logger.info(TAG, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());
                            yearText.setText(dateCell.getYear() + "");
                            monthText.setText(dateCell.getMonth() + "");

                            startDateCell.setYear(dateCell.getYear());
                            startDateCell.setMonth(dateCell.getMonth());
                            startDateCell.setDay(1);

                            endDateCell.setYear(dateCell.getYear());
                            endDateCell.setMonth(dateCell.getMonth());
                            endDateCell.setDay(dateCell.getCurDay());
                        }
                        // Requests the wrong-question dots for the month now shown, passing it
                        // zero-padded as "%04d-%02d".
                        fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        // The popup labels show unpadded "year-month-day" text, or the start or
                        // end placeholder when a cell is unset. The label click handlers later
                        // split this text on '-'.
                        if (startDateCell.getYear() > 0) {
                            startDateText.setText(startDateCell.getYear() + "-" + startDateCell.getMonth() + "-" + startDateCell.getDay());
                        } else {
                            startDateText.setText(context.getResources().getString(R.string.start_date));
                        }
                        if (endDateCell.getYear() > 0) {
                            endDateText.setText(endDateCell.getYear() + "-" + endDateCell.getMonth() + "-" + endDateCell.getDay());
                        } else {
                            endDateText.setText(context.getResources().getString(R.string.end_date));
                        }
                        // The popup is shown at the bottom of rootView, then the activity window
                        // is dimmed to 0.6 alpha. The dismiss listener set in initDatePopup
                        // restores full opacity.
                        datePopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowLayoutParams.alpha = 0.6f;
                        getActivity().getWindow().setAttributes(windowLayoutParams);
                    } else {
                        datePopWindow.dismiss();
                    }
                }
            }
        });

        totalText = view.findViewById(R.id.tv_total_count);
        chineseCountText = view.findViewById(R.id.tv_chinese_count);
        mathCountText = view.findViewById(R.id.tv_math_count);
        englishCountText = view.findViewById(R.id.tv_english_count);
        yesterdayChineseText = view.findViewById(R.id.tv_yesterday_chinses_count);
        yesterdayMathText = view.findViewById(R.id.tv_yesterday_math_count);
        yesterdayEnglishText = view.findViewById(R.id.tv_yesterday_english_count);
        wrongPointButton = view.findViewById(R.id.tv_wrong_point);
        wrongPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the revision question screen with WrongPointFrom set. The range is passed
                // only when the all-time check is off.
                Intent intent = new Intent(context, PRevisionQuestionActivity.class);
                if (!checkImage.isSelected()) {
                    intent.putExtra("start_time", startDate);
                    intent.putExtra("end_time", endDate);
                }
                intent.putExtra("WrongPointFrom", true);
                startActivity(intent);

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_8")));
            }
        });
        printButton = view.findViewById(R.id.tv_print);
        printButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other entry points, this button always passes startDate and endDate,
                // whatever the all-time check shows, together with the selected subject.
                Intent intent = new Intent(context, PrintRevisionKnowdgeActivity.class);
                intent.putExtra("start_time", startDate);
                intent.putExtra("end_time", endDate);
                intent.putExtra("isAll", true);
                intent.putExtra("subject", subject);
                startActivity(intent);

                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_2", subject)));
            }
        });
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // englishLayout acts as the all-time toggle, and checkImage's selected state is
                // the flag the rest of the class reads. Turning all-time off restores the range
                // label from startDate and endDate; turning it on shows the all-day text. In both
                // cases the summary reloads with the new filter.
                if (checkImage.isSelected()) {
                    checkImage.setSelected(false);
                    checkImage.setImageResource(R.drawable.xqhzy_ico_xzkg_n);
                    // In the label, '-' is replaced by '.', then substring(2) drops the first two
                    // year digits, so each end becomes "yy.MM.dd"; the two ends are joined with
                    // '-'. Strings of three characters or fewer are shown without trimming.
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                    // The T_9 event sends "Y" when the range filter is switched back on and "N"
                    // when all-time is chosen.
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_9", "Y")));
                } else {
                    checkImage.setSelected(true);
                    checkImage.setImageResource(R.drawable.select_3);
                    dateRangeText.setText(context.getResources().getString(R.string.all_day));
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_9", "N")));
                }
                loadHomePage();
            }
        });
        knowledgeCountText = view.findViewById(R.id.tv_knowledge_count);
        knowledgeRecyclerView = view.findViewById(R.id.revision_book_recycle_view);
        // A vertical list with a drawable divider. The adapter receives displayList itself, so it
        // renders whatever in-place changes are later made to that list.
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        knowledgeRecyclerView.addItemDecoration(new DividerItemDecoration(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_divider_bg)));
        knowledgeAdapter = new RevisionKnowledgeAdapter(context, displayList);
        knowledgeRecyclerView.setAdapter(knowledgeAdapter);

        // The popup is built once here. Its setup assigns monthView, yearText, monthText and the
        // other popup fields that the range label's click handler uses later.
        initDatePopup();
    }

    /**
     * Resets all three tabs to black text with hidden ticks, then highlights one of them.
     */
    private void updateTabColors() {
        chineseSubjectText.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        chineseTickImage.setVisibility(View.INVISIBLE);
        mathSubjectText.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mathTickImage.setVisibility(View.INVISIBLE);
        englishSubjectText.setTextColor(context.getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        englishTickImage.setVisibility(View.INVISIBLE);
        // An empty subject or the Chinese string highlights Chinese, and maths and English
        // highlight their own tabs. Any other string leaves all three plain.
        if (!TextUtils.isEmpty(subject) && !subject.equals(context.getResources().getString(R.string.chinese))) {
            if (subject.equals(context.getResources().getString(R.string.math))) {
                mathSubjectText.setTextColor(context.getResources().getColor(R.color.maincolor));
                mathTickImage.setVisibility(View.VISIBLE);
            } else if (subject.equals(context.getResources().getString(R.string.english))) {
                englishSubjectText.setTextColor(context.getResources().getColor(R.color.maincolor));
                englishTickImage.setVisibility(View.VISIBLE);
            }
        } else {
            chineseSubjectText.setTextColor(context.getResources().getColor(R.color.maincolor));
            chineseTickImage.setVisibility(View.VISIBLE);
        }
    }

    private void initDatePopup() {
        // The popup is created focusable, full width and wrap-content high, with rootView as
        // initial content. setContentView near the end of this method swaps in the inflated
        // calendar layout.
        datePopWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_dialog_month_view, null);
        popCloseImage = contentView.findViewById(R.id.img_close);
        popCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopWindow != null) {
                    datePopWindow.dismiss();
                }
            }
        });

        startDateText = contentView.findViewById(R.id.tv_start_date);
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the start label jumps the calendar to the month of that date, unless the
                // label still shows its placeholder. The label holds unpadded "year-month-day"
                // text; parseInt reads "5" and "05" alike, and only year and month are used.
                if (startDateText.getText() != null && !TextUtils.isEmpty(startDateText.getText().toString()) && !startDateText.getText().toString().equals(context.getResources().getString(R.string.start_date))) {
                    String startDate = startDateText.getText().toString();
                    String[] startDateArr = startDate.split("-");
                    if (startDateArr.length >= 2) {
                        int year = Integer.parseInt(startDateArr[0]);
                        int month = Integer.parseInt(startDateArr[1]);
                        DateCell dateCell = new DateCell();
                        dateCell.setDate(year, month);
                        monthView.setCurrentDateCell(dateCell);
                        fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        yearText.setText(dateCell.getYear() + "");
                        monthText.setText(dateCell.getMonth() + "");
                    }
                }
            }
        });
        endDateText = contentView.findViewById(R.id.tv_end_date);
        // Does the same month jump for the end label.
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endDateText.getText() != null && !TextUtils.isEmpty(endDateText.getText().toString()) && !endDateText.getText().toString().equals(context.getResources().getString(R.string.end_date))) {
                    String endDate = endDateText.getText().toString();
                    String[] endDateArr = endDate.split("-");
                    if (endDateArr.length >= 2) {
                        int year = Integer.parseInt(endDateArr[0]);
                        int month = Integer.parseInt(endDateArr[1]);
                        DateCell dateCell = new DateCell();
                        dateCell.setDate(year, month);
                        monthView.setCurrentDateCell(dateCell);
                        fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        yearText.setText(dateCell.getYear() + "");
                        monthText.setText(dateCell.getMonth() + "");
                    }
                }
            }
        });
        yearText = contentView.findViewById(R.id.tv_year);
        monthText = contentView.findViewById(R.id.tv_month);
        reduceYearImage = contentView.findViewById(R.id.img_reduce_year);
        reduceYearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back one year and keeps the month, but never below 1980. From 1980 the
                // view stays at 1980 and still reloads that month's dots. A new DateCell is handed
                // to the view; the one read from getCurrentDateCell is not modified.
                DateCell dateCell = new DateCell();
                dateCell = monthView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                currentYear -= 1;
                if (currentYear < 1980) {
                    currentYear = 1980;
                }
                dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCell);
                fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                log.Logger.info(TAG, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        addYearImage = contentView.findViewById(R.id.img_add_year);
        addYearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one year, capped at the current calendar year from the system
                // clock. The month is kept as it was, so only the year is limited here.
                String maxYear = DateFormat.format("yyyy", System.currentTimeMillis()).toString();
                int yearInt = Integer.parseInt(maxYear);

                DateCell dateCell = new DateCell();
                dateCell = monthView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                currentYear += 1;
                if (currentYear > yearInt) {
                    currentYear = yearInt;
                }
                dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCell);
                fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                log.Logger.info(TAG, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        reduceMonthImage = contentView.findViewById(R.id.img_reduce_month);
        reduceMonthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one month, wrapping January to December of the previous year. Unlike
                // the year button, this has no 1980 floor.
                DateCell dateCell = new DateCell();
                dateCell = monthView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                currentMonth -= 1;
                if (currentMonth <= 0) {
                    currentMonth = 12;
                    currentYear -= 1;
                }
                dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCell);
                fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                log.Logger.info(TAG, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        addMonthImage = contentView.findViewById(R.id.img_add_month);
        addMonthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one month, but never past the current month. Example: viewing
                // December of an earlier year gives month 13, which wraps to January of the next
                // year. In the current year the month is capped at today's month, so at that month
                // the same month is shown and its dots are fetched again.
                String maxYear = DateFormat.format("yyyy", System.currentTimeMillis()).toString();
                String maxMonth = DateFormat.format("MM", System.currentTimeMillis()).toString();
                int yearInt = Integer.parseInt(maxYear);
                int monthInt = Integer.parseInt(maxMonth);
                log.Logger.info(TAG, "mIvAddMonth maxYear/maxMonth:" + yearInt + "/" + monthInt);
                DateCell dateCell = new DateCell();
                dateCell = monthView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                currentMonth += 1;
                // When the shown year is later than the current year, nothing changes and no
                // request is sent.
                if (currentYear <= yearInt) {
                    if (currentYear == yearInt) {
                        if (currentMonth > monthInt) {
                            currentMonth = monthInt;
                        }
                    } else {
                        if (currentMonth > 12) {
                            currentMonth = 1;
                            if (currentYear < yearInt) {
                                currentYear += 1;
                            }
                        }
                    }
                    dateCell = new DateCell();
                    dateCell.setDate(currentYear, currentMonth);
                    monthView.setCurrentDateCell(dateCell);
                    fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    log.Logger.info(TAG, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText(currentYear + "");
                    monthText.setText(currentMonth + "");
                }
            }
        });
        popConfirmText = contentView.findViewById(R.id.tv_confirm);
        popConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the edited range only when both cells have a positive year. After a
                // single tapped day, endDateCell is still 0, so a toast with the all_day string is
                // shown instead.
                if (startDateCell.getYear() > 0 && endDateCell.getYear() > 0) {
                    if (datePopWindow != null) {
                        datePopWindow.dismiss();
                    }
                    // Stored zero-padded with dots: for example year Y, month 3 and day 7 become
                    // "YYYY.03.07". From here on, startDate and endDate use '.' and contain no
                    // '-'.
                    startDate = String.format("%04d.%02d.%02d", startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                    endDate = String.format("%04d.%02d.%02d", endDateCell.getYear(), endDateCell.getMonth(), endDateCell.getDay());

                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        // replace("-", ".") has nothing to change in these dotted strings.
                        // substring(2) drops the first two year digits, giving
                        // "yy.MM.dd-yy.MM.dd".
                        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                    // Confirming a range always leaves all-time mode, so the reload below sends
                    // the new dates.
                    checkImage.setSelected(false);
                    checkImage.setImageResource(R.drawable.xqhzy_ico_xzkg_n);
                    loadHomePage();

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_6", startDate + "-" + endDate)));
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.all_day));
                }
            }
        });
        monthView = contentView.findViewById(R.id.monthView);
        monthView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int day) {
                // When neither end or both ends are set, the tapped day starts a new range and
                // clears the end. When only the start is set, the tap is compared with it by year,
                // then month, then day. A later day becomes the end; an earlier day becomes the
                // start and the old start moves to the end; a tap on the start day itself changes
                // nothing. Example: with the start on the 10th, tapping the 3rd of the same month
                // gives start 3rd, end 10th.
                if (startDateCell.getYear() <= 0 && endDateCell.getYear() <= 0 || startDateCell.getYear() > 0 && endDateCell.getYear() > 0) {
                    startDateCell.setExactDate(year, month, day);
                    endDateCell.setExactDate(0, 0, 0);
                } else {
                    if (startDateCell.getYear() > 0) {
                        if (year > startDateCell.getYear()) {
                            endDateCell.setExactDate(year, month, day);
                        } else if (year < startDateCell.getYear()) {
                            endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                            startDateCell.setExactDate(year, month, day);
                        } else {
                            if (month > startDateCell.getMonth()) {
                                endDateCell.setExactDate(year, month, day);
                            } else if (month < startDateCell.getMonth()) {
                                endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                                startDateCell.setExactDate(year, month, day);
                            } else {
                                if (day > startDateCell.getDay()) {
                                    endDateCell.setExactDate(year, month, day);
                                } else if (day < startDateCell.getDay()) {
                                    endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                                    startDateCell.setExactDate(year, month, day);
                                }
                            }
                        }
                    }
                }
                // Pushes the new range to the calendar and redraws it, then refreshes the two
                // labels with unpadded text or their placeholders.
                monthView.setSelectedRange(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay(), endDateCell.getYear(), endDateCell.getMonth(), endDateCell.getDay());
                monthView.invalidate();
                if (startDateCell.getYear() > 0) {
                    startDateText.setText(startDateCell.getYear() + "-" + startDateCell.getMonth() + "-" + startDateCell.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.start_date));
                }
                if (endDateCell.getYear() > 0) {
                    endDateText.setText(endDateCell.getYear() + "-" + endDateCell.getMonth() + "-" + endDateCell.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.end_date));
                }
            }

            @Override
            public void onScrollMonth(int year, int month, boolean isDown) {
                if (isDown) {
                    DateCell dateCell = new DateCell();
                    dateCell = monthView.getCurrentDateCell();
                    int currentYear = dateCell.getYear();
                    int currentMonth = dateCell.getMonth();
                    currentMonth -= 1;
                    if (currentMonth <= 0) {
                        currentMonth = 12;
                        currentYear -= 1;
                    }
                    dateCell = new DateCell();
                    dateCell.setDate(currentYear, currentMonth);
                    monthView.setCurrentDateCell(dateCell);
                    fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                    log.Logger.info(TAG, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText(currentYear + "");
                    monthText.setText(currentMonth + "");
                } else {
                    String maxYear = DateFormat.format("yyyy", System.currentTimeMillis()).toString();
                    String maxMonth = DateFormat.format("MM", System.currentTimeMillis()).toString();
                    int yearInt = Integer.parseInt(maxYear);
                    int monthInt = Integer.parseInt(maxMonth);
                    log.Logger.info(TAG, "scrollMonth maxYear/maxMonth:" + yearInt + "/" + monthInt);
                    DateCell dateCell = new DateCell();
                    dateCell = monthView.getCurrentDateCell();
                    int currentYear = dateCell.getYear();
                    int currentMonth = dateCell.getMonth();
                    currentMonth += 1;
                    if (currentYear <= yearInt) {
                        if (currentYear == yearInt) {
                            if (currentMonth > monthInt) {
                                currentMonth = monthInt;
                            }
                        } else {
                            if (currentMonth > 12) {
                                currentMonth = 1;
                                if (currentYear < yearInt) {
                                    currentYear += 1;
                                }
                            }
                        }
                        dateCell = new DateCell();
                        dateCell.setDate(currentYear, currentMonth);
                        monthView.setCurrentDateCell(dateCell);
                        fetchWrongDateTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));
                        log.Logger.info(TAG, "scrollMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                        yearText.setText(currentYear + "");
                        monthText.setText(currentMonth + "");
                    }
                }
            }
        });
        // The inflated calendar layout replaces the placeholder content given to the constructor.
        datePopWindow.setContentView(contentView);
        // Runs whenever the popup closes, whether by the close icon, the confirm button or the
        // range label, and sets the window alpha back to 1.
        datePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowLayoutParams.alpha = 1f;
                getActivity().getWindow().setAttributes(windowLayoutParams);
            }
        });
    }

    /**
     * Fills the counters and the answers entry from the revisionBookData field; the data argument
     * is only logged. It ends with notifyDataSetChanged because showSubjectData has just replaced
     * the contents of displayList in place.
     */
    private void showData(RevisionBookData data) {
        log.Logger.info(TAG, "showData mData=" + data);
        totalText.setText(revisionBookData.getRevisionQuestionTotal() + "");
        chineseCountText.setText(revisionBookData.getChineseRevisionQuestionNum() + "");
        mathCountText.setText(revisionBookData.getMathRevisionQuestionNum() + "");
        englishCountText.setText(revisionBookData.getEnglishRevisionQuestionNum() + "");
        // The answers entry shows only when the vip is verified and this response reports answers.
        if (vipVerified && revisionBookData.isHasRevisionAnswers()) {
            answersLayout.setVisibility(View.VISIBLE);
        } else {
            answersLayout.setVisibility(View.GONE);
        }
        // Each yesterday hint fills the yesterday_revision_question format with its count. At zero
        // the hint becomes INVISIBLE rather than GONE, so the card keeps its layout space.
        if (revisionBookData.getYesterdayChineseQuestionNum() > 0) {
            yesterdayChineseText.setVisibility(View.VISIBLE);
            yesterdayChineseText.setText(String.format(context.getResources().getString(R.string.yesterday_revision_question), revisionBookData.getYesterdayChineseQuestionNum()));
        } else {
            yesterdayChineseText.setVisibility(View.INVISIBLE);
        }

        if (revisionBookData.getYesterdayMathQuestionNum() > 0) {
            yesterdayMathText.setVisibility(View.VISIBLE);
            yesterdayMathText.setText(String.format(context.getResources().getString(R.string.yesterday_revision_question), revisionBookData.getYesterdayMathQuestionNum()));
        } else {
            yesterdayMathText.setVisibility(View.INVISIBLE);
        }

        if (revisionBookData.getYesterdayEnglishQuestionNum() > 0) {
            yesterdayEnglishText.setVisibility(View.VISIBLE);
            yesterdayEnglishText.setText(String.format(context.getResources().getString(R.string.yesterday_revision_question), revisionBookData.getYesterdayEnglishQuestionNum()));
        } else {
            yesterdayEnglishText.setVisibility(View.INVISIBLE);
        }

        //刷新列表
        knowledgeAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a tab only for a subject with at least one knowledge point, and for the selected
     * subject refills displayList from that subject's list. If the selected subject's list is
     * empty, displayList keeps its previous contents. The data or empty layout is then chosen from
     * the total count, not from the list sizes.
     */
    private void showSubjectData() {
        log.Logger.info(TAG, "showSubjectData mSubject=" + subject);
        if (chineseList.size() > 0) {
            errorLayout.setVisibility(View.VISIBLE);
            // Before the lists are swapped, each new item's label margins are set to zero and then
            // copied from a same-named item in the outgoing displayList; if several names match,
            // the last one wins. Items with no match keep zero margins, so the adapter measures
            // them again.
            if (!TextUtils.isEmpty(subject) && subject.equals(context.getResources().getString(R.string.chinese))) {
                //沿用上一次列表中同名知识点的提示位置
                for (RevisionBookData.KnowledgeList chineseListBean : chineseList) {
                    chineseListBean.setAttentionMarginLeft(0);
                    chineseListBean.setAttentionMarginTop(0);
                    for (RevisionBookData.KnowledgeList knowledgeListBean : displayList) {
                        if (!TextUtils.isEmpty(chineseListBean.getName()) && chineseListBean.getName().equals(knowledgeListBean.getName())) {
                            chineseListBean.setAttentionMarginLeft(knowledgeListBean.getAttentionMarginLeft());
                            chineseListBean.setAttentionMarginTop(knowledgeListBean.getAttentionMarginTop());
                        }
                    }
                }
                displayList.clear();
                displayList.addAll(chineseList);
                // knowledgeCountText fills the struture_list format with the number of items now
                // displayed.
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.struture_list), chineseList.size()));
            }
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        if (mathList.size() > 0) {
            mathSubjectLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subject) && subject.equals(context.getResources().getString(R.string.math))) {
                //沿用上一次列表中同名知识点的提示位置
                for (RevisionBookData.KnowledgeList mathListBean : mathList) {
                    mathListBean.setAttentionMarginLeft(0);
                    mathListBean.setAttentionMarginTop(0);
                    for (RevisionBookData.KnowledgeList knowledgeListBean : displayList) {
                        if (!TextUtils.isEmpty(mathListBean.getName()) && mathListBean.getName().equals(knowledgeListBean.getName())) {
                            mathListBean.setAttentionMarginLeft(knowledgeListBean.getAttentionMarginLeft());
                            mathListBean.setAttentionMarginTop(knowledgeListBean.getAttentionMarginTop());
                        }
                    }
                }
                displayList.clear();
                displayList.addAll(mathList);
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.struture_list), mathList.size()));
            }
        } else {
            mathSubjectLayout.setVisibility(View.GONE);
        }
        if (englishList.size() > 0) {
            englishSubjectLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subject) && subject.equals(context.getResources().getString(R.string.english))) {
                //沿用上一次列表中同名知识点的提示位置
                for (RevisionBookData.KnowledgeList englishListBean : englishList) {
                    englishListBean.setAttentionMarginLeft(0);
                    englishListBean.setAttentionMarginTop(0);
                    for (RevisionBookData.KnowledgeList knowledgeListBean : displayList) {
                        if (!TextUtils.isEmpty(englishListBean.getName()) && englishListBean.getName().equals(knowledgeListBean.getName())) {
                            englishListBean.setAttentionMarginLeft(knowledgeListBean.getAttentionMarginLeft());
                            englishListBean.setAttentionMarginTop(knowledgeListBean.getAttentionMarginTop());
                        }
                    }
                }
                displayList.clear();
                displayList.addAll(englishList);
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.struture_list), englishList.size()));
            }
        } else {
            englishSubjectLayout.setVisibility(View.GONE);
        }
        // A total of zero, or no response yet, shows the empty layout with the retry text, even if
        // a subject list has items.
        if (revisionBookData != null && revisionBookData.getRevisionQuestionTotal() > 0) {
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            showData(revisionBookData);
        } else {
            errorText.setText(R.string.click_retry);
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches per-day flags for one month, given as "yyyy-MM", and hands them to the calendar.
     * Several navigation taps can leave requests in flight at once, and each response writes into
     * the shared dotMap when it arrives.
     */
    private void fetchWrongDateTrack(String date) {
        // The map is cleared right away rather than in the callback, so it is empty while the
        // request is pending.
        dotMap.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("type", 103);
        map.put("date", date);
        log.Logger.debug(TAG, "wrongBookCalendarTrack HashMap=" + map.toString());
        rxnet.ApiClient.getInstance().getApi().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(rxnet.ApiClient.schedulers())
                .subscribe(new rxcallback.ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        log.Logger.debug(TAG, "wrongBookCalendarTrack data=" + data);
                        List<MonthCalendarWrongItemData> list = new ArrayList<>();
                        if ("success".equals(data.getStatus())) {
                            JsonArray array = data.getData().getAsJsonArray("list");
                            if (array != null && array.size() > 0) {
                                for (JsonElement element : array) {
                                    MonthCalendarWrongItemData calendarItem = gson.fromJson(element, MonthCalendarWrongItemData.class);
                                    list.add(calendarItem);
                                }
                            }
                        }
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // The day key is the last '-'-separated part of the item's date;
                                // for example, a date ending in "-07" stores key 7. The value
                                // stored is isExistWrong().
                                String[] dateParts = list.get(i).getDate().split("-");
                                int day = Integer.parseInt(dateParts[dateParts.length - 1]);
                                dotMap.put(day, list.get(i).isExistWrong());
                            }
                            // setDotData is called only when the list has items. For an empty or
                            // non-success response, dotMap stays empty and the view is not told.
                            if (monthView != null) {
                                monthView.setDotData(dotMap);
                            }
                        }
                    }
                }, new rxnet.ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        log.Logger.debug(TAG, "wrongBookCalendarTrack throwable=" + throwable);
                        super.onError(throwable);
                        ToastUtils.showToast(context, context.getResources().getString(R.string.net_work_bad));
                    }
                });
    }

    /**
     * Resets vipVerified, then sets it to true only for a success response whose "state" field in
     * the data is the string "1". Errors go to the shared handler and leave it false.
     */
    public void verifyVip() {
        vipVerified = false;

        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        log.Logger.debug(TAG, "verifyVip map = " + map.toString());
        rxnet.ApiClient.getInstance().getApi().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(rxnet.ApiClient.schedulers())
                .subscribe(new rxcallback.ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        log.Logger.debug(TAG, "verifyVip:" + data.toString());
                        if ("success".equals(data.getStatus())) {
                            String vipStatus = data.getData().get("state").getAsString();
                            if (!TextUtils.isEmpty(vipStatus) && vipStatus.equals("1")) {
                                vipVerified = true;
                            }
                        }
                    }
                }, new rxnet.ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context and the default range are set first. dotMap is allocated before initViews so
        // that the popup handlers can clear it, and bindClickListeners runs after initViews
        // because it needs the views initViews found.
        context = getContext();
        View view = inflater.inflate(R.layout.activity_revision_book, container, false);
        initDateRange();
        dotMap = new HashMap<>(31);
        initViews(view);
        bindClickListeners();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs each time the fragment is shown again. It defaults the subject to Chinese and
        // rewrites the range label, in trimmed dotted form or as the all-day text in all-time
        // mode, then refreshes the vip state and the summary. Unlike onResume, it does not refill
        // an empty range.
        if (!hidden) {
            if (TextUtils.isEmpty(subject)) {
                subject = context.getResources().getString(R.string.chinese);
            }
            if (!checkImage.isSelected() && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                log.Logger.info(TAG, "mStartData=" + startDate + ", mEndData=" + endDate);
                dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
            } else {
                dateRangeText.setText(context.getResources().getString(R.string.all_day));
            }
            verifyVip();
            loadHomePage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does the same refresh as onHiddenChanged, but refills an empty range first, so the label
        // has two dates to format whenever all-time is off.
        if (TextUtils.isEmpty(subject)) {
            subject = context.getResources().getString(R.string.chinese);
        }
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            initDateRange();
        }
        log.Logger.info(TAG, "mStartData=" + startDate + ", mEndData=" + endDate);
        if (checkImage.isSelected()) {
            dateRangeText.setText(context.getResources().getString(R.string.all_day));
        } else {
            dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
        }
        verifyVip();
        loadHomePage();
    }

    /**
     * Rows come from displayList. convertItemExtra fills in the name, the wrong count, an optional
     * attention label placed after the text, and a video entry; convertItem wires the row click.
     */
    private class RevisionKnowledgeAdapter extends BaseRecyclerAdapter<RevisionBookData.KnowledgeList> {

        public RevisionKnowledgeAdapter(Context context, List<RevisionBookData.KnowledgeList> datas) {
            super(context, R.layout.item_wrong_knowledge, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final RevisionBookData.KnowledgeList item, final int position) {
            holder.setText(R.id.tv_content, item.getName());
            holder.setText(R.id.tv_count, item.getWrongQuestionNum() + "");

            final RelativeLayout knowledgeLayout = (RelativeLayout) holder.getView(R.id.rl_knowledge_layout);
            final TextView knowledgeText = (TextView) holder.getView(R.id.tv_content);
            final TextView voiceText = (TextView) holder.getView(R.id.tv_voice);
            final RelativeLayout.LayoutParams voiceTextParams = (RelativeLayout.LayoutParams) voiceText.getLayoutParams();

            // Reuse the stored position of the attention label, or measure it once after layout
            if (item.getAttentionMarginLeft() > 0 || item.getAttentionMarginTop() > 0) {
                voiceTextParams.leftMargin = item.getAttentionMarginLeft();
                voiceTextParams.topMargin = item.getAttentionMarginTop();
                voiceText.setLayoutParams(voiceTextParams);
            } else {
                knowledgeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int maxWidth = knowledgeLayout.getMeasuredWidth();
                        int maxHeight = knowledgeText.getMeasuredHeight();
                        int lineCount = knowledgeText.getLineCount();
                        Layout layout = knowledgeText.getLayout();
                        int lineWidth = (int) layout.getLineWidth(lineCount - 1);
                        // maxHeight / lineCount is an integer average line height. The same-line
                        // case offsets the label by all lines except the last; the below-the-text
                        // case offsets it by the whole text height.
                        if (lineWidth + 200 <= maxWidth) {
                            voiceTextParams.leftMargin = lineWidth + 20;
                            voiceTextParams.topMargin = (maxHeight / lineCount) * (lineCount - 1) + 10;
                        } else {
                            voiceTextParams.leftMargin = 10;
                            voiceTextParams.topMargin = (maxHeight / lineCount) * lineCount + 40;
                        }
                        // Stored margins are at least 10 px, so the > 0 test above treats them as
                        // set on later binds. When showSubjectData sets them back to zero, the
                        // next bind measures again.
                        item.setAttentionMarginLeft(voiceTextParams.leftMargin);
                        item.setAttentionMarginTop(voiceTextParams.topMargin);
                        voiceText.setLayoutParams(voiceTextParams);
                        knowledgeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            // The attention label shows only when the point has wrong questions and is flagged as
            // needing attention.
            if (item.getWrongQuestionNum() > 0) {
                voiceText.setVisibility(item.isNeedAttention() ? View.VISIBLE : View.GONE);
            } else {
                voiceText.setVisibility(View.GONE);
            }

            RelativeLayout videoLay = (RelativeLayout) holder.getView(R.id.rl_video);
            // Only the first video fills the row's unit and name, and the unit text is set only
            // when it is non-null.
            if (item.getVideoLinkVoList() != null && item.getVideoLinkVoList().size() > 0) {
                videoLay.setVisibility(View.VISIBLE);

                if (item.getVideoLinkVoList().get(0).getUniteName() != null) {
                    holder.setText(R.id.tv_video_unit, item.getVideoLinkVoList().get(0).getUniteName());
                }
                holder.setText(R.id.tv_video_name, item.getVideoLinkVoList().get(0).getVideoName());
                if (item.getVideoLinkVoList().size() == 1) {
                    // With exactly one video, the player opens directly with a videoLinkVoListBean
                    // built from that entry, under the extra key "vedid_durction".
                    videoLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RevisionBookFragment.this.context, MediaPlayActivity.class);
                            WrongBookDataV1.videoLinkVoListBean videoLinkVoListBean = new WrongBookDataV1.videoLinkVoListBean();
                            videoLinkVoListBean.setVideoUrl(item.getVideoLinkVoList().get(0).getVideoLink());
                            videoLinkVoListBean.setVideoName(item.getVideoLinkVoList().get(0).getVideoName());
                            videoLinkVoListBean.setVideoId(item.getVideoLinkVoList().get(0).getVideoId());
                            intent.putExtra("vedid_durction", videoLinkVoListBean);
                            RevisionBookFragment.this.context.startActivity(intent);
                        }
                    });
                } else {
                    // With several videos, the whole knowledge item is serialized with Gson and
                    // passed as JSON under "KnowledgeListBean".
                    videoLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RevisionBookFragment.this.context, WrongBookVideoListActivity.class);
                            Gson gson = new Gson();
                            intent.putExtra("KnowledgeListBean", gson.toJson(item));
                            RevisionBookFragment.this.context.startActivity(intent);
                        }
                    });
                }
            } else {
                videoLay.setVisibility(View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final RevisionBookData.KnowledgeList item, int position) {
            holder.setViewClickListener(R.id.ll_knowledge, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RevisionBookFragment.this.context, WrongBookQuestionDetailActivity.class);
                    intent.putExtra("content", item.getName());
                    intent.putExtra("notice", item.isNeedAttention());
                    intent.putExtra("count", item.getWrongQuestionNum());
                    if (!checkImage.isSelected()) {
                        // A dashed range is rewritten with dots before it is passed on; this
                        // expects three '-' separated parts. A range without '-', such as one
                        // saved by the confirm button, is already dotted and passed as it is. In
                        // all-time mode no range is sent.
                        if (startDate.contains("-") && endDate.contains("-")) {
                            String[] startTimeArr = startDate.split("-");
                            String[] endTimeArr = endDate.split("-");
                            String startTime = startTimeArr[0] + "." + startTimeArr[1] + "." + startTimeArr[2];
                            String endTime = endTimeArr[0] + "." + endTimeArr[1] + "." + endTimeArr[2];
                            intent.putExtra("start_time", startTime);
                            intent.putExtra("end_time", endTime);
                        } else {
                            intent.putExtra("start_time", startDate);
                            intent.putExtra("end_time", endDate);
                        }
                    }
                    intent.putExtra("knowledgeId", item.getId());
                    intent.putExtra("version", item.getVersion());
                    intent.putExtra("fromRevision", true);
                    startActivity(intent);

                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_11", "T_7")));
                }
            });
        }
    }

    public void onRefresh() {
    }
}

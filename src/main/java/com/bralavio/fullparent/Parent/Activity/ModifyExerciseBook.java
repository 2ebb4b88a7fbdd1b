/*
 * Shows the child's exercise books in three flexbox grids (Chinese, math, English), lets the
 * parent add and delete books, and saves the selection to the server. onCreate builds the views,
 * then loadVipBooks fills the three display lists from findVipBook. buildSubmitBooks turns each
 * display list into the submit list that saveBooks sends through editChildBook. Each display list
 * may end with one sentinel entry named "add", which is drawn as an add tile and never submitted.
 * Adding goes through ChooseExerciseBookActivity with request code 15, and the picked books come
 * back in onActivityResult.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.UnitBookData;
import com.bralavio.fullparent.Parent.Data.UnitBookSubmitData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class ModifyExerciseBook extends BaseActivity {
    /**
     * Display lists for each subject, as bound to the matching adapter; any list with fewer than
     * 10 real books also ends with the "add" sentinel.
     */
    private List<UnitBookData> chineseBooks = new ArrayList<>();
    private List<UnitBookData> mathBooks = new ArrayList<>();
    private List<UnitBookData> englishBooks = new ArrayList<>();

    /**
     * Books to send on save, rebuilt from the display lists by buildSubmitBooks with the sentinel
     * left out; the add-tile click also reads their sizes to work out how many books may still be
     * picked.
     */
    private List<UnitBookSubmitData> chineseSubmitBooks = new ArrayList<>();
    private List<UnitBookSubmitData> mathSubmitBooks = new ArrayList<>();
    private List<UnitBookSubmitData> englishSubmitBooks = new ArrayList<>();
    private Context activityContext;
    private RecyclerView chineseRecycler;
    private RecyclerView mathRecycler;
    private RecyclerView englishRecycler;

    private BookAdapter chineseAdapter;   //语文
    private BookAdapter mathAdapter;      //数学
    private BookAdapter englishAdapter;   //英语

    private TextView submitButton;
    private ImageView backButton;
    /**
     * Subject of the last add-tile click, set in the add listener before the chooser starts;
     * onActivityResult uses it to pick which list gets the returned books, and while it is empty
     * no subject matches.
     */
    private String subject = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("ModifyExerciseBook","onActivityResult: requestCode = " + requestCode);
        // Only results for request code 15, the code the add-tile click passes to
        // startActivityForResult, are handled; a null intent, missing extras or an empty
        // "bookList" changes nothing.
        if(requestCode == 15 && data != null){
            if (data.getExtras() != null){
                List<UnitBookData> bookList = (List<UnitBookData>) data.getExtras().getSerializable("bookList");
                if(bookList.size()>0) {
                    // Each branch first removes the sentinel so new books are not placed after it,
                    // appends returned books not already present, and then puts the sentinel back
                    // if room is left. Example: 8 real books plus "add" and 2 new books gives 8,
                    // then 10, and since 10 is not below 10 no add tile is appended.
                    if (subject.equals(getResources().getString(R.string.text_subject_chinese))) {
                        // Walking backwards lets an entry be removed without shifting the indexes
                        // still to be checked.
                        for (int i = chineseBooks.size() - 1; i >= 0; i--) {
                            if (chineseBooks.get(i).getBookName().equals("add")) {
                                chineseBooks.remove(i);
                            }
                        }

                        for (UnitBookData item : bookList) {
                            Logger.info("ModifyExerciseBook", "UnitBookData Chinese item=" + item.toString());
                            boolean bExist = containsBook(chineseBooks, item);
                            if (bExist == false) {
                                chineseBooks.add(item);
                            }
                        }
                        if (chineseBooks.size() < 10) {
                            UnitBookData ubData = new UnitBookData();
                            ubData.setBookName("add");
                            ubData.setBookId("111");
                            chineseBooks.add(ubData);
                        }
                        chineseAdapter.notifyDataSetChanged();
                    } else if (subject.equals(getResources().getString(R.string.text_subject_math))) {
                        for (int i = mathBooks.size() - 1; i >= 0; i--) {
                            if (mathBooks.get(i).getBookName().equals("add")) {
                                mathBooks.remove(i);
                            }
                        }

                        for (UnitBookData item : bookList) {
                            Logger.info("ModifyExerciseBook", "UnitBookData Math item=" + item.toString());
                            boolean bExist = containsBook(mathBooks, item);
                            if (bExist == false) {
                                mathBooks.add(item);
                            }
                        }
                        if (mathBooks.size() < 10) {
                            UnitBookData ubData = new UnitBookData();
                            ubData.setBookName("add");
                            ubData.setBookId("222");
                            mathBooks.add(ubData);
                        }
                        mathAdapter.notifyDataSetChanged();
                    } else if (subject.equals(getResources().getString(R.string.text_subject_english))) {
                        for (int i = englishBooks.size() - 1; i >= 0; i--) {
                            if (englishBooks.get(i).getBookName().equals("add")) {
                                englishBooks.remove(i);
                            }
                        }
                        for (UnitBookData item : bookList) {
                            Logger.info("ModifyExerciseBook", "UnitBookData English item=" + item.toString());
                            boolean bExist = containsBook(englishBooks, item);
                            if (bExist == false) {
                                englishBooks.add(item);
                            }
                        }
                        if (englishBooks.size() < 10) {
                            UnitBookData ubData = new UnitBookData();
                            ubData.setBookName("add");
                            ubData.setBookId("222");
                            englishBooks.add(ubData);
                        }
                        englishAdapter.notifyDataSetChanged();
                    }

                    // Rebuilds the submit list for the same subject, so a save right after picking
                    // includes the new books; it also redoes the sentinel step, so the display
                    // list keeps at most one add tile.
                    buildSubmitBooks(subject);
                }
            }
        }
    }

    /**
     * Treats two books as the same when book name, semester and version name all match, whatever
     * their book IDs; onActivityResult uses it to skip duplicates, and it returns false for an
     * empty list.
     */
    public boolean containsBook(List<UnitBookData> ubList, UnitBookData ubData){
        for(UnitBookData item : ubList){
            Logger.info("ModifyExerciseBook", "item.getBookId()="+item.getBookId()+", item.getBookName()="+item.getBookName());
            Logger.info("ModifyExerciseBook", "ubData.getBookId()="+ubData.getBookId()+", ubData.getBookName()="+ubData.getBookName());
            if(item.getBookName().equals(ubData.getBookName())) {
                if (item.getSemester().equals(ubData.getSemester())) {
                    if (item.getVersionName().equals(ubData.getVersionName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Fetches the child's saved books and appends them to the three display lists; the lists are
     * only appended to here, which is why reloadBooks clears them first.
     */
    @SuppressLint("CheckResult")
    private void loadVipBooks(){

        Map<String, Object> paramsMap = new HashMap<>();
        // Uses the current child's vipId when child info is set, otherwise the one stored in
        // preferences; saveBooks picks the ID the same way.
        paramsMap.put("vipId", (SSApplication.getChildInfo() == null)?UserPrefs.getVipId():SSApplication.getChildInfo().getVipId());
        ApiClient.getInstance().getApi().findVipBook(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {

                        Logger.debug("ModifyExerciseBook", "findVipBook:" + data.toString());
                        // A status other than "success" leaves the lists as they are, with no
                        // message shown.
                        if ("success".equals(data.getStatus())) {

                            JsonElement cBooks = data.getData().get("chineseBookList");
                            Logger.debug("ModifyExerciseBook", "findVipBook Chinese books:" + cBooks.toString());
                            // Each subject key is parsed only when it holds a JSON array, and
                            // every element becomes a UnitBookData through the inherited gson.
                            if (cBooks.isJsonArray()) {
                                JsonArray listCookies = data.getData().get("chineseBookList").getAsJsonArray();
                                if (listCookies != null && listCookies.size() > 0) {

                                    for (JsonElement jsonElement : listCookies) {

                                        UnitBookData bookData = gson.fromJson(jsonElement, UnitBookData.class);
                                        chineseBooks.add(bookData);

                                    }
                                }
                            }

                            JsonElement mBooks = data.getData().get("mathBookList");
                            Logger.debug("ModifyExerciseBook", "findVipBook Math books:" + mBooks.toString());
                            if (mBooks.isJsonArray()) {
                                JsonArray listCookies = data.getData().get("mathBookList").getAsJsonArray();
                                if (listCookies != null && listCookies.size() > 0) {

                                    for (JsonElement jsonElement : listCookies) {

                                        UnitBookData bookData = gson.fromJson(jsonElement, UnitBookData.class);
                                        mathBooks.add(bookData);

                                    }
                                }
                            }

                            JsonElement eBooks = data.getData().get("englishBookList");
                            Logger.debug("ModifyExerciseBook", "findVipBook English books:" + eBooks.toString());
                            if (eBooks.isJsonArray()) {
                                JsonArray listCookies = data.getData().get("englishBookList").getAsJsonArray();
                                if (listCookies != null && listCookies.size() > 0) {

                                    for (JsonElement jsonElement : listCookies) {

                                        UnitBookData bookData = gson.fromJson(jsonElement, UnitBookData.class);
                                        englishBooks.add(bookData);

                                    }
                                }
                            }

                            // Done after all three arrays are read, so each list gets its trailing
                            // add tile and its submit list before the grids redraw; this runs even
                            // when a subject returned no books, leaving it with just the add tile.
                            buildSubmitBooks(getResources().getString(R.string.text_subject_chinese));
                            buildSubmitBooks(getResources().getString(R.string.text_subject_math));
                            buildSubmitBooks(getResources().getString(R.string.text_subject_english));

                            // Needs the adapters made in initViews, so the load must start after
                            // initViews.
                            chineseAdapter.notifyDataSetChanged();
                            mathAdapter.notifyDataSetChanged();
                            englishAdapter.notifyDataSetChanged();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Network or parsing failures only show a server-error toast, and the
                        // lists stay as they were.
                        super.onError(throwable);
                        ToastUtils.showToast(activityContext, getString(R.string.Server_error_toast));
                    }
                });
    }

    /**
     * Clears the lists in place instead of replacing them, so the adapters built in initViews keep
     * working on the same list objects.
     */
    private void reloadBooks(){
        chineseBooks.clear();
        mathBooks.clear();
        englishBooks.clear();

        loadVipBooks();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posts a USER_EVENT for the submit tap on the EventBus before the save request
                // starts.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                    new UserEventBase("P_35", "T_2")));

                saveBooks();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.btBack);

        // Row direction with wrapping lets the book tiles run across the screen and move to new
        // lines; the other two grids use the same settings.
        FlexboxLayoutManager chineseManager = new FlexboxLayoutManager(activityContext);
        chineseManager.setFlexWrap(FlexWrap.WRAP);
        chineseManager.setFlexDirection(FlexDirection.ROW);
        chineseManager.setAlignItems(AlignItems.STRETCH);
        chineseManager.setJustifyContent(JustifyContent.FLEX_START);

        chineseRecycler = findViewById(R.id.show_chinese_books);
        chineseRecycler.setLayoutManager(chineseManager);

        chineseAdapter = new BookAdapter(activityContext, chineseBooks);
        // The subject string is how the adapter's bind code and click handlers choose which
        // activity list to read and change.
        chineseAdapter.setSubject(getResources().getString(R.string.text_subject_chinese));
        chineseRecycler.setAdapter(chineseAdapter);

        //数学
        FlexboxLayoutManager mathManager = new FlexboxLayoutManager(activityContext);
        mathManager.setFlexWrap(FlexWrap.WRAP);
        mathManager.setFlexDirection(FlexDirection.ROW);
        mathManager.setAlignItems(AlignItems.STRETCH);
        mathManager.setJustifyContent(JustifyContent.FLEX_START);

        mathRecycler = findViewById(R.id.show_math_books);
        mathRecycler.setLayoutManager(mathManager);

        mathAdapter = new BookAdapter(activityContext, mathBooks);
        mathAdapter.setSubject(getResources().getString(R.string.text_subject_math));
        mathRecycler.setAdapter(mathAdapter);

        //英语
        FlexboxLayoutManager englishManager = new FlexboxLayoutManager(activityContext);
        englishManager.setFlexWrap(FlexWrap.WRAP);
        englishManager.setFlexDirection(FlexDirection.ROW);
        englishManager.setAlignItems(AlignItems.STRETCH);
        englishManager.setJustifyContent(JustifyContent.FLEX_START);

        englishRecycler = findViewById(R.id.show_english_books);
        englishRecycler.setLayoutManager(englishManager);

        englishAdapter = new BookAdapter(activityContext, englishBooks);
        englishAdapter.setSubject(getResources().getString(R.string.text_subject_english));
        englishRecycler.setAdapter(englishAdapter);

        // Looked up here because bindListeners, called right after, attaches its click handler.
        submitButton = findViewById(R.id.tv_submit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and adapters must exist before listeners are bound and before
        // the load callback notifies the adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyexercisebook);

        activityContext = ModifyExerciseBook.this;
        initViews();
        bindListeners();
        reloadBooks();
    }

    /**
     * Sends whatever the submit lists hold at the moment, so it depends on buildSubmitBooks having
     * run after the last add or delete, as every handler in this activity does.
     */
    private void saveBooks() {
        showLoadingText("");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", (SSApplication.getChildInfo() == null)?UserPrefs.getVipId():SSApplication.getChildInfo().getVipId());
        paramsMap.put("chineseBookList", chineseSubmitBooks);
        paramsMap.put("mathBookList", mathSubmitBooks);
        paramsMap.put("englishBookList", englishSubmitBooks);

        ApiClient.getInstance().getApi().editChildBook(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {

                        Logger.debug("ModifyExerciseBook", "savedChildBook:" + data.toString());
                        // On success the activity closes; on failure the server's message is shown
                        // and the screen stays open for another try.
                        if ("success".equals(data.getStatus())){
                            ToastUtils.showToast(activityContext, getString(R.string.text_message_save_succeed));
                            finish();
                        }else {
                            ToastUtils.showToast(activityContext, data.getMsg());
                        }
                        // Dismissing the loading indicator in both the response and the error
                        // callbacks keeps it from staying on screen after a failed save.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        ToastUtils.showToast(activityContext, getString(R.string.Server_error_toast));
                        dismissLoading();
                    }
                });
    }

    // Keeps a single "add" tile at the end while fewer than 10 books are chosen,
    // then rebuilds the list of books to submit for the given subject.
    public void buildSubmitBooks(String subject){
        if(subject.equals(getResources().getString(R.string.text_subject_chinese))){
            // The submit list is cleared and rebuilt in full, so calling this again for the same
            // subject never leaves duplicates.
            chineseSubmitBooks.clear();

            // Example: [A, add, B] loses the sentinel to become [A, B]; 2 is below 10, so it
            // becomes [A, B, add]; the submit list then holds A and B.
            for (int i = chineseBooks.size() - 1; i >= 0; i--) {
                if (chineseBooks.get(i).getBookName().equals("add")) {
                    chineseBooks.remove(i);
                }
            }
            if (chineseBooks.size() < 10) {
                UnitBookData ubData = new UnitBookData();
                ubData.setBookName("add");
                ubData.setBookId("111");
                chineseBooks.add(ubData);
            }

            for (UnitBookData item : chineseBooks) {
                if(item.getBookName().equals("add")) continue;

                // Only book ID, book name and version are carried into the submitted entry.
                UnitBookSubmitData ubsData = new UnitBookSubmitData();
                ubsData.setBookId(item.getBookId());
                ubsData.setBookName(item.getBookName());
                ubsData.setVersion(item.getVersion());
                chineseSubmitBooks.add(ubsData);
            }

        }else if(subject.equals(getResources().getString(R.string.text_subject_math))) {
            mathSubmitBooks.clear();

            for (int i = mathBooks.size() - 1; i >= 0; i--) {
                if (mathBooks.get(i).getBookName().equals("add")) {
                    mathBooks.remove(i);
                }
            }
            if (mathBooks.size() < 10) {
                UnitBookData ubData = new UnitBookData();
                ubData.setBookName("add");
                ubData.setBookId("111");
                mathBooks.add(ubData);
            }

            for (UnitBookData item : mathBooks) {
                if(item.getBookName().equals("add")) continue;

                UnitBookSubmitData ubsData = new UnitBookSubmitData();
                ubsData.setBookId(item.getBookId());
                ubsData.setBookName(item.getBookName());
                ubsData.setVersion(item.getVersion());
                mathSubmitBooks.add(ubsData);
            }
        }else if(subject.equals(getResources().getString(R.string.text_subject_english))) {
            englishSubmitBooks.clear();

            for (int i = englishBooks.size() - 1; i >= 0; i--) {
                if (englishBooks.get(i).getBookName().equals("add")) {
                    englishBooks.remove(i);
                }
            }
            if (englishBooks.size() < 10) {
                UnitBookData ubData = new UnitBookData();
                ubData.setBookName("add");
                ubData.setBookId("111");
                englishBooks.add(ubData);
            }

            for (UnitBookData item : englishBooks) {
                if(item.getBookName().equals("add")) continue;

                UnitBookSubmitData ubsData = new UnitBookSubmitData();
                ubsData.setBookId(item.getBookId());
                ubsData.setBookName(item.getBookName());
                ubsData.setVersion(item.getVersion());
                englishSubmitBooks.add(ubsData);
            }
        }
    }

    /**
     * Adapter for one subject's grid; each instance is given its subject by setSubject and reaches
     * into the activity's lists and buildSubmitBooks for that subject.
     */
    public class BookAdapter extends BaseRecyclerAdapter<UnitBookData> {

        private Context context;
        private String subject = "";
        /**
         * Set again on every bind to the activity list for this adapter's subject; the empty list
         * it starts with stays in place only when the subject matches none of the three.
         */
        private List<UnitBookData> currentBooks = new ArrayList<>();

        public BookAdapter(Context context, List<UnitBookData> dataList) {
            super(context, R.layout.item_bookview, dataList);
            this.context = context;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, UnitBookData data, int position) {
            holder.setText(R.id.tv_book, data.getBookName() + "");
            if (data.isSelected()) {
                holder.setBackgroundRes(R.id.tv_book, R.drawable.poster_frame_checked);
                holder.setTextColorRes(R.id.tv_book, context, R.color.white);
            } else {
                holder.setBackgroundRes(R.id.tv_book, R.drawable.poster_frame_unchecked);
                holder.setTextColorRes(R.id.tv_book, context, R.color.text_color_normal);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, UnitBookData item, int position) {

            if(subject.equals(getResources().getString(R.string.text_subject_chinese))){
                currentBooks = chineseBooks;
            }else if(subject.equals(getResources().getString(R.string.text_subject_math))){
                currentBooks = mathBooks;
            }else if(subject.equals(getResources().getString(R.string.text_subject_english))){
                currentBooks = englishBooks;
            }

            Logger.info("ModifyExerciseBook", "mChineseBookData.size="+chineseBooks.size()+", mMathBookData.size="+mathBooks.size()+", mEnglishBookData.size="+englishBooks.size());
            Logger.info("ModifyExerciseBook", "subject="+subject+",mCurrentBookData.size="+currentBooks.size());

                // The "add" sentinel shows only the add button on the add-book background; a real
                // book shows its name and a delete button instead.
                if(currentBooks.get(position).getBookName().equals("add")) {
                    holder.setVisibility(R.id.add_book, View.VISIBLE);
                    holder.setVisibility(R.id.delete_book, View.GONE);
                    holder.setVisibility(R.id.book_text, View.GONE);
                    holder.setBackground(R.id.book_item_background, getResources().getDrawable(R.drawable.bg_addbook));
                }else {
                    holder.setVisibility(R.id.add_book, View.GONE);
                    holder.setVisibility(R.id.delete_book, View.VISIBLE);
                    holder.setVisibility(R.id.book_text, View.VISIBLE);
                    holder.setBackground(R.id.book_item_background, getResources().getDrawable(R.drawable.item_selected));
                    holder.setText(R.id.book_text, currentBooks.get(position).getBookName());
                }

                ((ImageView)holder.getView(R.id.delete_book)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(subject.equals(getResources().getString(R.string.text_subject_chinese))) {
                                // Removing a book and then rebuilding the submit list brings the
                                // add tile back once the count falls below 10. Example: 10 books
                                // with no tile, delete one, gives 9 books plus "add".
                                chineseBooks.remove(position);
                                buildSubmitBooks(subject);
                        }else if(subject.equals(getResources().getString(R.string.text_subject_math))) {
                                mathBooks.remove(position);
                                buildSubmitBooks(subject);
                        }else if(subject.equals(getResources().getString(R.string.text_subject_english))) {
                                englishBooks.remove(position);
                                buildSubmitBooks(subject);
                        }

                        notifyDataSetChanged();
                    }
                });

                ((ImageView)holder.getView(R.id.add_book)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Saves the subject on the activity, since onActivityResult has only the
                        // activity field to tell which list the returned books belong to.
                        ModifyExerciseBook.this.subject = subject;
                        // Rebuilds the submit list first, so the count below uses the current
                        // number of real books.
                        buildSubmitBooks(subject);

                        Intent intent = new Intent(context, ChooseExerciseBookActivity.class);
                        intent.putExtra("subject", subject);

                        // The grade extra is added only when child info is set; otherwise the
                        // intent carries just subject and count.
                        if (SSApplication.getChildInfo() != null)
                            intent.putExtra("grade", SSApplication.getChildInfo().getGrade());
                        // The count passed on is how many more books fit under the limit of 10.
                        // Example: 7 submitted gives 10 - 7 = 3; at 10 or more it stays 0.
                        int comCount = 0;
                        if(subject.equals(getResources().getString(R.string.text_subject_chinese))){
                            if(10 - chineseSubmitBooks.size() > 0)
                                comCount = 10 - chineseSubmitBooks.size();
                        }else if(subject.equals(getResources().getString(R.string.text_subject_math))) {
                            if(10 - mathSubmitBooks.size() > 0)
                                comCount = 10 - mathSubmitBooks.size();
                        }else if(subject.equals(getResources().getString(R.string.text_subject_english))) {
                            if(10 - englishSubmitBooks.size() > 0)
                                comCount = 10 - englishSubmitBooks.size();
                        }

                        Logger.debug("ModifyExerciseBook", "count:=" + comCount);
                        intent.putExtra("count", comCount);
                        // Request code 15 is the one onActivityResult checks for.
                        startActivityForResult(intent, 15);

                        // Posts a USER_EVENT for the add tap after the chooser has been started.
                        EventBus.getDefault().post(new BaseEvent("USER_EVENT",
                                new UserEventBase("P_35", "T_1")));
                    }
                });

        }
    }
}

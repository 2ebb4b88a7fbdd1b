package app.home.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.Parent.Data.HomeWorkReturnData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Student.Activity.WorkDetailActivity;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.RoundImageView;

import log.Logger;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxnet.ApiClient;
import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeworkFragment extends Fragment {

    /**
     * Created in the constructor, so it exists before any request is made.
     */
    private Gson gson;

    private Context context;

    /**
     * Null until onCreateView. onActivityResult clears it, and the cover click reads it.
     */
    private List<HomeWorkReturnData> homeworks;// 一直在刷新，一直在增添
    private int pageNo;
    private int pageSize;//每次请求的数量
    RoundImageView coverImage;

    private SwipeRefreshLayout refreshLayout;

    private  RecyclerView recyclerView ;
    /**
     * Index into homeworks used by the cover click. It defaults to 0, the item shown after the
     * first page loads.
     */
    private int selectedPosition;// 点到哪一项
    private HomeworkAdapter adapter ;
    private TextView weekdayView;//星期几
    private TextView dateView;// 日期 年月日
    private TextView timeView; // 时间 时分秒
    private ImageView feedbackIcon;
    public HomeworkFragment() {
        // Required empty public constructor
        gson = new Gson();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("HomeworkFragment", "onActivityResult: resultCode = " + resultCode);
        // Any result 300 restarts at page 1 with an empty list, and requestCode is not checked.
        // After a successful reload, pageNo is 2 again, so the first item is shown.
        if (resultCode == 300) {
            pageNo = 1;
            homeworks.clear();
            loadHomeworks();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_homework, container, false);
        context = view.getContext();
        coverImage = (RoundImageView) view.findViewById(R.id.image_home_work);
          recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
          weekdayView = (TextView) view.findViewById(R.id.text_week_day);

          dateView = (TextView) view.findViewById(R.id.text_date);
          timeView = (TextView) view.findViewById(R.id.text_time);
          feedbackIcon = (ImageView) view.findViewById(R.id.image_feedback_icon);
          refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull refresh neither resets pageNo nor clears the list. It fetches the next page
                // and appends it.
                loadHomeworks();
            }
        });
          // Created before the adapter, which is given this same list.
          homeworks = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeworkAdapter(context, homeworks);
        recyclerView.setAdapter(adapter);

        // Paging starts at page 1 with 10 items per request.
        pageNo = 1;
        pageSize = 10;
        loadHomeworks();

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // to detail
                if (homeworks != null && homeworks.size() > 0) {
                    HomeWorkReturnData workInfo = homeworks.get(selectedPosition);

                    Intent intent = new Intent(context, WorkDetailActivity.class);
                    intent.putExtra("intent_home_work_info", workInfo);
                    // Request code 100. The result is handled in onActivityResult.
                    startActivityForResult(intent, 100);
                }
            }
        });


        return view;
    }

    private void showHomework(HomeWorkReturnData homework) {
        // 显示在封面
        ImageLoader.loadImage(context, homework.getFileKey(), coverImage);
        weekdayView.setText(homework.getWeekday());

        // 反馈
        if (homework.getIsFeedback() == 0) {
            // 未点评
            feedbackIcon.setImageResource(R.drawable.icon_no_feedback);
        } else {
            // Any value other than 0 shows the feedback icon.
            feedbackIcon.setImageResource(R.drawable.icon_feedback);
        }

        // Splits createTime at spaces. For "yyyy-MM-dd HH:mm:ss" the date lands in parts[0] and
        // the time in parts[1]. With no space, only the date view changes and the time view keeps
        // its old text.
        String[] parts = homework.getCreateTime().split(" ");
        if (parts == null) {
            return;
        }
        if (parts.length > 0) {
            dateView.setText(parts[0].trim());
        }
        if (parts.length > 1) {
            timeView.setText(parts[1].trim());
        }
    }

    public void loadHomeworks() {
        Map<String, Object> params = new HashMap<>();
        params.put("maxCreateTime",DateUtils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("parentId", UserPrefs.getParentId());

        String bodyJson=gson.toJson(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),bodyJson);

        ApiClient.getInstance()
                .getService()
                .searchStudentHomework(UserPrefs.getToken(),body)
                .compose(ApiClient.transformer())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult jsonElement) throws Exception {
                        // Stops the spinner first, on success and on error alike.
                        refreshLayout.setRefreshing(false);

                        Logger.debug("HomeworkFragment", jsonElement.getData().toString());
                        ResponseResult result;
                        if (jsonElement.getData() != null) {
                            result = jsonElement;
                            Logger.debug("HomeworkFragment", result.getData().toString());
                            JsonElement homeElement = result.getData().get("list");
                            if (homeElement != null) {
                                if (homeElement.isJsonArray()) {
                                    JsonArray homeArray = homeElement.getAsJsonArray();
                                    if (homeArray.size() > 0) {
                                        for (JsonElement e : homeArray) {
                                            HomeWorkReturnData homeWorkReturnData = gson.fromJson(e, HomeWorkReturnData.class);
                                            homeworks.add(homeWorkReturnData);
                                        }

                                        // Advanced only after a non-empty page, so an empty
                                        // response requests the same page next time.
                                        pageNo++;
                                        // 首次加载后默认显示第一项
                                        if (pageNo == 2 && homeworks.size() > 0) {

                                            // pageNo is 2 only right after page 1 has loaded,
                                            // including a reload after result 300.
                                            HomeWorkReturnData homework = homeworks.get(0);
                                            showHomework(homework);
                                        }
                                    }  else {
                                        // 不是第一页时才提示
                                        if(pageNo != 1)
                                        Toast.makeText(context, R.string.not_commit_work, Toast.LENGTH_LONG).show();
                                    }
                                    // Also runs for an empty page, so the adapter always holds the
                                    // current list.
                                    adapter.setData(homeworks);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Feeds the horizontal cover strip from homeworks.
     */
    class HomeworkAdapter extends BaseRecyclerAdapter<HomeWorkReturnData> {

        public HomeworkAdapter(Context context, List<HomeWorkReturnData> datas) {
            super(context, R.layout.homework_cover_item, datas);
        }

        @Override
        public void convertItem(CommonViewHolder holder, final HomeWorkReturnData homework, int position) {

            // Each item shows its file key as a circular image.
            holder.setImageUrlCircle(R.id.image, homework.getFileKey());
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final HomeWorkReturnData data, final int position) {
            holder.setViewClickListener(R.id.image, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped item goes to the cover, and its position is kept for the cover
                    // click.
                    showHomework(data);
                    selectedPosition = position;
                }
            });
        }
    }
}

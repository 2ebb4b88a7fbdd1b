/*
 * Binds classmate posts into list rows and wires three actions per row: liking a post, previewing
 * its picture, and opening its comment screen. convertItemExtra writes the author, picture, text
 * and counts from the bean, while convertItem attaches the click listeners. A like is sent to the
 * server, and on a success code the count rises in both the bean and the row.
 */
package app.homework;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import rxcallback.ResponseConsumer;

import com.google.gson.Gson;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.ClassMatesBean;
import com.bralavio.fullparent.Student.Activity.ClassMatesCommentsActivity;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ClassMatesAdapter extends BaseRecyclerAdapter<ClassMatesBean> {

    /**
     * imageLoader 加载图片
     */
    private ImagePreviewUtil imageLoader;

    /**
     * The preview helper is created once per adapter and shared by every row's picture click.
     */
    public ClassMatesAdapter(Context context, List<ClassMatesBean> datas) {
        super(context, R.layout.itme_classmates, datas);
        imageLoader = new ImagePreviewUtil(context);
    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, ClassMatesBean classMatesBean, int position) {
        // Each image address is a fixed host prefix followed by the key stored on the bean.
        holder.setImageUrlCircle(R.id.classmates_portrait,"https://img.app.example"+classMatesBean.getImageKey());
        holder.setImageUrlCircle(R.id.classmates_img,"https://img.app.example"+classMatesBean.getFileKey());
        holder.setText(R.id.classmates_name,classMatesBean.getNickname());
        holder.setText(R.id.classmates_time,classMatesBean.getCreateTime());
        holder.setText(R.id.classmates_csg,classMatesBean.getContent());
        holder.setText(R.id.num_dianzan,classMatesBean.getLikeNum());
        holder.setText(R.id.num_plun,classMatesBean.getCommentNum());

    }

    @Override
    public void convertItem(CommonViewHolder holder, ClassMatesBean classMatesBean, int position) {

        holder.setImageClickListener(R.id.like_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClick(holder, classMatesBean);
            }
        });

        holder.setViewClickListener(R.id.classmates_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageLoader.showImage("https://img.app.example"+classMatesBean.getFileKey());
            }
        });
        holder.setImageClickListener(R.id.plun_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean travels to the comment screen as an intent extra, so its type must be
                // Parcelable or Serializable for this putExtra overload to apply.
                Intent intent = new Intent(getAdapterContext(),ClassMatesCommentsActivity.class);
                intent.putExtra("classmate_bean",classMatesBean);
                getAdapterContext().startActivity(intent);
            }
        });

    }

    /*
        点赞
     */
    private void onLikeClick(final CommonViewHolder holder, final ClassMatesBean bean) {
        Logger.debug("ClassMatesAdapter","dianzan");
        // The request body is a JSON object with the single key circleId, serialized by Gson and
        // sent along with the user's token.
        Map map = new HashMap();//创建Map对象
        map.put("circleId", bean.getCircleId());
        String jsonStr = new Gson().toJson(map);//把map对象转换为json字符串
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        ApiClient.getInstance().getApi().likeCircle(UserPrefs.getToken(),body).compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug("ClassMatesAdapter", "initData data = " + data);
                        // Only the code "999" counts as success; any other code leaves the count
                        // and the row unchanged.
                        if ("999".equals((data.getCode()))) {
                            Logger.info("ClassMatesAdapter", "getStatus = 0");
                            // The like count is kept as a string, so it is parsed, incremented and
                            // written back, e.g. "12" becomes "13". It must hold a decimal integer
                            // or parseInt throws.
                            int like = Integer.parseInt(bean.getLikeNum());  //点赞数量
                            int likenum = like+1;
                            // Updating the bean as well as the view keeps the new count when the
                            // row is rebound, since convertItemExtra reads the count from the
                            // bean.
                            bean.setLikeNum(String.valueOf(likenum));
                            holder.setText(R.id.num_dianzan,String.valueOf(likenum));

                        }
                    }
                }, new ErrorConsumer() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs first, then the message is logged.
                        super.accept(throwable);
                        Logger.info("ClassMatesAdapter", "accept: throwable = " +throwable.getMessage());
                    }
                });
    }



}

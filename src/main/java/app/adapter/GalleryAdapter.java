/*
 * Shows a gallery where each adapter row is a list of pictures laid out in three slots, each slot
 * holding an image and a selection checkbox. convertItemExtra picks how many slots to show from
 * the row's size and hands each picture to its slot's bind method. That method loads the image
 * with Glide, draws the check state and wires the checkbox tap. Selection lives in each
 * GalleryPicData's own flag. A tap reports the change to the ResultCallback from setListener,
 * flips the flag and redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bralavio.fullparent.Utils.ImageLoader;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.network.ResultCallback;
import com.bralavio.fullparent.Master.Data.GalleryPicData;
import com.bralavio.fullparent.R;

import java.util.List;

public class GalleryAdapter extends BaseRecyclerAdapter<List<GalleryPicData>> {


    /**
     * Sent to the callback when a picture becomes selected; unselectedValue is sent when one is
     * deselected.
     */
    private int selectedValue = 1;
    private int unselectedValue = -1;

    private Context mContext;

    public GalleryAdapter(Context context, List<List<GalleryPicData>> list) {
        super(context, R.layout.gallery_child, list);
        this.mContext = context;
    }

    /**
     * Left empty; all binding in this adapter happens in convertItemExtra.
     */
    @Override
    public void convertItem(CommonViewHolder holder, List<GalleryPicData> item, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder holder, List<GalleryPicData> item, int position) {

        // A row must hold at least one picture, since every branch reads item.get(0). Rows of
        // three or more show only the first three. Unused slots go INVISIBLE rather than GONE, so
        // they keep their space.
        if (item.size()==1){

            holder.setVisibility(R.id.image_one,View.VISIBLE);
            holder.setVisibility(R.id.image_two,View.INVISIBLE);
            holder.setVisibility(R.id.image_three,View.INVISIBLE);

            bindFirstItem(holder,item.get(0));

        }else if (item.size()==2){

            holder.setVisibility(R.id.image_one,View.VISIBLE);
            holder.setVisibility(R.id.image_two,View.VISIBLE);
            holder.setVisibility(R.id.image_three,View.INVISIBLE);

            bindFirstItem(holder,item.get(0));
            bindSecondItem(holder,item.get(1));

        }else{
            holder.setVisibility(R.id.image_one,View.VISIBLE);
            holder.setVisibility(R.id.image_two,View.VISIBLE);
            holder.setVisibility(R.id.image_three,View.VISIBLE);

            bindFirstItem(holder,item.get(0));
            bindSecondItem(holder,item.get(1));
            bindThirdItem(holder,item.get(2));

        }

    }


    private void bindFirstItem(CommonViewHolder holder,final GalleryPicData pic){

        ImageView image = holder.getView(R.id.index_one);
        ImageView select = holder.getView(R.id.select_one);


        com.bumptech.glide.Glide.with(mContext)
                .load(pic.getPicUrl())
                .into(image);

        // Both states are set explicitly, so the icon never keeps what an earlier bind of this
        // holder drew.
        if (pic.isSelected()){
            select.setImageResource(R.drawable.file_select);
        }else{
            select.setImageResource(R.drawable.file_unselect);
        }

        holder.setViewClickListener(R.id.select_one, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback gets the state before the flip. An unselected picture reports
                // selectedValue (1) and then becomes selected; a selected one reports -1.
                // setListener must be called before any tap, since listener is used without a null
                // check.
                if (pic.isSelected()){
                    listener.onResult(unselectedValue,pic);
                }else{
                    listener.onResult(selectedValue,pic);
                }
                pic.setSelected(!pic.isSelected());
                // Redraws every row, so this slot is bound again and its icon matches the new
                // flag.
                notifyDataSetChanged();

            }
        });

    }

    private void bindSecondItem(CommonViewHolder holder,final GalleryPicData pic){

        ImageView image = holder.getView(R.id.index_two);
        ImageView select = holder.getView(R.id.select_two);


        // Only this slot asks Glide for a 100 by 100 pixel image instead of sizing it to the view.
        com.bumptech.glide.Glide.with(mContext)
                .load(pic.getPicUrl())
                .override(100,100)
                .into(image);

        if (pic.isSelected()){
            select.setImageResource(R.drawable.file_select);
        }else{
            select.setImageResource(R.drawable.file_unselect);
        }

        holder.setViewClickListener(R.id.select_two, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic.isSelected()){
                    listener.onResult(unselectedValue,pic);
                }else{
                    listener.onResult(selectedValue,pic);
                }
                pic.setSelected(!pic.isSelected());
                notifyDataSetChanged();
            }
        });

    }

    private void bindThirdItem(CommonViewHolder holder,final GalleryPicData pic){

        ImageView image = holder.getView(R.id.index_three);
        ImageView select = holder.getView(R.id.select_three);


        com.bumptech.glide.Glide.with(mContext)
                .load(pic.getPicUrl())
                .into(image);

        if (pic.isSelected()){
            select.setImageResource(R.drawable.file_select);
        }else{
            select.setImageResource(R.drawable.file_unselect);
        }

        holder.setViewClickListener(R.id.select_three, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic.isSelected()){
                    listener.onResult(unselectedValue,pic);
                }else{
                    listener.onResult(selectedValue,pic);
                }
                pic.setSelected(!pic.isSelected());
                notifyDataSetChanged();
            }
        });

    }



    /**
     * Null until setListener is called.
     */
    private ResultCallback listener;

    public void setListener(ResultCallback listener){
        this.listener = listener;
    }
}

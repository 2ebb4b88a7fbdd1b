/*
 * Lists paper files by name and opens a file in PaperPdfActivity when its row is tapped, passing
 * the file path, name, id and added flag as intent extras.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralavio.fullparent.Parent.Activity.PaperPdfActivity;
import com.bralavio.fullparent.Parent.Data.PaperPdfData;
import com.bralavio.fullparent.R;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;

import java.util.List;

public class PaperPdfAdapter extends BaseRecyclerAdapter<PaperPdfData> {
    private Context context;

    public PaperPdfAdapter(Context context, List<PaperPdfData> list) {
        super(context, R.layout.item_paper_pdf, list);
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder cvh, final PaperPdfData item, int pos) {
        // The listener captures the item bound here, so each tap opens that row's own file.
        cvh.setViewClickListener(R.id.ll_pdf_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaperPdfActivity.class);
                intent.putExtra("paper_url",item.getFilePath());
                intent.putExtra("title",item.getFileName());
                intent.putExtra("paper_id",item.getId());
                intent.putExtra("isadd",item.isAdded());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void convertItemExtra(CommonViewHolder cvh, PaperPdfData item, int pos) {
        // Appending "" shows "null" for a missing name instead of passing null to setText.
        cvh.setText(R.id.tv_paper_title,item.getFileName()+"");
    }
}

/*
 * Binds suggestion rows. Each row gets a 1-based number, a title, and a detail text in which the
 * content after a prefix is drawn in a highlight color.
 */
package app.adapter2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Parent.Data.SituationDetailData;

import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import log.Logger;

import java.util.List;

public class SuggestionAdapter extends BaseRecyclerAdapter<SituationDetailData.SuggectionDta> {

    private Context context;

    public SuggestionAdapter(Context context, List<SituationDetailData.SuggectionDta> datas) {
        super(context, R.layout.item_suggestion, datas);
        this.context = context;
    }

    @Override
    public void convertItem(CommonViewHolder commonViewHolder, SituationDetailData.SuggectionDta suggectionDta, int position) {

    }

    @Override
    public void convertItemExtra(CommonViewHolder commonViewHolder, SituationDetailData.SuggectionDta suggectionDta, int position) {
        // The number is the resource prefix followed by position+1, so position 0 shows the prefix
        // plus "1".
        commonViewHolder.setText(R.id.tv_index, context.getString(R.string.number) + (position + 1));
        commonViewHolder.setText(R.id.tv_details_title, suggectionDta.getTitle());
        SpannableStringBuilder builder = new SpannableStringBuilder(suggectionDta.getContentTemp() + suggectionDta.getContent());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.E69));
        // The span covers only the content part, starting after the prefix and ending at the end
        // of the text. Example: a prefix of 4 characters and content of 10 colors characters 4 to
        // 14.
        builder.setSpan(colorSpan, suggectionDta.getContentTemp().length(), suggectionDta.getContentTemp().length() + suggectionDta.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Logger.i("SuggestionAdapter", "SuggectionDta=" + suggectionDta.toString());
        ((TextView) commonViewHolder.getView(R.id.tv_details_info)).setText(builder);
    }
}

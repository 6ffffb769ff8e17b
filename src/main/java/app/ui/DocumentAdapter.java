/*
 * Lists documents one row per entry, showing the document name and an image. Depending on flags in
 * the document details, a row may also show an ID number, an expiry date and an option marker. The
 * context used for strings and image loading is taken from the parent in onCreateViewHolder, so
 * binding relies on a row having been created first. Expiry dates are converted from the parser's
 * UTC format to its display date format.
 */
package app.ui;

import app.core.AppLog;
import app.core.GlideHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Documents;
import com.veldedor.parser.ParseContent;
import com.iqdelivery.R;

import java.text.ParseException;
import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter {
    /**
     * Null until onCreateViewHolder runs; bindDocument reads it for resources and image loading.
     */
    private Context context;

    protected class DocumentViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView optionText;
        CustomFontTextView titleText;

        CustomFontTextView idNumberText;
        CustomFontTextView expireDateText;
        ImageView imageView;


        public DocumentViewHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.tvOption);
            titleText = itemView.findViewById(R.id.tvDocumentTittle);
            idNumberText = itemView.findViewById(R.id.tvIdNumber);
            expireDateText = itemView.findViewById(R.id.tvExpireDate);
            imageView = itemView.findViewById(R.id.ivDocumentImage);


        }

    }

    private final List documents;
    private final ParseContent parser;

    public DocumentAdapter(List documents) {
        this.documents = documents;
        this.parser = ParseContent.getInstance();
    }


    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Each optional view is set to VISIBLE or GONE in both branches, because a recycled row would
     * otherwise keep the previous document's state.
     */
    public void bindDocument(DocumentViewHolder holder, int position) {
        Documents document = (Documents) documents.get(position);
        if (document.getDocumentDetails().isIsUniqueCode()) {
            holder.idNumberText.setVisibility(View.VISIBLE);
            String idNumber = context.getResources().getString(R.string.text_id_number);


            // Without a unique code the row shows the label alone; with one it shows the label, a
            // space and the code.
            if (!TextUtils.isEmpty(document.getUniqueCode())) {
                idNumber = idNumber + " " + document.getUniqueCode();
            }
            holder.idNumberText.setText(idNumber);

        } else {
            holder.idNumberText.setVisibility(View.GONE);
        }

        if (document.getDocumentDetails().isIsExpiredDate()) {
            String expiredDate = context.getResources().getString(R.string.text_expire_date);
            holder.expireDateText.setVisibility(View.VISIBLE);
            try {
                if (!TextUtils.isEmpty(document.getExpiredDate())) {
                    // The stored string is parsed with utcDateTimeFormat and written back out with
                    // dateFormat; an empty value leaves just the label.
                    expiredDate = expiredDate + " " + parser.dateFormat.format(parser.utcDateTimeFormat.parse(document.getExpiredDate()));
                }
                holder.expireDateText.setText(expiredDate);
            } catch (ParseException e) {
                // On a parse failure, only the label is shown.
                holder.expireDateText.setText(expiredDate);
                AppLog.logException(DocumentAdapter.class.getName(), e);
            }
        } else {
            holder.expireDateText.setVisibility(View.GONE);
        }
        // The option marker appears only for mandatory documents.
        if (document.getDocumentDetails().isIsMandatory()) {
            holder.optionText.setVisibility(View.VISIBLE);
        } else {
            holder.optionText.setVisibility(View.GONE);
        }

        holder.titleText.setText(document.getDocumentDetails().getDocumentName());
        String imageUrl = document.getImageUrl();

        // The stored image path is appended to a fixed storage base URL, and the uploading
        // drawable is shown while loading and on error.
        GlideHelper.with(context).load("https://storage.example/" +imageUrl)
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.uploading, null))
                .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.uploading, null))
                .into(holder.imageView);


    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false);
        return new DocumentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds DocumentViewHolder.
        bindDocument((DocumentViewHolder) holder, position);

    }


}

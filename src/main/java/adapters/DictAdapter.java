/*
 * Shows a mixed list of dictionary entries and native ads in a RecyclerView. getItemViewType picks
 * a row kind from each item's runtime class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder class it gets back. Entry rows report button clicks by
 * adapter position to the one shared listener. That listener must be set before any button can be
 * clicked.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import objects.Dict;

import tordanor.kg.R;

import utils.OnDictClickListener;

/**
 * Lists dictionary entries with copy, favorite and share buttons. Each button reports the adapter
 * position it was bound at to the listener given to setOnItemClickListener. UnifiedNativeAd
 * entries in the list are shown as ad rows.
 */
public class DictAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for every item that is not a UnifiedNativeAd, and used only to
     * pick the row layout.
     */
    private static final int TYPE_DICT = 0;
    private static final int TYPE_AD = 1;

    /**
     * Holds Dict and UnifiedNativeAd objects side by side. The constructor keeps the caller's list
     * itself, so later changes the caller makes to it are what this adapter reads.
     */
    private ArrayList<Object> mItems;
    private LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener runs. The click handlers call it with no null check.
     */
    private OnDictClickListener mClickListener;

    public DictAdapter(Context context, ArrayList<Object> items) {
        inflater = LayoutInflater.from(context);
        mItems = items;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTextWord;
        TextView mTextDesc;
        TextView mTextDict;
        ImageView mBtnFav;
        ImageView mBtnShare;
        ImageView mBtnCopy;

        MyViewHolder(View itemView) {
            super(itemView);
            mTextWord = itemView.findViewById(R.id.text_word);
            mBtnCopy = itemView.findViewById(R.id.btn_copy);
            mBtnFav = itemView.findViewById(R.id.btn_fav);
            mBtnShare = itemView.findViewById(R.id.btn_share);
            mTextDesc = itemView.findViewById(R.id.text_desc);
            mTextDict = itemView.findViewById(R.id.text_dict);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        UnifiedNativeAdView mAdView;

        AdViewHolder(View itemView) {
            super(itemView);
            // The root view of it_native_ad must itself be a UnifiedNativeAdView, or this cast
            // throws. The headline view is registered here so that binding can fetch it back
            // through getHeadlineView.
            mAdView = (UnifiedNativeAdView) itemView;
            mAdView.setHeadlineView(itemView.findViewById(R.id.ad_headline));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not an ad counts as a dictionary row, and onBindViewHolder casts it to
        // Dict.
        return mItems.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_DICT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdViewHolder(inflater.inflate(R.layout.it_native_ad, parent, false));
        }
        View view = inflater.inflate(R.layout.it_dict, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The holder class always matches the view type, because onCreateViewHolder builds an
        // AdViewHolder only for TYPE_AD.
        if (viewHolder instanceof AdViewHolder) {
            UnifiedNativeAd ad = (UnifiedNativeAd) mItems.get(position);
            UnifiedNativeAdView adView = ((AdViewHolder) viewHolder).mAdView;
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            // The headline text is filled in first, then the ad is attached to its view.
            adView.setNativeAd(ad);
            return;
        }
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        Dict item = (Dict) mItems.get(position);
        holder.mTextWord.setText(item.word);
        // The translation holds HTML markup, which Html.fromHtml turns into styled text.
        holder.mTextDesc.setText(Html.fromHtml(item.translation));
        holder.mTextDict.setText(item.dictionary);

        // New listeners are set on every bind, so a recycled holder never keeps the click target
        // of its earlier row. Each one reports the position captured at this bind, and that value
        // changes only when the row is bound again.
        holder.mBtnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemCopyClick(position);
            }
        });

        holder.mBtnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemFavClick(position);
            }
        });

        holder.mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemShareClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemClickListener(OnDictClickListener clickListener) {
        mClickListener = clickListener;
    }
}

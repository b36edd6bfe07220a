/*
 * Lists saved favorite entries, with copy, unfavorite and share buttons. Every row is the same
 * kind, a Dict inflated from it_fav_dict. Clicks go to a shared OnDictClickListener as the adapter
 * position captured when the row was bound. The listener must be set through
 * setOnItemClickListener before any click, since the handlers call it with no null check.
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

import java.util.ArrayList;

import objects.Dict;

import tordanor.kg.R;

import utils.OnDictClickListener;

/**
 * Binds the same fields as DictAdapter, but inflates the favorites row layout. That layout has
 * btn_unfav where the other has btn_fav.
 */
public class FavDictAdapter extends RecyclerView.Adapter<FavDictAdapter.MyViewHolder> {

    /**
     * Only Dict items are held here, so there are no ad rows and no view-type switch. The list is
     * the caller's own, not a copy.
     */
    private ArrayList<Dict> mItems;
    private LayoutInflater inflater;
    private OnDictClickListener mClickListener;

    public FavDictAdapter(Context context, ArrayList<Dict> items) {
        inflater = LayoutInflater.from(context);
        mItems = items;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTextWord;
        TextView mTextDesc;
        TextView mTextDict;
        ImageView mBtnUnFav;
        ImageView mBtnShare;
        ImageView mBtnCopy;

        MyViewHolder(View itemView) {
            super(itemView);
            mTextWord = itemView.findViewById(R.id.text_word);
            mBtnCopy = itemView.findViewById(R.id.btn_copy);
            mBtnUnFav = itemView.findViewById(R.id.btn_unfav);
            mBtnShare = itemView.findViewById(R.id.btn_share);
            mTextDesc = itemView.findViewById(R.id.text_desc);
            mTextDict = itemView.findViewById(R.id.text_dict);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, because every row uses the same favorites layout.
        View view = inflater.inflate(R.layout.it_fav_dict, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Dict item = mItems.get(position);
        holder.mTextWord.setText(item.word);
        // The translation is stored as HTML markup and rendered as styled text.
        holder.mTextDesc.setText(Html.fromHtml(item.translation));
        holder.mTextDict.setText(item.dictionary);

        // Listeners are replaced on every bind, so a recycled holder reports the position of the
        // row it is showing now.
        holder.mBtnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemCopyClick(position);
            }
        });

        // This goes through onItemFavClick, the same callback DictAdapter uses for its favorite
        // button. A listener shared by both adapters cannot tell the two apart from the call
        // alone.
        holder.mBtnUnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemFavClick(position);
            }
        });

        // Like the other two buttons, this one passes the bind-time position, which the listener
        // resolves against its own copy of the list.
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

    /**
     * Replaces any earlier listener. The handlers read this field when the click happens, so rows
     * bound earlier also use the new listener.
     */
    public void setOnItemClickListener(OnDictClickListener clickListener) {
        mClickListener = clickListener;
    }
}

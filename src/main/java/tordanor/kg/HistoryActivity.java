/*
 * Lists recent searches from DBRecentSearches so the user can send one back to the calling
 * activity or delete it. onCreate builds the list with the nested ItemsAdapter and attaches a
 * listener, then fills mItemsList from the cursor once. Tapping a row returns its text as an OK
 * result and finishes. Tapping the delete icon removes the entry from both the database and the
 * list. The adapter holds the same ArrayList as the activity, so editing the list and then calling
 * notifyDataSetChanged is what refreshes the view.
 */
package tordanor.kg;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import db.DBRecentSearches;

import java.util.ArrayList;

import timber.log.Timber;

import utils.OnRecentDictClickListener;

public class HistoryActivity extends AppCompatActivity {

    private Context mContext = this;
    private RecyclerView mRecyclerView;
    private ItemsAdapter mAdapter;
    /**
     * The same instance is given to ItemsAdapter, which reads rows straight from it.
     */
    private ArrayList<Item> mItemsList = new ArrayList<>();
    DBRecentSearches dbRecentSearches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.history);
        mRecyclerView = findViewById(R.id.recycler_view);

        dbRecentSearches = new DBRecentSearches(mContext);
        mAdapter = new ItemsAdapter(mContext, mItemsList);

        DividerItemDecoration decoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(mContext.getResources().getDrawable(R.drawable.xml_divider));
        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter's click handlers call this listener with no null check, so it must be set
        // before any row can be tapped.
        mAdapter.setOnItemClickListener(new OnRecentDictClickListener() {
            @Override
            public void onItemClick(int position) {
                Item item = mItemsList.get(position);

                Intent i = new Intent();  //Create an intent for the reply
                i.putExtra("search_word", item.name);
                // The word travels in the "search_word" extra.
                setResult(RESULT_OK, i);
                // setResult comes before finish so the caller receives RESULT_OK with the word.
                finish();
            }

            @Override
            public void onItemDeleteClick(int position) {
                Timber.e("onItemDeleteClick %s", position);
                Item item = mItemsList.get(position);
                // The string id read from column 0 identifies the row to delete. Removal from the
                // list follows so both stay aligned.
                dbRecentSearches.deleteRecentSearch(item.id);
                mItemsList.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });


        Cursor c = dbRecentSearches.getRecords();
        if (c.moveToFirst()) {
            do {
                // Column 0 is kept as the id for deletion, and column 2 as the displayed and
                // returned text. Column 1 is not read.
                mItemsList.add(new Item(c.getString(0), c.getString(2)));

            } while (c.moveToNext());
        }
        c.close();
        // A single notify after all rows are loaded.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row model holding the database id as a string and the search text.
     */
    public class Item {
        String id;
        String name;

        Item(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }


    /**
     * Binds each Item to the it_history layout and forwards taps on the row and on the delete icon
     * to the listener, passing the bound position.
     */
    public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {

        private LayoutInflater inflater;
        private OnRecentDictClickListener mClickListener;
        private ArrayList<Item> mItems;

        ItemsAdapter(Context context, ArrayList<Item> items) {
            inflater = LayoutInflater.from(context);
            this.mItems = items;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.it_history, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Item item = mItems.get(position);
            holder.title.setText(item.name);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(position);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemDeleteClick(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView imageView;
            LinearLayout rootView;

            MyViewHolder(View itemView) {
                super(itemView);
                // root_view takes the pick tap, text shows the name and btn_delete takes the
                // delete tap.
                rootView = itemView.findViewById(R.id.root_view);
                title = itemView.findViewById(R.id.text);
                imageView = itemView.findViewById(R.id.btn_delete);
            }
        }

        public void setOnItemClickListener(OnRecentDictClickListener onItemClickListener) {
            this.mClickListener = onItemClickListener;
        }
    }
}

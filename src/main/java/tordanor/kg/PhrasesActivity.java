/*
 * Reads the rows of a cursor into a list of three-string rows and shows them in a RecyclerView
 * with custom dividers. onCreate calls getRecords, which sets the title and picks the rows;
 * FreqWordsActivity overrides only that method to list another table. The cursor is read to its
 * end and closed before the adapter is made, so scrolling never touches the database. The up arrow
 * in the action bar finishes the screen.
 */
package tordanor.kg;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import db.DBPhrases;

import includes.Key;

import java.util.ArrayList;

/**
 * Lists the phrases of the topic whose index in R.array.topics comes in the "item_id" extra, each
 * in Kyrgyz with its English and Russian. FreqWordsActivity lists its rows the same way.
 */
public class PhrasesActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the context for the layout manager, the database helpers and
     * the row inflater.
     */
    private Context mContext = this;
    private RecyclerView mRecyclerView;
    /**
     * Each row holds the Kyrgyz, English and Russian text, in that order.
     */
    private ArrayList<String[]> mItemsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        // A tap on the arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = findViewById(R.id.recycler_view);

        DividerItemDecoration decoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // This drawable replaces the default divider of DividerItemDecoration.
        decoration.setDrawable(mContext.getResources().getDrawable(R.drawable.xml_divider));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The phrase and frequent-word tables name their three text columns alike.
        Cursor c = getRecords();
        // On an empty cursor moveToFirst returns false and the list stays empty; the do-while
        // reads the first row before moveToNext moves on.
        if (c.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws if the cursor lacks a column; the order kg, en, ru
                // matches the indexes 0 to 2 that the adapter reads.
                mItemsList.add(new String[]{
                        c.getString(c.getColumnIndexOrThrow(DBPhrases.ROW_NAME_KG)),
                        c.getString(c.getColumnIndexOrThrow(DBPhrases.ROW_NAME_EN)),
                        c.getString(c.getColumnIndexOrThrow(DBPhrases.ROW_NAME_RU))});
            } while (c.moveToNext());
        }
        c.close();
        mRecyclerView.setAdapter(new ItemsAdapter(mContext, mItemsList));
    }

    /**
     * Sets the screen's title and returns the rows to list: here the topic's name and its phrases.
     */
    protected Cursor getRecords() {
        // With no extra the index defaults to 0, the first topic; the topic's name is both the
        // title and the key passed to getPhrases.
        String category = getResources().getStringArray(R.array.topics)[getIntent().getIntExtra(Key.ITEM_ID, 0)];
        setTitle(category);
        return new DBPhrases(mContext).getPhrases(category);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The tap still goes on to super, whose answer is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the rows; a tap does nothing.
     */
    public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {

        private LayoutInflater inflater;
        /**
         * The activity's own list, passed in from onCreate, not a copy.
         */
        private ArrayList<String[]> mItems;

        ItemsAdapter(Context context, ArrayList<String[]> items) {
            inflater = LayoutInflater.from(context);
            this.mItems = items;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.it_phrase, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            String[] item = mItems.get(position);
            holder.textKg.setText(item[0]);
            holder.textEn.setText(item[1]);
            holder.textRu.setText(item[2]);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textKg;
            TextView textEn;
            TextView textRu;

            MyViewHolder(View itemView) {
                super(itemView);
                textKg = itemView.findViewById(R.id.text_kg);
                textEn = itemView.findViewById(R.id.text_en);
                textRu = itemView.findViewById(R.id.text_ru);
            }
        }
    }
}

/*
 * Lists phrasebook topics from the topics string array and opens PhrasesActivity for the tapped
 * one. onCreate fills mItems with one Item per topic and hands the list to ItemsAdapter, an inner
 * adapter that binds each row's title and icon and forwards taps to the OnMyClickListener set in
 * onCreate. Only the row position is passed on, under Key.ITEM_ID, so the order of the topics
 * array is what ties a row both to its icon in getIcon and to the phrases that are opened.
 */
package tordanor.kg;

import android.content.Context;
import android.content.Intent;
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

import includes.Key;

import java.util.ArrayList;

import utils.OnMyClickListener;

public class PhrasesCategoriesActivity extends AppCompatActivity {

    private Context mContext = this;

    private RecyclerView mRecyclerView;
    private ItemsAdapter mAdapter;
    private ArrayList<Item> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.phrasebook);
        mRecyclerView = findViewById(R.id.recycler_view);

        // The adapter keeps this same list, so filling it afterwards and calling
        // notifyDataSetChanged is enough to show the rows.
        mAdapter = new ItemsAdapter(mContext, mItems);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.xml_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Set before any row can be tapped; onBindViewHolder calls this listener without a null
        // check.
        mAdapter.setOnItemClickListener(new OnMyClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, PhrasesActivity.class);
                // Sends the position, not the topic name; tapping the third row passes 2.
                intent.putExtra(Key.ITEM_ID, position);
                startActivity(intent);
            }
        });

        String[] arrayCategories = getResources().getStringArray(R.array.topics);

        for (String arrayCategory : arrayCategories) {
            mItems.add(new Item(arrayCategory));
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a topic position to its icon by position alone. Positions 0 to 21 each have a case, and
     * any other position falls back to the meeting image, which positions 0 and 18 also use.
     * Adding or reordering entries in the topics array needs a matching change here.
     */
    public int getIcon(int position) {
        int icon;
        switch (position) {
            case 0:
                icon = R.drawable.img_meeting;
                break;
            case 1:
                icon = R.drawable.img_car;
                break;
            case 2:
                icon = R.drawable.img_money;
                break;
            case 3:
                icon = R.drawable.img_shopping;
                break;
            case 4:
                icon = R.drawable.img_talk;
                break;
            case 5:
                icon = R.drawable.img_internet;
                break;
            case 6:
                icon = R.drawable.img_character;
                break;
            case 7:
                icon = R.drawable.img_entertainment;
                break;
            case 8:
                icon = R.drawable.img_hotel;
                break;
            case 9:
                icon = R.drawable.img_school;
                break;
            case 10:
                icon = R.drawable.img_study;
                break;
            case 11:
                icon = R.drawable.img_police;
                break;
            case 12:
                icon = R.drawable.img_restaurant;
                break;
            case 13:
                icon = R.drawable.img_health;
                break;
            case 14:
                icon = R.drawable.img_greeting;
                break;
            case 15:
                icon = R.drawable.img_travel;
                break;
            case 16:
                icon = R.drawable.img_family;
                break;
            case 17:
                icon = R.drawable.img_love;
                break;
            case 18:
                icon = R.drawable.img_meeting;
                break;
            case 19:
                icon = R.drawable.img_service;
                break;
            case 20:
                icon = R.drawable.img_time;
                break;
            case 21:
                icon = R.drawable.img_city;
                break;
            default:
                icon = R.drawable.img_meeting;
                break;


        }
        return icon;
    }


    /**
     * Holds one topic name; being an inner class, each instance keeps a reference to the activity.
     */
    public class Item {
        String name;

        Item(String name) {
            this.name = name;
        }
    }

    /**
     * Non-static so that binding can call the activity's getResources and getIcon directly.
     */
    public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {
        private LayoutInflater inflater;
        private OnMyClickListener mClickListener;
        private ArrayList<Item> mItems;

        ItemsAdapter(Context context, ArrayList<Item> items) {
            inflater = LayoutInflater.from(context);
            this.mItems = items;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.it_category, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Item item = mItems.get(position);

            holder.title.setText(item.name);
            // The icon is set as the image view's background, not as its image source.
            holder.imageView.setBackgroundDrawable(getResources().getDrawable(getIcon(position)));
            // A new listener replaces the previous one on each bind and captures the bound
            // position; since mItems is filled only once in onCreate, that position keeps matching
            // the row.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public void setOnItemClickListener(OnMyClickListener clickListener) {
            this.mClickListener = clickListener;
        }

        /**
         * it_category must provide root_view as a LinearLayout, plus text and image_view, or these
         * lookups fail.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout rootView;
            TextView title;
            ImageView imageView;

            MyViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.root_view);
                title = itemView.findViewById(R.id.text);
                imageView = itemView.findViewById(R.id.image_view);
            }
        }
    }
}

/*
 * Feeds a RecyclerView with one card per CategoryModel, showing its name and an image that Glide
 * loads from Constants.IMG_PATH plus the model's image name. Tapping a card swaps the fragment in
 * R.id.container for a ChildHomeFragment that receives the category's id, name and image name as
 * arguments, with slide animations and a back stack entry. The click path casts the stored context
 * to AppCompatActivity, so the adapter must be built with such an activity. The animation listener
 * methods are empty.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.fragment.ChildHomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.model.CategoryModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CustomViewHolder> implements Animation.AnimationListener{
    private String TAG = "CategoryAdapter";
    private List<CategoryModel> categoryList;
    private Context mContext ;

    /**
     * Takes a FragmentActivity but keeps it only as a Context; the click handler later casts it
     * back to AppCompatActivity.
     */
    public CategoryAdapter(FragmentActivity mContext, List<CategoryModel> categoryList) {

        this.mContext = mContext ;
        this.categoryList = categoryList;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category_child, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        // Position i must lie within the list; the row reads its name, image and id from that
        // model.
        CategoryModel feedItem = categoryList.get(i);

        customViewHolder.textView.setText(feedItem.getCategoryname());

        // Calling toString on these fields throws NullPointerException when the model has a null
        // image, name or id, so binding needs all three set.
        final String img = feedItem.getCategoryimage().toString();
        final String category_name = feedItem.getCategoryname().toString();
        final String category_id = feedItem.getCategory_id().toString();

        // Disk caching is off, so an image not held in memory is fetched again from the server
        // path.
        Glide.with(mContext).load(Constants.IMG_PATH +img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(customViewHolder.drawerImage);
//Recyclerview click listener
        customViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
//Open the child screen of the selected category
                ChildHomeFragment fragment = new ChildHomeFragment();
                // The values were captured as final locals at bind time, so a tap sends the data
                // of the row as it was last bound.
                Bundle bundle = new Bundle();
                bundle.putString("category_id", category_id);
                bundle.putString("category_name", category_name);
                bundle.putString("category_img", img);
                    fragment.setArguments(bundle);
                FragmentTransaction mTransaction = ((AppCompatActivity)mContext).getSupportFragmentManager().beginTransaction();
                mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                mTransaction.replace(R.id.container, fragment);
                // The back stack entry is named after HomeFragment; pressing back pops this
                // transaction and restores the previous fragment.
                mTransaction.addToBackStack(HomeFragment.class.getName());
                mTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return (null != categoryList ? categoryList.size() : 0);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Caches the row's view lookups once per inflated layout.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView drawerImage;
        private TextView textView;
        private  LinearLayout linearLayout;
        private CardView cardView;
        public CustomViewHolder(View view) {
            super(view);
            this.drawerImage = (ImageView) view.findViewById(R.id.drawerImage);
            this.textView = (TextView) view.findViewById(R.id.drawerText);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.rel);
            cardView = (CardView)itemView.findViewById(R.id.card);
        }
    }


}

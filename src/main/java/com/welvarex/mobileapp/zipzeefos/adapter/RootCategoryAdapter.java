/*
 * Lists root categories as image cards in a RecyclerView and navigates into a category when its
 * row is tapped. Binding sets the name and loads the image from IMG_PATH plus the category image
 * value. The click packs the id, name and image into a Bundle for a new ChildHomeFragment and
 * swaps it into R.id.container, adding the change to the hosting activity's back stack.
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
import com.welvarex.mobileapp.zipzeefos.model.RootCategoryModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RootCategoryAdapter extends RecyclerView.Adapter<RootCategoryAdapter.CustomViewHolder> implements Animation.AnimationListener {
    private String TAG = "CategoryAdapter";
    private Context mContext;
    private List<RootCategoryModel> categoryList;

    public RootCategoryAdapter(FragmentActivity context, List<RootCategoryModel> feedItemList) {
        this.mContext = context;
        this.categoryList = feedItemList;


    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        RootCategoryModel model = categoryList.get(i);
        customViewHolder.textView.setText(model.getCategoryname());

        // toString() requires the image, name and id of every model to be non-null.
        final String img = model.getCategoryimage().toString();

        final String category_name = model.getCategoryname().toString();
        final String category_id = model.getCategory_id().toString();
        // Disk caching is turned off, so the image is downloaded again whenever it is not in
        // Glide's memory cache, which picks up server-side changes under the same file name.
        Glide.with(mContext)
                .load(Constants.IMG_PATH + img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(customViewHolder.drawerImage);

        // The listener captures this row's values, so a recycled holder navigates to the category
        // it currently shows.
        customViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildHomeFragment fragment = new ChildHomeFragment();
                Bundle bundle = new Bundle();
                // The new fragment receives these three string keys; renaming any of them here
                // must be matched wherever the arguments are read.
                bundle.putString("category_id", category_id);
                bundle.putString("category_name", category_name);
                bundle.putString("category_img", img);
                fragment.setArguments(bundle);

                // The cast needs the context to be an AppCompatActivity, which is stricter than
                // the FragmentActivity the constructor accepts.
                FragmentTransaction mTransaction = ((AppCompatActivity)mContext).getSupportFragmentManager()
                        .beginTransaction();
                mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                mTransaction.replace(R.id.container, fragment);
                // Adding to the back stack lets Back undo the replace and return to the previous
                // fragment.
                mTransaction.addToBackStack(HomeFragment.class.getName());
                mTransaction.commit();


            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of throwing.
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

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView drawerImage;
        private TextView textView;
        private LinearLayout linearLayout;
        private CardView cardView;

        public CustomViewHolder(View view) {
            super(view);
            drawerImage = (ImageView) view.findViewById(R.id.drawerImage);
            textView = (TextView) view.findViewById(R.id.drawerText);
            // The LinearLayout with id rel is the tap target that triggers navigation.
            linearLayout = (LinearLayout) itemView.findViewById(R.id.rel);
            cardView = (CardView) itemView.findViewById(R.id.card);
        }
    }
}
